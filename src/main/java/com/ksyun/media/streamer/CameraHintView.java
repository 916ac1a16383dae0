/*
 * Draws a white ring of 36 dp radius at the last tapped point and hides it one second later. Each
 * new startFocus call restarts that second.
 */
package com.ksyun.media.streamer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The focus hint over the camera preview: a ring where the user tapped to focus, gone again after
 * a second.
 */
public class CameraHintView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float focusX;
    private float focusY;
    private boolean focusing;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            focusing = false;
            invalidate();
        }
    };

    public CameraHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke of 2 dp, converted to pixels by the screen density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void startFocus(float x, float y) {
        focusX = x;
        focusY = y;
        focusing = true;
        // Drops any pending hide, so the timer from an earlier tap cannot clear the new ring
        // early.
        removeCallbacks(hide);
        postDelayed(hide, 1000);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (focusing) {
            // The radius is in dp, so at density 3 it is 108 px.
            canvas.drawCircle(focusX, focusY, 36 * getResources().getDisplayMetrics().density, paint);
        }
    }
}
