package com.midero.android.mobile_teaching.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midero.android.mobile_teaching.R;

/**
 * The round close button that floats over a full-screen page, in its top right corner.
 */
public class FloatingCloseButton extends TextView {

    public FloatingCloseButton(Context context) {
        super(context);
        setText(R.string.floating_close);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.floating_close_bg);
    }

    /** Adds the button to the parent's top right corner; a click goes to the listener. */
    public static FloatingCloseButton attach(Activity activity, RelativeLayout parent, View.OnClickListener listener) {
        FloatingCloseButton button = new FloatingCloseButton(activity);
        int size = activity.getResources().getDimensionPixelSize(R.dimen.floating_close_size);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.floating_close_margin);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, margin, margin, 0);
        button.setOnClickListener(listener);
        parent.addView(button, params);
        return button;
    }
}
