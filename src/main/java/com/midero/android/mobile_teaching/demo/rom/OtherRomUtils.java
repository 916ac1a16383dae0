package com.midero.android.mobile_teaching.demo.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Overlay permission on other vendor ROMs (OPPO, vivo): the app's settings page.
 */
public class OtherRomUtils {

    public static boolean checkPermission(Context context) {
        return RomUtils.checkOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        RomUtils.start(context, intent);
    }
}
