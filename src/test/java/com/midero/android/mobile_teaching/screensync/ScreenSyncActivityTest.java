/*
 * Checks the screen-sync activity's playback, long-press right click and close paths against a
 * PcStandIn server. Each test starts the server, points RemoteManager at it, and picks a free UDP
 * port on the server host for the mrdp stream address. The screen opens in one of three ways: from
 * an index screen reacting to a pushed RemoteDesktop event, from a tap on the index, or directly
 * with the URL in the mrdpVideoUrl extra. Stop requests are counted as RemoteDesktop requests with
 * on false on /classroomControl.
 */
package com.midero.android.mobile_teaching.screensync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.midero.android.mobile_teaching.MainLooper;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.index.IndexActivity;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.views.IndexScreen;
import com.midero.android.mobile_teaching.views.FloatingCloseButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import pcstandin.PcStandIn;

@RunWith(RobolectricTestRunner.class)
public class ScreenSyncActivityTest {
    private PcStandIn pc;
    private String streamUrl;

    @Before
    public void connect() throws IOException {
        pc = PcStandIn.start();
        RemoteManager.getInstance().init(PcStandIn.HOST, pc.getRemoteKey(), "7018", "7019");
        // A UDP socket bound to port 0 on the server host gets a free port from the OS. The socket
        // is closed at once, and only the port number is kept in the mrdp URL.
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName(PcStandIn.HOST))) {
            streamUrl = "mrdp://" + PcStandIn.HOST + ":" + probe.getLocalPort();
        }
    }

    @After
    public void stopPc() {
        RemoteManager.getInstance().disconnectSse();
        pc.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        MainLooper.idleUntil(condition, 10000);
    }

    /**
     * Counts RemoteDesktop requests on /classroomControl whose on field is false and skips those
     * with on true, so each close adds exactly one.
     */
    private int remoteDesktopOffs() {
        int offs = 0;
        for (PcStandIn.Request request : pc.requests()) {
            if ("/classroomControl".equals(request.path) && "RemoteDesktop".equals(request.type())
                    && !request.json().get("on").getAsBoolean()) {
                offs++;
            }
        }
        return offs;
    }

    private IndexActivity openIndex() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The event stream is opened after the index exists, and the wait for a client means a
        // later push has a listener.
        RemoteManager.getInstance().openTeacherSse();
        waitFor(() -> pc.sseClients() > 0);
        return index;
    }

    /** The screen that the index opens plays the PC's screen stream; returns the stream's address. */
    private String playsTheStream(IndexActivity index) throws Exception {
        // The index starts the screen asynchronously. The wait uses peek so the intent is still
        // queued for getNextStartedActivity to take.
        waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(ScreenSyncActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ScreenSyncActivity> controller = Robolectric.buildActivity(ScreenSyncActivity.class, started).setup();
        ScreenSyncActivity screen = controller.get();
        final View palette = screen.findViewById(R.id.palette);
        // The PC stand-in sends its screen to the stream's address.
        waitFor(() -> palette.getVisibility() == View.VISIBLE);
        // The palette's width keeps a 1280 to 720 ratio to its height, rounded. For example, a
        // height of 360 must give a width of 640.
        assertEquals(Math.round(palette.getHeight() * 1280f / 720), palette.getLayoutParams().width);
        controller.pause().stop().destroy();
        return started.getStringExtra("mrdpVideoUrl");
    }

    @Test
    public void aRemoteDesktopEventOpensTheScreenThatPlaysTheStream() throws Exception {
        IndexActivity index = openIndex();
        // A RemoteDesktop event with on true and the stream URL as its resource path must make the
        // index open the screen with that same URL.
        pc.push("{\"type\":\"RemoteDesktop\",\"on\":true,\"resource\":{\"path\":\"" + streamUrl + "\"}}");
        assertEquals(streamUrl, playsTheStream(index));
    }

    @Test
    public void screenSyncOnTheIndexOpensTheScreenOnThePcsStream() throws Exception {
        IndexActivity index = openIndex();
        IndexScreen.tap(index.getWindow().getDecorView(), "屏幕同步");
        // On the tap path the URL comes from the PC, so only the scheme and host are fixed and the
        // port can be anything.
        assertTrue(playsTheStream(index).startsWith("mrdp://" + PcStandIn.HOST + ":"));
    }

    @Test
    public void aLongPressRightClicksWhereTheFingerIsOnTheSurface() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenSyncActivity.class)
                .putExtra("mrdpVideoUrl", streamUrl);
        ActivityController<ScreenSyncActivity> controller = Robolectric.buildActivity(ScreenSyncActivity.class, intent).setup();
        View surface = controller.get().findViewById(R.id.surface_view);
        long now = SystemClock.uptimeMillis();
        // The surface must use the event's local position. A press at half width and a quarter
        // height then maps to x 0.5 and y 0.25, not shifted by the offset.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                surface.getWidth() / 2f + 100, surface.getHeight() / 4f + 50, 0);
        down.offsetLocation(-100, -50); // as the surface gets it when it sits 100 by 50 from the screen's corner
        surface.dispatchTouchEvent(down);
        // One second of main-looper time lets the press count as long, after which the
        // right-button-down datagram goes to the mouse port.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> pc.find(":" + PcStandIn.MOUSE_PORT, null) != null);
        JsonObject click = pc.find(":" + PcStandIn.MOUSE_PORT, null).json();
        // Positions are sent as fractions of the surface size: 0.5 across and 0.25 down.
        assertEquals("RIGHTBUTTONDOWN", click.get("cmd").getAsString());
        assertEquals(0.5, click.get("x").getAsDouble(), 1e-6);
        assertEquals(0.25, click.get("y").getAsDouble(), 1e-6);
        controller.pause().stop().destroy();
    }

    @Test
    public void theCloseButtonAndTheCloseBroadcastTellThePcToStop() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenSyncActivity.class)
                .putExtra("mrdpVideoUrl", streamUrl);
        ActivityController<ScreenSyncActivity> controller = Robolectric.buildActivity(ScreenSyncActivity.class, intent).setup();
        ScreenSyncActivity closed = controller.get();
        ViewGroup screen = closed.findViewById(R.id.rl_screen);
        // The close button is found by its class among rl_screen's children, and the last match
        // found is the one kept.
        View close = null;
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i) instanceof FloatingCloseButton) {
                close = screen.getChildAt(i);
            }
        }
        // The click opens a dialog, and only confirming with its positive button goes ahead with
        // the close. One stop request must then reach the server and the screen must finish.
        close.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> remoteDesktopOffs() == 1);
        assertTrue(closed.isFinishing());
        controller.pause().stop().destroy();

        controller = Robolectric.buildActivity(ScreenSyncActivity.class, intent).setup();
        ScreenSyncActivity broadcastClosed = controller.get();
        // The close_video_page broadcast must close a second screen the same way, which raises the
        // stop count to 2.
        broadcastClosed.sendBroadcast(new Intent("close_video_page"));
        waitFor(() -> remoteDesktopOffs() == 2);
        assertTrue(broadcastClosed.isFinishing());
        controller.pause().stop().destroy();
    }
}
