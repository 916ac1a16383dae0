package com.midero.android.mobile_teaching.util;

import android.hardware.Camera;

/**
 * Before runtime permissions, the only way to know whether the camera may be used is to open it.
 */
public class CameraPermissionUtil {

    public static boolean hasCameraPermission() {
        return isCameraUsable();
    }

    public static boolean isCameraUsable() {
        Camera camera = null;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
