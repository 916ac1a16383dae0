package com.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Replacement for the circle progress library's view (com.circleprogress, not served), with the
 * members CountDownActivity calls: a ring whose bar covers value percent of the circle from twelve
 * o'clock in the set direction, in the bar colours as a sweep, and the text (or the percentage) in
 * the middle.
 */
public class CircleProgressView extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] barColors = {Color.BLUE};
    private float value;
    private String text = "";
    private TextMode textMode = TextMode.PERCENT;
    private Direction direction = Direction.CW;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(16 * density);
        rimPaint.setColor(0x33FFFFFF);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(16 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBarStrokeCap(Paint.Cap cap) {
        barPaint.setStrokeCap(cap);
        invalidate();
    }

    public void setTextMode(TextMode textMode) {
        this.textMode = textMode;
        invalidate();
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
        invalidate();
    }

    /** Also the view's content description, so the text is read out. */
    public void setText(String text) {
        this.text = text;
        setContentDescription(text);
        invalidate();
    }

    public void setBarColor(int... colors) {
        barColors = colors;
        barPaint.setShader(null);
        invalidate();
    }

    /** @param value 0 to 100 */
    public void setValue(float value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        barPaint.setShader(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = barPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        if (barColors.length > 1 && barPaint.getShader() == null) {
            barPaint.setShader(new SweepGradient(oval.centerX(), oval.centerY(), barColors, null));
        }
        barPaint.setColor(barColors[0]);
        canvas.drawArc(oval, 0, 360, false, rimPaint);
        float sweep = 360 * value / 100;
        canvas.drawArc(oval, -90, direction == Direction.CCW ? -sweep : sweep, false, barPaint);
        textPaint.setTextSize(size / 5);
        String shown = textMode == TextMode.TEXT ? text : Math.round(value) + "%";
        canvas.drawText(shown, oval.centerX(), oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
