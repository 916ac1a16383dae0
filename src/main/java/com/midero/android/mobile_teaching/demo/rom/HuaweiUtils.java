/*
 * Checks the overlay op through RomUtils. To ask for it, opens the floating-window screen of
 * Huawei's system manager, reached by explicit component.
 */
package com.midero.android.mobile_teaching.demo.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on Huawei ROMs: the system manager's floating window list.
 */
public class HuaweiUtils {

    public static boolean checkPermission(Context context) {
        return RomUtils.checkOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
        // RomUtils.start adds FLAG_ACTIVITY_NEW_TASK and, if the component is absent, logs the
        // failure instead of throwing.
        RomUtils.start(context, intent);
    }
}
