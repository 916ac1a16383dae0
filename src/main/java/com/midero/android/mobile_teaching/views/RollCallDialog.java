/*
 * Data-bound roll-call dialog. The layout reads the public observable fields through the binding's
 * model. setState switches those fields, together with the background image, for each of the four
 * RollCallState stages. setTip shows or hides the tip line, and setHandler passes a
 * RaceActionListener into the binding as its handler.
 */
package com.midero.android.mobile_teaching.views;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.binding.DialogRollcallBinding;

public class RollCallDialog extends Dialog {

    /**
     * Stages of the roll call; setState maps each one to a background image and a set of visible
     * sections.
     */
    public static enum RollCallState {
        INIT, DOING, LIKE, FINISH;
    }

    /**
     * Observed by the layout through the binding, so setting a value updates the bound views;
     * every field starts as null until setState or setTip writes it.
     */
    public ObservableField<Boolean> tipVisible = new ObservableField<Boolean>();
    public ObservableField<Boolean> likeVisible = new ObservableField<Boolean>();
    public ObservableField<Boolean> initVisible = new ObservableField<Boolean>();
    public ObservableField<Boolean> doingVisible = new ObservableField<Boolean>();
    public ObservableField<Boolean> buttonVisible = new ObservableField<Boolean>();
    public ObservableField<String> tipText = new ObservableField<String>();

    /**
     * Field initializers run after the Dialog constructor has returned, so getContext() already
     * gives the themed context here; the view is inflated without a parent and attached later by
     * setContentView.
     */
    private DialogRollcallBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_rollcall, null,
            false);

    private RelativeLayout rootLayout;

    public RollCallDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog);

        setContentView(binding.getRoot());
        // Registers this dialog as the layout's model so that the observable fields drive the
        // section visibility and the tip text.
        binding.setRollCallModel(this);
        rootLayout = binding.rlRoot;

        setCanceledOnTouchOutside(false);
    }

    public void setHandler(RaceActionListener listener) {
        binding.setHandler(listener);
    }

    public void setTip(String text) {
        // A null or empty text only hides the tip; the previous tipText value stays in the field.
        if (TextUtils.isEmpty(text)) {
            tipVisible.set(false);
        } else {
            tipVisible.set(true);
            tipText.set(text);
        }
    }

    public void setBackgroundRes(int resId) {
        rootLayout.setBackgroundResource(resId);
    }

    public void setState(RollCallState state) {
        if (state == RollCallState.INIT) {
            setBackgroundRes(R.mipmap.dialog_rollcall_bg_normal);
            initVisible.set(true);
            doingVisible.set(false);
            likeVisible.set(false);
            buttonVisible.set(true);

            setTip("");
        } else if (state == RollCallState.DOING) {
            setBackgroundRes(R.mipmap.dialog_rollcall_bg_normal);
            initVisible.set(false);
            doingVisible.set(true);
            likeVisible.set(false);

            setTip("");
        } else if (state == RollCallState.LIKE) {
            setBackgroundRes(R.mipmap.dialog_rollcall_bg_hide);
            initVisible.set(false);
            doingVisible.set(false);
            likeVisible.set(true);
            buttonVisible.set(true);

        } else if (state == RollCallState.FINISH) {
            setBackgroundRes(R.mipmap.dialog_rollcall_bg_hide);
            initVisible.set(false);
            doingVisible.set(false);
            likeVisible.set(true);
            buttonVisible.set(false);
        }
    }
}
