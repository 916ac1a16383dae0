/*
 * Pairs a drawing path with the paint used to draw it.
 */
package com.midero.android.mobile_teaching.bean;

import android.graphics.Paint;
import android.graphics.Path;

import java.io.Serializable;

public class PaintPath implements Serializable {

    private Paint paint;
    private Path path;


    /**
     * Copies both arguments, so later changes to the caller's Path or Paint leave this stored
     * stroke unchanged.
     */
    public PaintPath(Path path, Paint paint) {
        this.paint = new Paint(paint);
        this.path = new Path(path);
    }

    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return path;
    }
}
