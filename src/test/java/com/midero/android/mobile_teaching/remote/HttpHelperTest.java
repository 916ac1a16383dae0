package com.midero.android.mobile_teaching.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.c.a.a.b;
import com.c.a.a.c;
import com.c.a.a_2;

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
        for (long end = System.currentTimeMillis() + 5000; log.size() < size; Thread.sleep(20)) {
            assertTrue("timed out: " + log, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private c logging(final String name) {
        return new c() {
            @Override
            public void a(Call call, Exception e, int id) {
                log.add(name + " error " + id + (Looper.myLooper() == Looper.getMainLooper() ? " main" : ""));
            }

            @Override
            public void l(Object response, int id) {
                log.add(name + " [" + response + "] " + id + (Looper.myLooper() == Looper.getMainLooper() ? " main" : ""));
            }
        };
    }

    @Test
    public void deliversAnswersAndErrorsOnTheMainThread() throws Exception {
        a_2.bE(PC + "/presenter").bw(this).bG("{\"type\":\"HelloPresenter\"}").b(logging("hello"));
        waitForLog(1);
        a_2.bD(PC + "/missing").b(logging("missing"));
        waitForLog(2);
        a_2.bD(PC + "/messages/device-remote").bw(this).b(logging("stream"));
        for (long end = System.currentTimeMillis() + 5000; pc.sseClients() == 0; Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        a_2.BE().bv(this); // a cancelled call reports nothing
        pc.stop();
        a_2.bD(PC + "/time").b(logging("refused"));
        waitForLog(3);
        assertEquals(List.of("hello [] 200 main", "missing error 404 main", "refused error 0 main"), log);
        assertEquals("{\"type\":\"HelloPresenter\"}", pc.find("/presenter", null).body);
    }

    @Test
    public void downloadsAFileWithProgress() throws Exception {
        byte[] apk = new byte[300000];
        new java.util.Random(1).nextBytes(apk);
        pc.putFile("/client/mobile_teaching/app.apk", apk);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update");
        a_2.bD(PC + "/client/mobile_teaching/app.apk").b(new b(dir.getPath(), "app.apk") {
            @Override
            public void a(long current, long total, float progress, long networkSpeed) {
                if (progress == 1f) {
                    log.add("progress " + current + "/" + total);
                }
            }

            @Override
            public void a(Call call, Exception e, int id) {
                log.add("error " + e);
            }

            @Override
            public void l(Object response, int id) {
                log.add("file " + ((File) response).getName());
            }
        });
        waitForLog(2);
        assertEquals(List.of("progress 300000/300000", "file app.apk"), log);
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "app.apk").toPath()));
    }
}
