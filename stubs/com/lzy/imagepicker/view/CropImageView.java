package com.lzy.imagepicker.view;

/**
 * Replaces the image picker library's crop view (com.lzy.imagepicker, not served); the app only
 * names its crop frame shape.
 */
public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
