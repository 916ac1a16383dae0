/*
 * Draws the theme's list divider between RecyclerView items. The constructor reads the android
 * listDivider drawable from the context's theme. getItemOffsets reserves room below each item
 * (orientation 1) or to its right (any other value), sized by the drawable's intrinsic height or
 * width. onDraw paints the drawable into that room for each attached child. Both methods branch on
 * the same field, so the painted line lands in the gap that was reserved.
 */
package com.midero.android.mobile_teaching.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int orientation;
    /**
     * A single attribute, so index 0 in getDrawable refers to listDivider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * orientation 1 is a vertical list (horizontal lines), any other value a horizontal one.
     */
    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray is returned to the system once the drawable has been taken from it.
        a.recycle();
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == 1) //绘制水平方向时的分割线
            drawVertical(c, parent);
        else drawHorizontal(c, parent);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // The line spans the parent minus its side padding. For example, width 1080 with 16
        // padding on each side draws x from 16 to 1064.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // getChildCount covers only the children currently laid out, so dividers are drawn just
        // for on-screen rows.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Starts below the child's bottom margin, inside the reserved gap. With child bottom
            // 200, margin 0 and a 2px divider, it fills y 200 to 202.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Mirrors drawVertical on the other axis. With child right 300, margin 0 and a 2px
            // wide divider, it fills x 300 to 302.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == 1) { //绘制水平方向时的分割线
            // Only the bottom (or, below, the right) edge gets an offset, matching where onDraw
            // paints.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
