/*
 * Drives CountDownActivity under Robolectric against a PcStandIn server, checking both what the
 * screen shows and the CountDown messages that reach the PC. setUp clears the presenter and timer
 * singletons and points RemoteManager at the server. Each test then opens the screen, works the
 * picker wheels and buttons, and polls the server's latest CountDown request until it matches a
 * predicate. Messages from the PC are simulated by passing parsed JSON straight to
 * CountDownPresenter.onReceive. Posted UI work and callbacks only run when the main looper is
 * idled, so the helpers idle it while they wait.
 */
package com.midero.android.mobile_teaching.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.midero.android.mobile_teaching.binding.ActivityCountDownBinding;
import com.midero.android.mobile_teaching.parser.BeanParser;
import com.midero.android.mobile_teaching.remote.RemoteManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Predicate;

import pcstandin.PcStandIn;

@RunWith(RobolectricTestRunner.class)
public class CountDownActivityTest {
    private PcStandIn pc;

    @Before
    public void setUp() throws Exception {
        // The presenter and its timer are process-wide singletons: each test starts with new ones.
        for (Class<?> singleton : new Class<?>[]{CountDownPresenter.class, CountDownTimerManager.class}) {
            // The reset needs each class to declare a static field named "instance". If one is
            // missing, getDeclaredField throws and setUp fails. Passing null as the target works
            // only because the field is static.
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The server is started first because its remote key is one of the arguments RemoteManager
        // is initialised with.
        pc = PcStandIn.start();
        RemoteManager.getInstance().init(PcStandIn.HOST, pc.getRemoteKey(), "7018", "7019");
    }

    @After
    public void tearDown() {
        pc.stop();
    }

    private static ActivityCountDownBinding binding(ActivityController<CountDownActivity> controller) {
        // The inflated layout is the first child of the content frame. getBinding returns the
        // binding attached to that root view.
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        return DataBindingUtil.getBinding(content.getChildAt(0));
    }

    /** Opens the screen on a fresh countdown, once the PC has been told of it (on false, 01:00). */
    private ActivityController<CountDownActivity> open() throws InterruptedException {
        ActivityController<CountDownActivity> controller = Robolectric.buildActivity(CountDownActivity.class).setup();
        // Just opening the screen must post a switched-off CountDown of 60000 ms, the picker's
        // default of 01:00. Waiting for it here also keeps the tests from racing this first post.
        assertEquals(60000, lastCountDown(c -> !c.get("on").getAsBoolean()).get("lifeSpan").getAsLong());
        return controller;
    }

    /** Drags a wheel of the picker by whole rows (positive: to later values). */
    private static void turn(View wheel, int rows) {
        // Row height is 22 sp converted to pixels, times 4. For example, at one pixel per sp a row
        // is 88 px.
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, wheel.getResources().getDisplayMetrics()) * 4f;
        // A negative y drags upward, toward later values. The extra half row goes in the same
        // direction as the turn. With 88 px rows, rows 30 gives y = -30.5 * 88 = -2684. Rows -1
        // gives +132, one row back. Rows 0 gives 0, so the wheel does not move.
        float y = -(rows + Math.signum(rows) * 0.5f) * row;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
    }

    /** Sets the picker (which opens at 01:00) to minutes:seconds and presses start. */
    private static void start(ActivityCountDownBinding b, int minutes, int seconds) {
        // The container's first child holds the wheels: index 0 is minutes and index 1 is seconds.
        ViewGroup wheels = (ViewGroup) b.pickerContainer.getChildAt(0);
        // The picker starts at 01:00, so the minute wheel moves by minutes - 1. start(b, 0, 30)
        // turns the minute wheel back one row and the seconds wheel forward 30.
        turn(wheels.getChildAt(0), minutes - 1);
        turn(wheels.getChildAt(1), seconds);
        b.resumeButton.performClick();
        // Idling lets the click handler and the UI updates it posts finish before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the stand-in's last CountDown to match. */
    private JsonObject lastCountDown(Predicate<JsonObject> expected) throws InterruptedException {
        JsonObject last = null;
        // Polls every 20 ms for up to 5 s. Each round idles the main looper so the activity's
        // callbacks posted there can run and send.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            PcStandIn.Request request = pc.find("/classroomControl", "CountDown");
            // A null request means nothing has been posted yet. The loop keeps polling rather than
            // failing at once.
            last = request == null ? null : request.json();
            if (last != null && expected.test(last)) {
                return last;
            }
        }
        // The message reports the last CountDown seen, or null if none ever arrived.
        throw new AssertionError("the PC's last CountDown: " + last);
    }

