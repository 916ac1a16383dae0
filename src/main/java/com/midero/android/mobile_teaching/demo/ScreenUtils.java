/*
 * Static helpers that measure the screen size and status bar height and cache each in a static
 * field shared by all callers.
 */
package com.midero.android.mobile_teaching.demo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {
    private static int statusBarHeight = 0;
    private static final Point screenSize = new Point();

    /**
     * Returns the shared Point itself, replaced only when either new dimension exceeds the cached
     * one: a cached 1080 x 1920 becomes 1920 x 1080 after rotation since 1920 > 1080; a null
     * activity or failed lookup returns the cached value, (0, 0) at first.
     */
    public static Point getScreenSize(Activity activity) {
        if (activity == null) {
            return screenSize;
        }

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(dm);
                int realWidth = dm.widthPixels;
                int realHeight = dm.heightPixels;
                if (realWidth * realHeight > 0) {

                    if (realWidth > screenSize.x || realHeight > screenSize.y) {
                        screenSize.set(realWidth, realHeight);
                    }
                }
            }
        }

        return screenSize;
    }

    /**
     * The context must be an Activity because of the cast. The visible frame's top is tried first;
     * if that is still 0, the internal dimen is read by reflection, and any failure there leaves
     * 0. A positive result is cached for later calls.
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight <= 0) {
            Rect targetRect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(targetRect);
            statusBarHeight = targetRect.top;
        }

        if (statusBarHeight <= 0) {
            Class<?> c = null;
            Object obj = null;
            java.lang.reflect.Field field = null;
            int resourceId = 0;
            try {
                c = Class.forName("com.android.internal.R$dimen");
                obj = c.newInstance();
                field = c.getField("status_bar_height");
                resourceId = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return statusBarHeight;
    }


}
