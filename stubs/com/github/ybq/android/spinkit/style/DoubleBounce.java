package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Replacement for SpinKit's DoubleBounce (the library is not served): two translucent circles
 * that grow and shrink in turn.
 */
public class DoubleBounce extends Sprite {

    public DoubleBounce() {
        super(0xFF1E88E5, 2000);
        paint.setAlpha(128);
    }

    @Override
    protected void drawFrame(Canvas canvas, float phase) {
        Rect b = getBounds();
        float max = Math.min(b.width(), b.height()) / 2f;
        float scale = (float) Math.abs(Math.cos(Math.PI * phase));
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), max * scale, paint);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), max * (1 - scale), paint);
    }
}