    private static boolean running(JsonObject c) {
        // A hidden countdown, which is what leaving the screen while it runs produces, does not
        // count as running even though it is still on.
        return c.get("on").getAsBoolean() && !c.get("paused").getAsBoolean() && !c.get("hidden").getAsBoolean();
    }

    private static void assertShowsRunning(ActivityCountDownBinding b, boolean running) {
        // The end and resume buttons are shown alternately. The label shows the pause text while
        // running and the start text otherwise.
        assertEquals(running ? View.VISIBLE : View.GONE, b.endButton.getVisibility());
        assertEquals(running ? View.GONE : View.VISIBLE, b.resumeButton.getVisibility());
        assertEquals(running ? "暂停" : "开始", b.timerClickText.getText().toString());
    }

    @Test
    public void startPostsARunningCountDownAndShowsTheProgress() throws Exception {
        ActivityCountDownBinding b = binding(open());
        start(b, 0, 30);
        // A picked 00:30 must reach the PC as a lifeSpan of 30000 ms, marked with client
        // "Android".
        JsonObject posted = lastCountDown(CountDownActivityTest::running);
        assertEquals(30000, posted.get("lifeSpan").getAsLong());
        assertEquals("Android", posted.get("client").getAsString());
        assertEquals(View.VISIBLE, b.countdownView.getVisibility());
        assertEquals(View.GONE, b.pickerContainer.getVisibility());
        assertShowsRunning(b, true);
    }

    @Test
    public void pauseThenStartResumesTheSameCountDown() throws Exception {
        ActivityCountDownBinding b = binding(open());
        start(b, 0, 30);
        // startTime is kept so the resumed message can be checked to continue this countdown
        // rather than begin a new one.
        long startTime = lastCountDown(CountDownActivityTest::running).get("startTime").getAsLong();
        // While running, endButton pauses the countdown, as the next wait for paused shows.
        b.endButton.performClick();
        lastCountDown(c -> c.get("paused").getAsBoolean());
        assertShowsRunning(b, false);
        b.resumeButton.performClick();
        JsonObject resumed = lastCountDown(CountDownActivityTest::running);
        assertEquals(startTime, resumed.get("startTime").getAsLong());
        assertEquals(30000, resumed.get("lifeSpan").getAsLong());
        assertShowsRunning(b, true);
    }

    @Test
    public void underTenSecondsIsRefused() throws Exception {
        ActivityCountDownBinding b = binding(open());
        // Five seconds is below the ten-second minimum, so only the toast appears.
        start(b, 0, 5);
        assertEquals("倒计时不能少于10秒", ShadowToast.getTextOfLatestToast());
        assertShowsRunning(b, false);
        // The 300 ms gives any wrongly sent CountDown time to arrive. The last one must still be
        // the switched-off message from open().
        Thread.sleep(300);
        assertFalse(pc.find("/classroomControl", "CountDown").json().get("on").getAsBoolean());
    }

    @Test
    public void anotherClientsPauseMovesTheScreenToPausedAndAndroidsOwnIsIgnored() throws Exception {
        ActivityCountDownBinding b = binding(open());
        start(b, 0, 30);
        long startTime = lastCountDown(CountDownActivityTest::running).get("startTime").getAsLong();
        // The same paused message is sent twice, first marked "Android" and then "PC". The screen
        // ignores its own echo and follows the PC. An elapsedTime of 12000 out of 30000 leaves
        // 18000 ms, shown as 00:18.
        String paused = "{\"type\":\"CountDown\",\"client\":\"%s\",\"on\":true,\"paused\":true,\"lifeSpan\":30000,"
                + "\"elapsedTime\":12000,\"startTime\":" + startTime + "}";
        CountDownPresenter.getInstance().onReceive(BeanParser.parseCountDown(String.format(paused, "Android")));
        assertShowsRunning(b, true);
        CountDownPresenter.getInstance().onReceive(BeanParser.parseCountDown(String.format(paused, "PC")));
        assertShowsRunning(b, false);
        assertEquals("00:18", textOf(b));
    }

