/*
 * Screen helpers for an activity: the default display's metrics and, on Lollipop or later, the
 * status bar colour.
 */
package com.midero.android.mobile_teaching.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the fresh object in place, so each call returns a new snapshot.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Paints the status bar in the given colour resource, where the platform allows it.
     */
    public static void setStatusBarTint(Activity activity, int colorRes) {
        // setStatusBarColor exists only from API 21; older devices keep their status bar as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
