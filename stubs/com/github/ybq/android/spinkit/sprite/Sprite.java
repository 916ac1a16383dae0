package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Replacement for SpinKit's Sprite (the library is not served): an animated drawable that redraws
 * itself each frame while running; subclasses draw one frame for a phase between 0 and 1.
 */
public abstract class Sprite extends Drawable implements Animatable {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long period;
    private boolean running;

    protected Sprite(int color, long period) {
        paint.setColor(color);
        this.period = period;
    }

    protected abstract void drawFrame(Canvas canvas, float phase);

    @Override
    public void draw(Canvas canvas) {
        drawFrame(canvas, (SystemClock.uptimeMillis() % period) / (float) period);
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
