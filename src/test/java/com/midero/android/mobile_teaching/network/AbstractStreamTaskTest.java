/*
 * Tests how AbstractStreamTask parses a server-sent-events stream and handles reconnects, without
 * a network. The Task subclass overrides connect() to feed canned streams to handleResponse. It
 * records open, message, error and cancel callbacks in one log, which each test compares whole.
 */
package com.midero.android.mobile_teaching.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class AbstractStreamTaskTest {

    /** Serves the given streams in turn (null: a failed connect), then closes itself. */
    private static class Task extends AbstractStreamTask {
        final List<String> log = new ArrayList<>();
        final String[] streams;
        int connects;

        Task(boolean reconnect, String... streams) {
            super("http://127.0.0.1:7017/messages/device-remote", reconnect);
            this.streams = streams;
        }

        @Override
        protected void connect() throws IOException {
            // Each connect takes the next stream. Running past the array throws, so every stream
            // list must end with a close or with reconnect switched off.
            String stream = streams[connects++];
            if (stream == null) {
                throw new IOException("refused");
            }
            // A 200 status with an event-stream type is accepted. The runnable logs "cancel" when
            // the task runs it on close.
            handleResponse(new StringReader(stream), 200, "text/event-stream; charset=utf-8", () -> log.add("cancel"));
        }

        @Override
        protected void onOpen() {
            log.add("open");
        }

        @Override
        protected void onMessage(String data, String event) {
            log.add(event + ":" + data);
            if (data.equals("close")) {
                // Closing from inside onMessage stops the parse, so the "after close" event in the
                // last stream is never logged.
                close();
            }
        }

        @Override
        protected void onError(Throwable e) {
            // The readyState in each entry shows the task's state at the failure: 0 in the
            // reconnecting test and 2 when reconnect is off.
            log.add("error " + getReadyState() + " " + e.getMessage());
        }
    }

    @Test
    public void parsesEventsAndReconnectsAfterTheStreamEnds() {
        // The first stream sets retry and holds a comment. Its two data lines join with "\n". The
        // event Race has a bare data field, giving empty data. It also has a CRLF-ended event and
        // a lone ":" comment. When this stream ends, "stream ended" is reported. The null entry
        // then fails the connect with "refused", and the third stream opens again and closes the
        // task.
        Task task = new Task(true,
                "retry: 10\n: a comment\ndata: {\"a\":1,\ndata:\"b\":2}\n\nevent: Race\ndata\n\ndata:x\r\n\r\n:\n\n",
                null,
                "data: close\n\ndata: after close\n\n");
        task.run();
        assertEquals(List.of("open", "message:{\"a\":1,\n\"b\":2}", "Race:", "message:x",
                "error 0 stream ended", "error 0 refused", "open", "message:close", "cancel"), task.log);
        // An explicit close leaves the task CLOSED rather than reconnecting.
        assertEquals(AbstractStreamTask.CLOSED, task.getReadyState());
    }

    @Test
    public void failsOnABadAnswerAndClosesWithoutReconnect() throws Exception {
        Task task = new Task(false, "data: never\n\n");
        task.run();
        assertEquals(List.of("open", "message:never", "error 2 stream ended"), task.log);
        // A non-200 status and a non-event-stream type must both throw IOException before any
        // callback, so the log stays at its 3 entries.
        for (String[] answer : new String[][]{{"404", "text/event-stream"}, {"200", "text/html"}}) {
            try {
                task.handleResponse(new StringReader("data: x\n\n"), Integer.parseInt(answer[0]), answer[1], null);
                throw new AssertionError("accepted " + answer[0] + " " + answer[1]);
            } catch (IOException expected) {
                assertEquals(3, task.log.size());
            }
        }
    }
}
