/*
 * Holds app-wide constants: the update-check base address and the app directory, built from the
 * external storage path when the class loads.
 */
package com.midero.android.mobile_teaching;

import android.os.Environment;

import java.io.File;

public class AppConfig {
    //检查更新的地址
    public static String updateUrl="http://update.example/client/mobile_teaching/";
    public static String appDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mobile_teaching" + File.separator + "app";
}
