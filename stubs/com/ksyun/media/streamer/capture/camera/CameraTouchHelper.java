package com.ksyun.media.streamer.capture.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.ksyun.media.streamer.CameraHintView;
import com.ksyun.media.streamer.capture.CameraCapture;

import java.util.Collections;

/**
 * Stand-in for the KSY streamer's CameraTouchHelper (not served): the touch listener of the camera
 * preview. A tap shows the focus hint there and, when the camera takes focus areas, focuses on
 * that spot; a pinch zooms the camera in or out when it can zoom.
 */
public class CameraTouchHelper implements View.OnTouchListener {
    private CameraCapture cameraCapture;
    private CameraHintView hintView;
    private boolean enableZoom;
    private boolean enableTouchFocus;
    private GestureDetector tapDetector;
    private ScaleGestureDetector scaleDetector;

    public void setCameraCapture(CameraCapture cameraCapture) {
        this.cameraCapture = cameraCapture;
    }

    public void setCameraHintView(CameraHintView hintView) {
        this.hintView = hintView;
    }

    public void setEnableZoom(boolean enableZoom) {
        this.enableZoom = enableZoom;
    }

    public void setEnableTouchFocus(boolean enableTouchFocus) {
        this.enableTouchFocus = enableTouchFocus;
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        if (tapDetector == null) {
            tapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (enableTouchFocus) {
                        focus(view, e.getX(), e.getY());
                    }
                    return true;
                }
            });
            scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    return enableZoom && zoom(detector.getScaleFactor());
                }
            });
        }
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    private void focus(View view, float x, float y) {
        if (hintView != null) {
            hintView.startFocus(x, y);
        }
        Camera.Parameters parameters = cameraCapture.getCameraParameters();
        if (parameters != null && parameters.getMaxNumFocusAreas() > 0) {
            // camera areas run from -1000 to 1000 across the preview
            int cx = (int) (x / view.getWidth() * 2000 - 1000);
            int cy = (int) (y / view.getHeight() * 2000 - 1000);
            Rect area = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100),
                    Math.min(1000, cx + 100), Math.min(1000, cy + 100));
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            cameraCapture.setCameraParameters(parameters);
        }
    }

    /** False while the pinch is too small for a zoom step, so the scale keeps adding up. */
    private boolean zoom(float scale) {
        Camera.Parameters parameters = cameraCapture.getCameraParameters();
        if (parameters == null || !parameters.isZoomSupported()) {
            return false;
        }
        int max = parameters.getMaxZoom();
        int level = Math.max(0, Math.min(max, Math.round(parameters.getZoom() + (scale - 1) * max)));
        if (level == parameters.getZoom()) {
            return false;
        }
        parameters.setZoom(level);
        cameraCapture.setCameraParameters(parameters);
        return true;
    }
}
