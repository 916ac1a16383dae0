/*
 * Checks the overlay op through RomUtils. To ask for it, opens Flyme's app security page for this
 * package.
 */
package com.midero.android.mobile_teaching.demo.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on Meizu (Flyme) ROMs: the app's security page.
 */
public class MeizuUtils {

    public static boolean checkPermission(Context context) {
        return RomUtils.checkOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        // Names this app in the "packageName" extra, so the page opened is this app's own entry.
        intent.putExtra("packageName", context.getPackageName());
        RomUtils.start(context, intent);
    }
}
