/*
 * Shows an inflated layout as a floating window that follows the finger and, when released after a
 * real drag, slides to the nearer side edge, pulled inside the top or bottom inset if it overlaps
 * one. Drag and slide both write x and y into the WindowManager.LayoutParams given to setParams
 * and apply them with updateViewLayout, so that object must be set before the first touch. While
 * the slide runs, the animating flag makes onTouchEvent swallow every event. The slide is a
 * Runnable reposted every 16 ms that moves the view along an accelerate-decelerate curve from
 * where it was released.
 */
package com.midero.android.mobile_teaching.demo;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.midero.android.mobile_teaching.R;

/**
 * 可拖动的悬浮窗，松手后吸附到屏幕边缘
 */
public class AVCallFloatView extends FrameLayout {


    /**
     * 正在执行吸边动画
     */
    private boolean animating = false;

    /**
     * Finger position inside the view at ACTION_DOWN; subtracting it from raw screen coordinates
     * keeps the same point of the view under the finger while dragging.
     */
    private float touchOffsetX;

    private float touchOffsetY;

    private float downRawX;

    private float downRawY;

    /**
     * 是否正在显示
     */
    private boolean showing = false;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    private float rawX;
    private float rawY;


    public AVCallFloatView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow, null);
        addView(itemView);
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /**
     * Read only by SnapAnimator: while false, animation frames still change layoutParams but are
     * not applied to the window.
     */
    public void setIsShowing(boolean showing) {
        this.showing = showing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (animating) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Resetting the latest position to the down point means a tap with no move
                // compares equal on release and does not snap, rather than reusing the last
                // position of the previous gesture.
                rawX = event.getRawX();
                rawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                rawX = event.getRawX();
                rawY = event.getRawY();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Snaps only if the finger moved beyond the touch slop on either axis since the
                // down; with a slop of 24 px, a 10 px wiggle counts as a tap and the view stays
                // put.
                if (Math.abs(downRawX - rawX) > ViewConfiguration.get(getContext()).getScaledTouchSlop() || Math.abs(downRawY - rawY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    snapToEdge();
                }
                break;

        }


        return true;
    }


    /**
     * Example: screen 1080 px wide, view 200 px wide at x 700, density 3 so padding is 45 px;
     * center 800 lies right of 540, so xMoveDistance = 1080 - 700 - 200 - 45 = 135, and with no
     * vertical move the duration is 135 / 1080 * 600 = 75 ms.
     */
    private void snapToEdge() {
        animating = true;
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        int widgetCenterX = layoutParams.x + getWidth() / 2;
        int xMoveDistance = 0;
        int yMoveDistance = 0;
        int padding = dpToPx(15);
        // Every branch for a center in the left half targets x = padding, and every branch for the
        // right half targets x = screenWidth - width - padding.
        if (widgetCenterX <= getWidth()/2+padding) {
            xMoveDistance = padding - layoutParams.x;
        } else if (widgetCenterX <= screenWidth / 2) {
            xMoveDistance = padding - layoutParams.x;
        } else if (widgetCenterX >= screenWidth - getWidth() / 2 - dpToPx(25)) {
            xMoveDistance = screenWidth - layoutParams.x - getWidth() - padding;
        } else {
            xMoveDistance = screenWidth - layoutParams.x - getWidth() - padding;
        }

        if (layoutParams.y < padding) {
            yMoveDistance = padding - layoutParams.y;
        } else if (layoutParams.y + getHeight() + padding >= screenHeight) {
            yMoveDistance = screenHeight - padding - layoutParams.y - getHeight();
        }
        Log.e("AVCallFloatView", "xDistance  " + xMoveDistance + "   yDistance" + yMoveDistance);

        // Duration follows the larger move as a fraction of the screen, so a full width takes 600
        // ms and a full height 900 ms; leftward or upward moves give negative values, hence
        // Math.abs when posting.
        int duration = 0;
        if(Math.abs(xMoveDistance)>Math.abs(yMoveDistance)){
            duration = (int) ((float)xMoveDistance / screenWidth * 600);
        }else {
            duration = (int)((float)yMoveDistance / screenHeight * 900);

        }


        post(new SnapAnimator(Math.abs(duration), xMoveDistance, yMoveDistance, System.currentTimeMillis()));
    }

    public  int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void updateViewPosition() {
        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY);
        Log.e("AVCallFloatView", "x  " + layoutParams.x + "   y  " + layoutParams.y);
        windowManager.updateViewLayout(this, layoutParams);
    }

    private class SnapAnimator implements Runnable {

        private int duration;

        private int deltaX;

        private int deltaY;

        private int startX;

        private int startY;

        private long startTime;

        private Interpolator interpolator;


        public SnapAnimator(int duration, int deltaX, int deltaY, long startTime) {
            this.duration = duration;
            this.startTime = startTime;
            interpolator = new AccelerateDecelerateInterpolator();
            this.deltaX = deltaX;
            this.deltaY = deltaY;
            this.startX = layoutParams.x;
            this.startY = layoutParams.y;
        }

        @Override
        public void run() {
            // Once the duration has passed, the flag is cleared and the runnable is not reposted,
            // so the slide ends and touches are handled again.
            if (System.currentTimeMillis() >= startTime + duration) {
                animating = false;
            } else {

                // Elapsed time as a fraction of the duration, reshaped by the curve, scales both
                // total distances; halfway through the curve gives 0.5, so a 135 px move is at 67
                // px.
                float delta = interpolator.getInterpolation((float) (System.currentTimeMillis() - startTime) / (float) duration);
                int xMoveDistance = (int) (deltaX * delta);
                int yMoveDistance = (int) (deltaY * delta);
                Log.e("AVCallFloatView", "delta:  " + delta + "  xMoveDistance  " + xMoveDistance + "   yMoveDistance  " + yMoveDistance);
                layoutParams.x = startX + xMoveDistance;
                layoutParams.y = startY + yMoveDistance;
                // Frames are applied only while showing; the animator runs on until the duration
                // has passed either way.
                if (showing) {
                    windowManager.updateViewLayout(AVCallFloatView.this, layoutParams);
                }
                postDelayed(this, 16);
            }
        }

    }
}
