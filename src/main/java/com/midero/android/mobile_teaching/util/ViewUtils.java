package com.midero.android.mobile_teaching.util;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Helpers for views built in code (ConfirmDialog's title bar).
 */
public class ViewUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A text colour that shows pressedColor while pressed and normalColor otherwise.
     */
    public static ColorStateList createColorStateList(int normalColor, int pressedColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressedColor, normalColor});
    }
}
