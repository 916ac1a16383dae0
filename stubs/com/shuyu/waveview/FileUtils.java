package com.shuyu.waveview;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Replacement for the wave-view library's file helper: getAppPath() is the recordings folder (ending in
 * a separator), deleteFile(path) deletes a file.
 */
public class FileUtils {

    public static String getAppPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mp3recorder" + File.separator;
    }

    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
