package com.midero.android.mobile_teaching.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.c.a.callback.FileCallback;
import com.c.a.callback.StringCallback;
import com.c.a.HttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import pcstandin.PcStandIn;

/** The HTTP helper (stubs/com/c/a) that RemoteControl and the screens send through. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private static final String PC = "http://127.0.0.1:7017";
    /**
     * The log is filled by callbacks and read by the polling loop. A copy-on-write list lets the
     * two touch it without conflict.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();
    private PcStandIn pc;

    @Before
    public void setUp() throws Exception {
        pc = PcStandIn.start();
    }

    @After
    public void tearDown() {
        pc.stop();
    }

    private void waitForLog(int size) throws InterruptedException {
        // Each round checks the 5 s deadline first, so a timeout fails with the log's contents.
        for (long end = System.currentTimeMillis() + 5000; log.size() < size; Thread.sleep(20)) {
            assertTrue("timed out: " + log, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private StringCallback logging(final String name) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The id reports the status: 200 for success, 404 for a missing path and 0 for a
                // refused connection, as the expected log shows.
                log.add(name + " error " + id + (Looper.myLooper() == Looper.getMainLooper() ? " main" : ""));
            }

            @Override
            public void onResponse(Object response, int id) {
                log.add(name + " [" + response + "] " + id + (Looper.myLooper() == Looper.getMainLooper() ? " main" : ""));
            }
        };
    }

    @Test
    public void deliversAnswersAndErrorsOnTheMainThread() throws Exception {
        // The request is tagged with the test so cancelTag can later reach calls made under it.
        // The PC answers this post with an empty body, logged as "[]".
        HttpHelper.post(PC + "/presenter").tag(this).content("{\"type\":\"HelloPresenter\"}").execute(logging("hello"));
        waitForLog(1);
        HttpHelper.get(PC + "/missing").execute(logging("missing"));
        waitForLog(2);
        HttpHelper.get(PC + "/messages/device-remote").tag(this).execute(logging("stream"));
        // The test waits until the server sees the streaming GET as an SSE client, so the cancel
        // below hits a live call.
        for (long end = System.currentTimeMillis() + 5000; pc.sseClients() == 0; Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        HttpHelper.getInstance().cancelTag(this); // a cancelled call reports nothing
        // With the server stopped, the next request is refused and reported with id 0.
        pc.stop();
        HttpHelper.get(PC + "/time").execute(logging("refused"));
        waitForLog(3);
        assertEquals(List.of("hello [] 200 main", "missing error 404 main", "refused error 0 main"), log);
        // A null type matches any request at the path. body is the raw content that was posted.
        assertEquals("{\"type\":\"HelloPresenter\"}", pc.find("/presenter", null).body);
    }

    @Test
    public void downloadsAFileWithProgress() throws Exception {
        byte[] apk = new byte[300000];
        // Random seeded with 1 gives the same 300000 bytes on every run.
        new java.util.Random(1).nextBytes(apk);
        pc.putFile("/client/mobile_teaching/app.apk", apk);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update");
        HttpHelper.get(PC + "/client/mobile_teaching/app.apk").execute(new FileCallback(dir.getPath(), "app.apk") {
            @Override
            public void onProgress(long current, long total, float progress, long networkSpeed) {
                // Only the final callback, with progress 1, is logged, so the log holds exactly
                // two entries however many progress steps arrive.
                if (progress == 1f) {
                    log.add("progress " + current + "/" + total);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                log.add("error " + e);
            }

            @Override
            public void onResponse(Object response, int id) {
                log.add("file " + ((File) response).getName());
            }
        });
        waitForLog(2);
        assertEquals(List.of("progress 300000/300000", "file app.apk"), log);
        // The saved file must match the served bytes exactly, not just in length.
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "app.apk").toPath()));
    }
}
