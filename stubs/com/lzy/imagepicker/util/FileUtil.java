package com.lzy.imagepicker.util;

import java.io.File;

/**
 * Replaces the image picker library's file-name helper (com.lzy.imagepicker, not served):
 * getFileName(path) is the image's file name, the name it is uploaded under and the PC knows it
 * by.
 */
public class FileUtil {
    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
