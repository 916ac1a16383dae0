/*
 * Drawing places each item by its distance in steps from the selection plus the live drag offset,
 * and releasing rounds the drag to whole items to move the selection. With cycling on, positions
 * wrap around the list; with it off, positions past an end are blank and a release past an end
 * stops there. The height is fixed by offset and the item height.
 */
package com.midero.android.mobile_teaching.views.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.midero.android.mobile_teaching.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the selected item sits in the middle between two divider lines,
 * offset items show above and below it, and dragging turns the wheel by whole items.
 */
public class WheelView extends View {

    private List<String> items = new ArrayList<>();
    private int selectedIndex;
    private boolean cycleDisable = true;
    private int offset;
    private int textColor = Color.GRAY, focusColor = Color.BLACK;
    private DividerConfig dividerConfig = new DividerConfig();
    private int itemPadding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * dragY is how far the finger has moved since it went down, and 0 when not dragging.
     */
    private float downY, dragY;

    public WheelView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
        itemPadding = ViewUtils.dpToPx(context, 10);
    }

    public void setItems(List<String> items) {
        this.items = items;
        invalidate();
    }

    public void setSelectedIndex(int index) {
        // Out-of-range indexes are ignored, so on an empty list the selection never changes.
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            invalidate();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /**
     * The number of items shown above and below the selected one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public void setTextColor(int textColor, int focusColor) {
        this.textColor = textColor;
        this.focusColor = focusColor;
        invalidate();
    }

    public void setDividerConfig(DividerConfig dividerConfig) {
        this.dividerConfig = dividerConfig;
        invalidate();
    }

    /**
     * Space above and below each item's text, in dp.
     */
    public void setItemPadding(int padding) {
        itemPadding = ViewUtils.dpToPx(getContext(), padding);
        requestLayout();
    }

    private int itemHeight() {
        // E.g. 36 px text with 20 px padding gives items 76 px tall.
        return (int) (paint.getTextSize() + 2 * itemPadding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for offset items above, the selected one and offset below: offset 2 with 76 px
        // items gives 380 px; the width is the spec's size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), itemHeight() * (2 * offset + 1));
    }

    /**
     * The item position steps away from the selected one, wrapped when cycling, or -1 past an end.
     */
    private int indexAt(int steps) {
        int index = selectedIndex + steps;
        if (!cycleDisable && !items.isEmpty()) {
            // Wraps in both directions: with 5 items, position -1 gives (-1 % 5 + 5) % 5 = 4.
            return (index % items.size() + items.size()) % items.size();
        }
        return index >= 0 && index < items.size() ? index : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        float centerTop = offset * itemHeight;
        // One extra step on each side draws the items sliding in from the edges while dragging.
        for (int steps = -offset - 1; steps <= offset + 1; steps++) {
            int index = indexAt(steps);
            if (index < 0) {
                continue;
            }
            float top = centerTop + steps * itemHeight + dragY;
            // The item within half an item of the middle band gets the focus colour.
            paint.setColor(Math.abs(top - centerTop) < itemHeight / 2f ? focusColor : textColor);
            // ascent is negative, so this puts the text's middle at the item's middle.
            canvas.drawText(items.get(index), getWidth() / 2f,
                    top + (itemHeight - paint.ascent() - paint.descent()) / 2f, paint);
        }
        paint.setColor(dividerConfig.color);
        // setColor also sets alpha, so the alpha has to come after it.
        paint.setAlpha(dividerConfig.alpha);
        float left = getWidth() * dividerConfig.ratio, right = getWidth() - left;
        canvas.drawLine(left, centerTop, right, centerTop, paint);
        canvas.drawLine(left, centerTop + itemHeight, right, centerTop + itemHeight, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                dragY = event.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            // On release the drag is rounded to whole items: with 76 px items a 30 px drag rounds
            // to 0 and keeps the selection, and one of 114 px moves it by 2.
            case MotionEvent.ACTION_CANCEL:
                // Dragging down by one item height brings the previous item into the middle.
                int index = indexAt(-Math.round(dragY / itemHeight()));
                if (index < 0) {
                    // Only reached with cycling off: a drag down past the first item stops at the
                    // first, and one up past the last stops at the last.
                    index = dragY > 0 ? 0 : items.size() - 1;
                }
                // Reset first, so the redraw from setSelectedIndex shows the new selection at
                // rest.
                dragY = 0;
                setSelectedIndex(index);
                break;
        }
        return true;
    }

    /**
     * The lines above and below the selected item.
     */
    public static class DividerConfig {
        private int color = 0xFF83CDE6;
        private int alpha = 220;
        private float ratio = 0.1f;

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        /**
         * The share of the width left blank at each end of a line.
         */
        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }
    }
}
