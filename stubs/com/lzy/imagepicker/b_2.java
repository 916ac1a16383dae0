package com.lzy.imagepicker;

/**
 * The image picker's settings singleton under the scrambled name IndexPresenter calls (see
 * ImagePicker): wC() is ImagePicker.getInstance().
 */
public class b_2 {
    public static ImagePicker wC() {
        return ImagePicker.getInstance();
    }
}
