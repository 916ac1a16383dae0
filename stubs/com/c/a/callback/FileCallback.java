package com.c.a.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Replacement for the HTTP helper's file callback: writes the body to destDir/destFileName,
 * reporting onProgress(current, total, progress 0..1, bytes per second) on the main thread as it
 * goes; the result handed to onResponse is the File.
 */
public abstract class FileCallback extends HttpCallback {

    private final String destDir;
    private final String destFileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileCallback(String destDir, String destFileName) {
        this.destDir = destDir;
        this.destFileName = destFileName;
    }

    public void onProgress(long current, long total, float progress, long networkSpeed) {
    }

    @Override
    public Object parseResponse(Response response) throws Exception {
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long startTime = SystemClock.elapsedRealtime();
        long current = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                final float progress = total > 0 ? (float) current / total : 0f;
                if ((int) (progress * 100) != lastPercent) {
                    lastPercent = (int) (progress * 100);
                    final long done = current;
                    final long speed = done * 1000 / Math.max(1, SystemClock.elapsedRealtime() - startTime);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onProgress(done, total, progress, speed);
                        }
                    });
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
