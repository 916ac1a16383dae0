/*
 * Save-name dialog whose text field is prefilled with a default name and read back through
 * getFileName. setHandler passes a RaceActionListener into the layout binding.
 */
package com.midero.android.mobile_teaching.views;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.binding.DialogSaveBinding;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveDialog extends Dialog {

    private DialogSaveBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_save, null, false);

    public SaveDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Light_Dialog);

        setContentView(binding.getRoot());
        binding.setPicker(this);

        // Neither an outside touch nor the back key closes this dialog, so it closes only when
        // code calls dismiss or cancel.
        setCanceledOnTouchOutside(false);

        // The default name is the prefix followed by the current local time, formatted as
        // year-month-day, then hour.minute.
        binding.edtName.setText("uclass_v" + new SimpleDateFormat("yyyy-MM-dd HH.mm").format(new Date()));
    }

    public void setHandler(RaceActionListener listener) {
        binding.setHandler(listener);
    }

    /**
     * Returns whatever the field holds at call time, including a name the user edited or emptied.
     */
    public String getFileName() {
        return binding.edtName.getText().toString();
    }

    // The back key is ignored.
    @Override
    public void onBackPressed() {
    }
}
