package com.midero.android.mobile_teaching.network;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;

/**
 * The app's server-sent events client. run() calls connect() (the subclass opens the stream and
 * hands it to handleResponse) until close(); with the reconnect flag, a failed or ended stream is
 * tried again after the retry delay (3 s, or the stream's "retry:" value), otherwise it closes.
 * Callbacks run on the task's own thread.
 */
public abstract class AbstractStreamTask implements Runnable {

    public static final int CONNECTING = 0;
    public static final int OPEN = 1;
    public static final int CLOSED = 2;

    private final String url;
    private final boolean reconnect;
    private final Object lock = new Object();
    private volatile int readyState = CONNECTING;
    private volatile Runnable cancel;
    private long retryDelay = 3000;

    protected AbstractStreamTask(String url, boolean reconnect) {
        this.url = url;
        this.reconnect = reconnect;
    }

    public String getUrl() {
        return url;
    }

    public int getReadyState() {
        return readyState;
    }

    protected abstract void connect() throws IOException;

    @Override
    public void run() {
        while (readyState != CLOSED) {
            Throwable error;
            try {
                connect();
                error = new EOFException("stream ended");
            } catch (Throwable e) {
                error = e;
            }
            synchronized (lock) {
                if (readyState == CLOSED) {
                    return;
                }
                readyState = reconnect ? CONNECTING : CLOSED;
            }
            onError(error);
            synchronized (lock) {
                if (readyState != CLOSED) {
                    try {
                        lock.wait(retryDelay);
                    } catch (InterruptedException e) {
                        readyState = CLOSED;
                    }
                }
            }
        }
    }

    /**
     * Reads the event stream until it ends. A status other than 200 or a type other than
     * text/event-stream is an error; cancel ends the stream when close() is called.
     */
    protected void handleResponse(Reader reader, int code, String contentType, Runnable cancel) throws IOException {
        if (code != 200) {
            throw new IOException("HTTP " + code + " from " + url);
        }
        if (contentType == null || !contentType.startsWith("text/event-stream")) {
            throw new IOException("not an event stream: " + contentType);
        }
        synchronized (lock) {
            if (readyState == CLOSED) {
                return;
            }
            this.cancel = cancel;
            readyState = OPEN;
        }
        onOpen();
        BufferedReader lines = new BufferedReader(reader);
        StringBuilder data = new StringBuilder();
        String event = "";
        String line;
        while (readyState != CLOSED && (line = lines.readLine()) != null) {
            if (line.isEmpty()) {
                if (data.length() > 0) {
                    data.setLength(data.length() - 1);
                    onMessage(data.toString(), event.isEmpty() ? "message" : event);
                }
                data.setLength(0);
                event = "";
                continue;
            }
            if (line.startsWith(":")) {
                continue;
            }
            int colon = line.indexOf(':');
            String field = colon < 0 ? line : line.substring(0, colon);
            String value = colon < 0 ? "" : line.substring(colon + 1);
            if (value.startsWith(" ")) {
                value = value.substring(1);
            }
            if (field.equals("data")) {
                data.append(value).append('\n');
            } else if (field.equals("event")) {
                event = value;
            } else if (field.equals("retry") && value.matches("\\d+")) {
                retryDelay = Long.parseLong(value);
            }
        }
    }

    /** Ends the stream and stops retrying. */
    public void close() {
        Runnable cancel;
        synchronized (lock) {
            readyState = CLOSED;
            cancel = this.cancel;
            lock.notifyAll();
        }
        if (cancel != null) {
            cancel.run();
        }
    }

    protected void onOpen() {
    }

    /** data is the event's data (its lines joined by "\n"), event its name ("message" if none). */
    protected void onMessage(String data, String event) {
    }

    protected void onError(Throwable e) {
    }
}
