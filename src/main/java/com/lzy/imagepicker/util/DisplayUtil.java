/*
 * Static display helpers: the grid cell width for the image list, whether external storage is
 * mounted, and the default display's metrics.
 */
package com.lzy.imagepicker.util;

import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;

public class DisplayUtil {
 
    /**
     * 按屏幕宽度算出列数(至少3列),返回每个图片的宽度
     */
    public static int getImageItemWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics(); // 获取手机屏幕信息
        int screenWidth = dm.widthPixels;
        // Columns come from the screen width in inches, widthPixels / densityDpi; e.g. 1080 px at
        // 480 dpi gives 2, which is raised to 3 below.
        int count = screenWidth / dm.densityDpi;
        if (count < 3) {
            count = 3;
        }
        int itemMargin = (int) (2 * dm.density);
        // Columns are separated by a 2 dp gap, which is 6 px at density 3.0, so (1080 - 6*2) / 3 =
        // 356 px per cell.
        return (screenWidth - itemMargin * (count - 1)) / count;
    }
    
    /**判断sdcard是否被挂载*/
    public static boolean isSdcardMounted(){
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
 
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
