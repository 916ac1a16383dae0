/*
 * Holds one pen command: strokeAction for undo or redo, or a colour with width and height for the
 * pen size. It does not extend SseBaseBean, so it has no getType.
 */
package com.midero.android.mobile_teaching.bean;

import android.support.annotation.Keep;

/**
 * "StrokeControl" command: pen colour and size, or an undo/redo action ("backward"/"forward").
 */
@Keep
public class StrokeControlBean {

    private String strokeAction;
    /**
     * The colour is kept as the string the message carries and is not parsed here.
     */
    private String color;
    private int width;
    private int height;

    public String getStrokeAction() {
        return strokeAction;
    }

    public void setStrokeAction(String strokeAction) {
        this.strokeAction = strokeAction;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
