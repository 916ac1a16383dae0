package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Replaces the image picker library's image loader interface (com.lzy.imagepicker, not served):
 * the app's GlideImageLoader implements it.
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
