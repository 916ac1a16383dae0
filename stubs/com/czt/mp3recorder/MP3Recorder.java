package com.czt.mp3recorder;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the mp3 recorder (a device: the microphone and its mp3 encoder). start() creates
 * the file it is given and, until stop(), writes one silent mp3 frame every 100 ms unless paused;
 * a write failure sends message 22 to the handler set with setErrorHandler(Handler). The address (the PC's
 * "ip:port") is only kept.
 */
public class MP3Recorder {

    /** The error message the recorder sends to its handler. */
    public static final int ERROR = 22;
    private static final byte[] SILENT_FRAME = new byte[417];

    static {
        // MPEG-1 layer III, 128 kbit/s, 44.1 kHz; an all-zero body decodes to silence.
        SILENT_FRAME[0] = (byte) 0xFF;
        SILENT_FRAME[1] = (byte) 0xFB;
        SILENT_FRAME[2] = (byte) 0x90;
        SILENT_FRAME[3] = (byte) 0x64;
    }

    private final File file;
    private final String address;
    private Handler errorHandler;
    private volatile boolean recording = false;
    private volatile boolean pause = false;
    private Thread thread;

    public MP3Recorder(File file, String address) {
        this.file = file;
        this.address = address;
    }

    public void setErrorHandler(Handler handler) {
        this.errorHandler = handler;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        final FileOutputStream out = new FileOutputStream(file);
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (recording) {
                        if (!pause) {
                            out.write(SILENT_FRAME);
                        }
                        Thread.sleep(100);
                    }
                } catch (IOException e) {
                    recording = false;
                    if (errorHandler != null) {
                        errorHandler.sendEmptyMessage(ERROR);
                    }
                } catch (InterruptedException ignored) {
                } finally {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "mp3-recorder");
        thread.start();
    }

    public void stop() {
        recording = false;
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException ignored) {
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    /** Whether the recording is paused. */
    public boolean isPause() {
        return pause;
    }
}
