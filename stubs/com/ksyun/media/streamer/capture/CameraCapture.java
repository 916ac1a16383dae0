package com.ksyun.media.streamer.capture;

import android.hardware.Camera;

/**
 * Stand-in for the KSY streamer's camera capture (not served): the device camera of the asked
 * facing, through android.hardware.Camera; its parameters are null while it is not open.
 */
public class CameraCapture {
    private Camera camera;

    /** Opens the first camera of that facing; false when there is none or it can't be opened. */
    public boolean start(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; camera == null && id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                try {
                    camera = Camera.open(id);
                } catch (RuntimeException e) {
                    return false;
                }
            }
        }
        return camera != null;
    }

    public void stop() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public Camera.Parameters getCameraParameters() {
        return camera != null ? camera.getParameters() : null;
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        if (camera != null) {
            camera.setParameters(parameters);
        }
    }
}
