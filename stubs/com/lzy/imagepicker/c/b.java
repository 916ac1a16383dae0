package com.lzy.imagepicker.c;

import java.io.File;

/**
 * Replaces the image picker library's file-name helper (com.lzy.imagepicker, not served, name as
 * the app calls it): aR(path) is the image's file name, the name it is uploaded under and the PC
 * knows it by.
 */
public class b {
    public static String aR(String path) {
        return new File(path).getName();
    }
}