    /** The circle's text (which it also gives as its content description). */
    private static String textOf(ActivityCountDownBinding b) {
        // The content description is read because the circle's text is not exposed as a TextView.
        return String.valueOf(b.countdownView.getContentDescription());
    }

    @Test
    public void presenterRebuildsElapsedAndPausedTimeFromTheClock() throws Exception {
        // With no screen open, a running countdown from the PC: elapsed = clock - start - pausedTime.
        long now = System.currentTimeMillis();
        // pausedTime is passed but elapsedTime is not, so elapsed is rebuilt as 20001 - 5000 =
        // 15001 ms. That leaves 60000 - 15001 = 44999 ms, which shows as 00:44.
        CountDownPresenter.getInstance().onReceive(BeanParser.parseCountDown("{\"client\":\"PC\",\"on\":true,"
                + "\"lifeSpan\":60000,\"startTime\":" + (now - 20001) + ",\"pausedTime\":5000}"));
        ActivityController<CountDownActivity> controller = Robolectric.buildActivity(CountDownActivity.class).setup();
        ActivityCountDownBinding b = binding(controller);
        // Advances the looper's clock by one second so the timer's scheduled ticks run before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertShowsRunning(b, true);
        // Remaining seconds are recomputed from the real time the test has taken. Comparing
        // zero-padded mm:ss strings orders them like numbers, so the shown value must lie between
        // this floor and 00:44.
        long left = (44999 - (System.currentTimeMillis() - now)) / 1000; // 44 s unless this took long
        String shown = textOf(b);
        assertTrue(shown, shown.compareTo(String.format("%02d:%02d", left / 60, left % 60)) >= 0 && shown.compareTo("00:44") <= 0);
        // Destroying the screen while the countdown runs must send it hidden, not switched off.
        controller.pause().stop().destroy();
        lastCountDown(c -> c.get("hidden").getAsBoolean());
        // Paused on the PC: pausedTime = clock - start - elapsed, and resuming adds the pause.
        now = System.currentTimeMillis();
        // Here elapsedTime is given while paused, so pausedTime is rebuilt as 50000 - 30000 =
        // 20000 ms, and 30000 ms remain (00:30). Resuming a moment later adds that extra wait to
        // pausedTime, which is why it must fall in [20000, 21000).
        CountDownPresenter.getInstance().onReceive(BeanParser.parseCountDown("{\"client\":\"PC\",\"on\":true,"
                + "\"paused\":true,\"lifeSpan\":60000,\"startTime\":" + (now - 50000) + ",\"elapsedTime\":30000}"));
        b = binding(Robolectric.buildActivity(CountDownActivity.class).setup());
        assertShowsRunning(b, false);
        assertEquals("00:30", textOf(b));
        b.resumeButton.performClick();
        long pausedTime = lastCountDown(CountDownActivityTest::running).get("pausedTime").getAsLong();
        assertTrue(String.valueOf(pausedTime), pausedTime >= 20000 && pausedTime < 21000);
    }

    @Test
    public void leavingWhileRunningHidesAndLeavingStoppedCloses() throws Exception {
        ActivityController<CountDownActivity> controller = open();
        start(binding(controller), 0, 30);
        lastCountDown(CountDownActivityTest::running);
        // Leaving while running only hides the countdown: the next message is still on.
        controller.pause().stop().destroy();
        lastCountDown(c -> c.get("hidden").getAsBoolean() && c.get("on").getAsBoolean());
        controller = Robolectric.buildActivity(CountDownActivity.class).setup();
        ActivityCountDownBinding b = binding(controller);
        // Reopening the screen un-hides the hidden countdown, so it is reported as running again.
        lastCountDown(CountDownActivityTest::running);
        // pauseButton stops the countdown and returns the screen to the picker. The PC then gets
        // elapsedTime equal to the full 30000 ms lifeSpan.
        b.pauseButton.performClick();
        assertEquals(View.VISIBLE, b.pickerContainer.getVisibility());
        lastCountDown(c -> c.get("elapsedTime").getAsLong() == 30000);
        controller.pause().stop().destroy();
        JsonObject closed = lastCountDown(c -> !c.get("on").getAsBoolean());
        // Leaving a stopped countdown closes it with lifeSpan -1, unlike the 60000 that open()
        // posts for a fresh countdown.
        assertEquals(-1, closed.get("lifeSpan").getAsLong());
    }
}
