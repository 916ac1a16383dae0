/*
 * A menu dialog that sits at the bottom of the screen. The constructor fills a ListView from the
 * string list, wires the cancel button to dismiss, and pins the window full-width to the bottom
 * edge. A row tap dismisses the menu first and then passes the adapter view, row view, position
 * and id to the listener, if one was given.
 */
package com.midero.android.mobile_teaching.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.midero.android.mobile_teaching.R;

import java.util.List;

/**
 * Menu that slides up from the bottom of the screen: one row per item and a cancel button. A tap
 * on a row closes the menu and hands the row's position to the listener.
 */
public class BottomMenuDialog extends Dialog implements AdapterView.OnItemClickListener {

    public interface ItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
    }

    private ItemClickListener listener;

    public BottomMenuDialog(Activity activity, int style, ItemClickListener listener, List<String> items) {
        super(activity, style);
        this.listener = listener;
        // The content must be set before the findViewById calls below, which search this layout.
        setContentView(R.layout.dialog_bottom_menu);
        ListView listView = findViewById(R.id.lv_bottom_menu);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_bottom_menu, items));
        listView.setOnItemClickListener(this);
        findViewById(R.id.btn_bottom_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        // The window settings are skipped if the dialog has no window.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // MATCH_PARENT stretches the menu across the screen. WRAP_CONTENT keeps it only as
            // tall as its rows and the cancel button.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The menu is dismissed before the callback runs. With a null listener, a tap only closes
        // the menu.
        dismiss();
        if (listener != null) {
            listener.onItemClick(adapterView, view, position, id);
        }
    }
}
