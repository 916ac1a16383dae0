package com.midero.android.mobile_teaching.bean;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

/**
 * An uploaded image: its file name (the name the PC knows it by), local path and loaded bitmap.
 * Items sort by name.
 */
public class DataItem implements Comparable<DataItem> {

    private String name;
    private String path;
    private Bitmap bitmap;
    private Bitmap thumbnail;
    private Bitmap secondBitmap;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public Bitmap getSecondBitmap() {
        return secondBitmap;
    }

    @Override
    public int compareTo(@NonNull DataItem other) {
        return String.valueOf(name).compareTo(String.valueOf(other.name));
    }
}
