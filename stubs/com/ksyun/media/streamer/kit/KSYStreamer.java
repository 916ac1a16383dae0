package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.capture.CameraCapture;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the KSY live streamer (a camera device plus a network encoder; not served), with
 * the members LiveActivity calls. startCameraPreview opens the camera of the set facing through
 * CameraCapture (onInfo 1000 once open, onError -2002 when it can't be opened); nothing is drawn
 * or encoded, so the preview, frame rate, bitrate, resolution and rotation settings are only
 * taken. startStream connects to the host and port (1935 when none) of the rtmp url on a thread
 * of its own: onInfo 0 once connected, onError -1006 when it can't connect, -1007 when the server
 * closes the connection while streaming; stopStream closes it. The listeners are called on the
 * main thread.
 */
public class KSYStreamer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CameraCapture cameraCapture = new CameraCapture();
    private String url;
    private int cameraFacing;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private Connection connection;

    public KSYStreamer(Context context) {
    }

    public void setDisplayPreview(GLSurfaceView surfaceView) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPreviewFps(float fps) {
    }

    public void setTargetFps(float fps) {
    }

    public void setVideoKBitrate(int initVideoKBitrate, int maxVideoKBitrate, int minVideoKBitrate) {
    }

    public void setAudioKBitrate(int audioKBitrate) {
    }

    public void setCameraCaptureResolution(int index) {
    }

    public void setPreviewResolution(int index) {
    }

    public void setTargetResolution(int index) {
    }

    public void setEncodeMethod(int encodeMethod) {
    }

    public void setRotateDegrees(int degrees) {
    }

    public void setCameraFacing(int facing) {
        this.cameraFacing = facing;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnLogEventListener(OnLogEventListener listener) {
    }

    public CameraCapture getCameraCapture() {
        return cameraCapture;
    }

    public void startCameraPreview() {
        // no parameters: the camera is not open yet
        if (cameraCapture.getCameraParameters() == null) {
            report(null, cameraCapture.start(cameraFacing) ? 1000 : -2002);
        }
    }

    public void stopCameraPreview() {
        cameraCapture.stop();
    }

    public void stopImageCapture() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void startStream() {
        if (connection == null) {
            connection = new Connection(Uri.parse(url));
            connection.start();
        }
    }

    public void stopStream() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    public boolean isRecording() {
        return connection != null;
    }

    public void release() {
        stopStream();
        stopCameraPreview();
    }

    /** Info codes to onInfoListener, errors (negative) to onErrorListener; a stream's only while it is the current one. */
    private void report(final Connection from, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (from != null && from != connection) {
                    return;
                }
                if (code >= 0 && onInfoListener != null) {
                    onInfoListener.onInfo(code, 0, 0);
                } else if (code < 0 && onErrorListener != null) {
                    onErrorListener.onError(code, 0, 0);
                }
            }
        });
    }

    private final class Connection extends Thread {
        private final Uri uri;
        private final Socket socket = new Socket();
        private volatile boolean closed;

        Connection(Uri uri) {
            this.uri = uri;
        }

        @Override
        public void run() {
            boolean connected = false;
            try {
                socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), 5000);
                connected = true;
                report(this, 0);
                InputStream in = socket.getInputStream();
                while (in.read() != -1) {
                    // what the server answers is not used
                }
            } catch (IOException | RuntimeException e) {
                // reported below unless stopStream closed it
            }
            if (!closed) {
                close();
                report(this, connected ? -1007 : -1006);
            }
        }

        void close() {
            closed = true;
            try {
                socket.close();
            } catch (IOException e) {
                // closed either way
            }
        }
    }

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    /** The streamer's log events; LiveActivity only clears it. */
    public interface OnLogEventListener {
    }
}
