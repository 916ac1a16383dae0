/*
 * Drives LiveActivity under Robolectric against a PcStandIn server that records the app's
 * requests. Each screen comes from open, which keeps its controller so that closeAndStopPc can
 * destroy any screen a test left alive and then stop pc if one was started. binding recovers the
 * data-binding object from the content view, so tests can click the start button and read the
 * timer and speed fields. waitFor polls until the app's background work has posted a VideoCast
 * request to "/presenter". The tests cover starting and stopping the stream, keeping the chosen
 * resolution, and the error text shown when nothing takes the stream.
 */
package com.ksyun.media.streamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midero.android.mobile_teaching.MainLooper;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.binding.LiveActivityBinding;
import com.midero.android.mobile_teaching.remote.RemoteManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import pcstandin.PcStandIn;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    private final List<ActivityController<LiveActivity>> opened = new ArrayList<>();
    private PcStandIn pc;

    @Before
    public void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application before each test, so the activity starts with camera,
        // storage and audio access already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void closeAndStopPc() {
        for (ActivityController<LiveActivity> controller : opened) {
            // Screens that a test already destroyed itself, such as the first one in the
            // resolution test, are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Only the tests that stream start a server, so pc can still be null here.
        if (pc != null) {
            pc.stop();
        }
    }

    private ActivityController<LiveActivity> open() {
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class).setup();
        opened.add(controller);
        // Runs main-looper tasks due within the next 100 ms of Robolectric time, so work the
        // activity posts during setup has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller;
    }

    private static LiveActivityBinding binding(LiveActivity activity) {
        // android.R.id.content holds the layout set as the content view; its first child is that
        // layout's root, which getBinding maps back to its binding.
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        MainLooper.idleUntil(condition, 10000);
    }

    private PcStandIn.Request videoCast() {
        return pc.find("/presenter", "VideoCast");
    }

    @Test
    public void startTellsThePcOnceStreamingAndShowsTheTimerStopTellsItOff() throws Exception {
        pc = PcStandIn.start();
        RemoteManager.getInstance().init(PcStandIn.HOST, pc.getRemoteKey(), "7018", "7019");
        LiveActivity activity = open().get();
        LiveActivityBinding binding = binding(activity);

        // Taken before the click, so a chronometer base set from elapsedRealtime at start must be
        // at least this value.
        long clicked = SystemClock.elapsedRealtime();
        binding.startBtn.performClick();
        waitFor(() -> videoCast() != null);
        assertTrue(videoCast().json().get("on").getAsBoolean());
        assertEquals(View.VISIBLE, binding.chronometerLayout.getVisibility());
        assertTrue(binding.chronometer.getBase() >= clicked);
        assertTrue(binding.tvNetworkSpeed.getText().toString().endsWith("B/s"));

        binding.startBtn.performClick();
        waitFor(() -> !videoCast().json().get("on").getAsBoolean());
        assertEquals(View.GONE, binding.chronometerLayout.getVisibility());
        // Sampling the traffic stops with the stream.
        binding.tvNetworkSpeed.setText("");
        // Two seconds of looper time would let a sampler that was still running write a new speed
        // into the cleared text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", binding.tvNetworkSpeed.getText().toString());
    }

    @Test
    public void theChosenResolutionIsKeptForTheNextOpening() {
        ActivityController<LiveActivity> first = open();
        TextView current = first.get().findViewById(R.id.resolution_current);
        assertEquals("普通", current.getText().toString());
        ((View) current.getParent()).performClick();
        first.get().findViewById(R.id.resolution_1080).performClick();
        assertEquals("高清", current.getText().toString());
        first.pause().stop().destroy();

        // A fresh activity shows the label that was picked on the destroyed one, so the choice
        // outlives the screen.
        TextView reopened = open().get().findViewById(R.id.resolution_current);
        assertEquals("高清", reopened.getText().toString());
    }

    @Test
    public void aStreamerErrorShowsTheReconnectText() throws Exception {
        // no PC at the connection's address (not even another test run's stand-in): nothing takes the stream
        RemoteManager.getInstance().init("127.0.0.9", "1", "7018", "7019");
        LiveActivity activity = open().get();
        LiveActivityBinding binding = binding(activity);
        assertFalse(binding.errorReConnText.isShown());

        binding.startBtn.performClick();
        // Once the start fails, the error text shows and the start button is left unselected.
        waitFor(() -> binding.errorReConnText.isShown());
        assertFalse(binding.startBtn.isSelected());
    }
}
