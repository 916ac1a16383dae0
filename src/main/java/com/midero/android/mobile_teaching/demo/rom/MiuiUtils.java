/*
 * Checks the overlay op through RomUtils. To ask for it, opens MIUI's permission editor for this
 * package.
 */
package com.midero.android.mobile_teaching.demo.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on MIUI ROMs: the app's permission editor.
 */
public class MiuiUtils {

    public static boolean checkPermission(Context context) {
        return RomUtils.checkOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // Names this app in the "extra_pkgname" extra, so the editor opened is this app's own
        // entry.
        intent.putExtra("extra_pkgname", context.getPackageName());
        RomUtils.start(context, intent);
    }
}
