package com.midero.android.mobile_teaching.demo.rom;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Tells the vendor ROMs apart (by manufacturer) and checks the overlay app-op that they gate
 * below API 23.
 */
public class RomUtils {
    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean isMiui() {
        return is("xiaomi");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }

    public static boolean isHuawei() {
        return is("huawei");
    }

    public static boolean is360() {
        return is("qiku") || is("360");
    }

    public static boolean isOtherRom() {
        return is("oppo") || is("vivo");
    }

    private static boolean is(String manufacturer) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(manufacturer);
    }

    /**
     * True when the overlay op is allowed for this app; hidden API, called by reflection.
     */
    static boolean checkOp(Context context) {
        try {
            Object manager = context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = manager.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
            return (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName()) == 0;
        } catch (Exception e) {
            Log.e("RomUtils", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Opens a vendor settings screen from outside an activity.
     */
    static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("RomUtils", Log.getStackTraceString(e));
        }
    }
}
