/*
 * Follows the path from a scanned code to the index screen, with the camera permission granted and
 * a faked Wi-Fi connection. The other end is either a PcStandIn server or local sockets that never
 * answer. Scan results are fed back through the activity-result shadow. Success is judged by three
 * things: the index intent the activity starts, the HelloPresenter request the server receives,
 * and the data saved in PreferenceCache under SCAN_BEAN_DATA. tearDown destroys the activity
 * before closing the event stream, and it stops a server only when the test started one.
 */
package com.midero.android.mobile_teaching.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.zxing.client.android.Intents;
import com.midero.android.mobile_teaching.PreferenceCache;
import com.midero.android.mobile_teaching.MainLooper;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.bean.ScanBean;
import com.midero.android.mobile_teaching.index.IndexActivity;
import com.midero.android.mobile_teaching.parser.BeanParser;
import com.midero.android.mobile_teaching.remote.RemoteManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import pcstandin.PcStandIn;

/** Scan → capture result → connect to the PC → index screen, against the PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanConnectTest {
    /**
     * Preference key for the saved connection data. The tests read it to check a save and write it
     * to set up a retry.
     */
    private static final String SAVED = "SCAN_BEAN_DATA";
    private ActivityController<ScanActivity> controller;
    private ScanActivity activity;
    private PcStandIn pc;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Granted before the activity is built, so every startScan call here runs with the camera
        // already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(ScanActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        RemoteManager.getInstance().disconnectSse();
        if (pc != null) {
            pc.stop();
        }
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper until the condition holds, allowing up to 8 seconds for attempts
        // that pass through addresses that fail or hang.
        MainLooper.idleUntil(done, 8000);
    }

    /** Taps scan; the capture screen opens and hands back the code (the camera is a device). */
    private void scan(String code) {
        activity.startScan();
        // The scan request must target CustomScanStyleActivity. The code comes back with RESULT_OK
        // in the zxing RESULT extra, the way a finished capture returns it.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CustomScanStyleActivity.class.getName(), capture.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
    }

    /**
     * Tries to bind the server's HTTP address and port, and returns false instead of throwing
     * while another socket still holds them.
     */
    private static boolean bind(ServerSocket socket) {
        try {
            socket.bind(new InetSocketAddress(PcStandIn.HOST, PcStandIn.HTTP_PORT));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private boolean indexOpened() {
        // peek leaves the intent queued, so this check can run many times inside waitFor without
        // using up the index launch.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && IndexActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void scannedCodeConnectsOpensTheIndexAndIsSaved() throws Exception {
        pc = PcStandIn.start();
        scan(pc.qrCode());
        waitFor(this::indexOpened);
        assertNotNull(pc.find("/presenter", "HelloPresenter"));
        ScanBean saved = (ScanBean) PreferenceCache.getInstance(activity).getObject(SAVED);
        // The saved bean's RdmNO must equal the server's remote key, which shows the scanned data
        // was stored as parsed.
        assertEquals(pc.getRemoteKey(), saved.getRdmNO());
    }

    @Test
    public void recentConnectionRetriesTheSavedCode() throws Exception {
        pc = PcStandIn.start();
        // Stores the server's code as if an earlier scan had saved it. retryConnect must read it
        // back and connect without a new scan.
        PreferenceCache.getInstance(activity).putObject(SAVED, BeanParser.parseScan(pc.qrCode()));
        activity.retryConnect();
        waitFor(this::indexOpened);
        assertEquals(pc.getRemoteKey(), pc.find("/presenter", "HelloPresenter").json().get("remoteKey").getAsString());
    }

    @Test
    public void aNewScanWhileAnAttemptRunsConnectsToTheNewCodesPc() throws Exception {
        pc = PcStandIn.start();
        // the code's second address accepts the connection and never answers
        try (ServerSocket silent = new ServerSocket(PcStandIn.HTTP_PORT, 50, InetAddress.getByName("127.0.0.2"))) {
            // Accepted sockets are kept open, so the app's connection stays pending rather than
            // being refused or closed.
            List<Socket> held = new CopyOnWriteArrayList<>();
            new Thread(() -> {
                try {
                    while (true) {
                        held.add(silent.accept());
                    }
                } catch (IOException e) {
                    // closed
                }
            }).start();
            // Nothing in this test binds 127.0.0.9. The second address is the silent socket, and
            // once held is non-empty the attempt is waiting there.
            scan("{\"RdmNO\":\"1\",\"StrokeSyncPort\":\"7018\",\"AnalogMousePort\":\"7019\",\"IPList\":[\"127.0.0.9\",\"127.0.0.2\"]}");
            waitFor(() -> !held.isEmpty());
            // A second scan made while the first attempt hangs must switch to the server's code
            // and reach the index.
            scan(pc.qrCode());
            waitFor(this::indexOpened);
            assertNotNull(pc.find("/presenter", "HelloPresenter"));
        }
    }

    @Test
    public void badCodeUnreachablePcAndNoWifiEndInTheirMessages() throws Exception {
        scan("not a code");
        // Text that is not connection data must end in the scan-failure toast straight away, with
        // no wait.
        assertEquals("二维码扫描失败", ShadowToast.getTextOfLatestToast());

        // no PC answers on the code's addresses (the port is held, so no other test run's stand-in answers)
        try (ServerSocket noPc = new ServerSocket()) {
            // Reuse-address lets the bind succeed while an earlier socket on the port lingers in
            // TIME_WAIT. The loop retries every 100 ms for up to two minutes until the bind
            // succeeds.
            noPc.setReuseAddress(true);
            for (long end = System.currentTimeMillis() + 120000; !bind(noPc); Thread.sleep(100)) {
                assertTrue(System.currentTimeMillis() < end);
            }
            // Accepts each connection and closes it at once, so the app's requests reach a socket
            // but never get an HTTP reply. The loop returns once the socket is closed at the end
            // of the try block.
            new Thread(() -> {
                while (true) {
                    try {
                        noPc.accept().close();
                    } catch (IOException e) {
                        return;
                    }
                }
            }).start();
            // Both listed addresses lead to the held port, so each attempt fails. The failure
            // toast must appear and the index must not open.
            scan("{\"RdmNO\":\"1\",\"StrokeSyncPort\":\"7018\",\"AnalogMousePort\":\"7019\",\"IPList\":[\"127.0.0.1\",\"127.0.0.1\"]}");
            waitFor(() -> "连接失败请查看帮助".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(indexOpened());
        }

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, startScan must show the connect-to-Wi-Fi message and start no
        // capture screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.startScan();
        assertEquals(activity.getString(R.string.scan_please_connect_wifi), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
