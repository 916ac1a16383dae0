package com.shuyu.waveview;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Replacement for the wave-view library's file helper: BD() is the recordings folder (ending in
 * a separator), R(path) deletes a file.
 */
public class a_2 {

    public static String BD() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mp3recorder" + File.separator;
    }

    public static void R(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
