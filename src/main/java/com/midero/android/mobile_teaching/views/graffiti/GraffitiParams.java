package com.midero.android.mobile_teaching.views.graffiti;

/**
 * Settings for a GraffitiView: the image file used when no bitmap is given, the pen size and
 * whether the image may be resized.
 */
public class GraffitiParams {
    public String imagePath;
    public float paintSize;
    public boolean imageResizeable;
}
