/*
 * Keeps static references to a popup view and a window manager, and removes that view when
 * hidePopupWindow is called.
 */
package com.midero.android.mobile_teaching.demo;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public class WindowUtils {
    private static View popupView = null;
    private static WindowManager mWindowManager = null;
    private static Context mContext = null;
    public static Boolean popupShowing = false;

    /**
     *  隐藏 PopWindow
     */
    public static void hidePopupWindow() {
        // Removes only when the flag is set and a view exists, then clears the flag so a repeated
        // call does nothing.
        if (popupShowing && popupView != null) {
            Log.i("WindowUtils", "hidePopupWindow");
            mWindowManager.removeView(popupView);
            popupShowing = false;
        }
    }
}
