/*
 * Imitates the picker library's wheel only for a column of consecutive numbers, and scrolls
 * differently: the library's wheel scrolls smoothly, keeps turning after a fling and settles on
 * the nearest row when released, while this one has no animation or fling and moves only by whole
 * rows while the finger drags.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Replacement for the time picker library's wheel (com.bigkoo.pickerview, not served): a column
 * of two-digit numbers that a vertical drag turns by whole rows. The middle row is the current
 * item, drawn in the centre colour between two divider lines.
 */
public class WheelView extends View {
    private static final int ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int first;
    private int count = 1;
    private int currentItem;
    private String label = "";
    private boolean centerLabel;
    private boolean cyclic;
    private int centerColor;
    private int outColor;
    private int dividerColor;
    private float itemHeight;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    void setUp(int first, int last, int value, String label, TimePickerView.Builder builder) {
        this.first = first;
        this.count = last - first + 1;
        this.label = label == null ? "" : label;
        centerLabel = builder.centerLabel;
        cyclic = builder.cyclic;
        centerColor = builder.centerColor;
        outColor = builder.outColor;
        dividerColor = builder.dividerColor;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.textSize,
                getResources().getDisplayMetrics()));
        itemHeight = paint.getTextSize() * builder.lineSpacing;
        setCurrentItem(value - first);
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    int getValue() {
        return first + currentItem;
    }

    private void setCurrentItem(int item) {
        currentItem = cyclic ? (item % count + count) % count : Math.max(0, Math.min(count - 1, item));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * ROWS), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && itemHeight > 0) {
            int rows = (int) ((lastY - event.getY()) / itemHeight);
            if (rows != 0) {
                lastY -= rows * itemHeight;
                setCurrentItem(currentItem + rows);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        for (int row = -ROWS / 2; row <= ROWS / 2; row++) {
            int item = currentItem + row;
            if (cyclic) {
                item = (item % count + count) % count;
            } else if (item < 0 || item >= count) {
                continue;
            }
            paint.setColor(row == 0 ? centerColor : outColor);
            String text = String.format(Locale.US, "%02d", first + item) + (row == 0 || !centerLabel ? label : "");
            canvas.drawText(text, getWidth() / 2f, middle + row * itemHeight - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(dividerColor);
        canvas.drawLine(0, middle - itemHeight / 2, getWidth(), middle - itemHeight / 2, paint);
        canvas.drawLine(0, middle + itemHeight / 2, getWidth(), middle + itemHeight / 2, paint);
    }
}
