/*
 * Exercises IndexActivity through IndexScreen, which opens the screen with a PC server and offers
 * find, tap, shows and waitFor over view text. The tests cover the feature grid and settings
 * button, the lock toggle and its relay over EventBus, the presenter page panel and its picker
 * dialog, the leave command from the PC, and exiting on a double back press. PC messages are
 * injected with screen.pc.push. Requests the app sends are read back with screen.pc.find,
 * screen.pc.requests or waitForSent.
 */
package com.midero.android.mobile_teaching.index;

import static com.midero.android.mobile_teaching.views.IndexScreen.find;
import static com.midero.android.mobile_teaching.views.IndexScreen.shows;
import static com.midero.android.mobile_teaching.views.IndexScreen.tap;
import static com.midero.android.mobile_teaching.views.IndexScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.bean.EventBusBean;
import com.midero.android.mobile_teaching.scan.ScanActivity;
import com.midero.android.mobile_teaching.setting.SettingActivity;
import com.midero.android.mobile_teaching.views.IndexScreen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pcstandin.PcStandIn;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    private IndexScreen screen;
    private View root;

    @Before
    public void setUp() throws Exception {
        screen = IndexScreen.open();
        // The decor view is used as the search root so both the content and the title bar can be
        // found by text.
        root = screen.activity.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    /** The lock mark beside 锁屏, or null. */
    private Object lockMark() {
        // Index 0 of getCompoundDrawables is the drawable left of the text. It is null while no
        // lock mark is set.
        return ((TextView) find(root, "锁屏")).getCompoundDrawables()[0];
    }

    /** Counts the PC's lock events (delivered on the main thread after the index's own). */
    public static class LockEvents {
        /**
         * Only SSE_LOCK_SCREEN events raise the count. Every other EventBusBean type adds 0.
         */
        int count;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(EventBusBean bean) {
            count += bean.getType().equals("SSE_LOCK_SCREEN") ? 1 : 0;
        }
    }

    @Test
    public void showsTheEightFeaturesAndTheSettingsButtonOpensSettings() {
        RecyclerView grid = screen.activity.findViewById(R.id.index_layout_rv);
        // The grid fills in after opening, so the test waits for all 8 children before reading
        // their labels.
        waitFor(() -> grid.getChildCount() == 8);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.item_index_layout_tv)).getText().toString());
        }
        assertEquals(Arrays.asList("拍照", "直播", "倒计时", "计分板", "锁屏", "抢答", "点名", "微课录制"), labels);

        // The top bar's first view carries the settings icon.
        ((ViewGroup) root.findViewById(R.id.tv_title).getParent()).getChildAt(0).performClick();
        // getNextStartedActivity returns the intent the click launched, so the click must have
        // called startActivity for SettingActivity.
        assertEquals(SettingActivity.class.getName(), shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockTogglesPostOnThenOffAndOnlyThePcsLockSetsTheMark() {
        LockEvents events = new LockEvents();
        // Registering before the first tap is needed so the relayed events from both taps are
        // counted.
        EventBus.getDefault().register(events);
        screen.tapItem("锁屏");
        screen.waitForSent("LockScreen", c -> c.get("on").getAsBoolean());
        // The mark appears as soon as the phone sends "on", before any relay returns.
        assertTrue(lockMark() != null);
        screen.tapItem("锁屏");
        screen.waitForSent("LockScreen", c -> !c.get("on").getAsBoolean());
        // The PC relays both commands back; the last one leaves the screens unlocked.
        waitFor(() -> events.count == 2);
        assertNull(lockMark());

        // A lock marked client "Android" is counted as an event but leaves the mark null. Only the
        // next one, from "PC", sets it.
        screen.pc.push("{\"type\":\"LockScreen\",\"on\":true,\"client\":\"Android\"}");
        waitFor(() -> events.count == 3);
        assertNull(lockMark());
        screen.pc.push("{\"type\":\"LockScreen\",\"on\":true,\"client\":\"PC\"}");
        waitFor(() -> lockMark() != null);
        EventBus.getDefault().unregister(events);
    }

    /** Drags the picker's wheel up by the given number of items. */
    private static void turnWheel(View wheel, int items) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        // Each item moves by the wheel's full height, and a negative y drags upward.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, -items * wheel.getHeight(), 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, -items * wheel.getHeight(), 0));
    }

    private View pickerWheel() {
        // The picker content is the OK button's grandparent, and the wheel is its third child, so
        // this depends on the dialog's layout.
        ViewGroup content = (ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").getParent().getParent();
        return content.getChildAt(2);
    }

    @Test
    public void presenterEventsDriveTheFlipPanelAndItsControlsReachThePc() {
        tap(root, "课件翻页");
        assertTrue(shows(root, "请先在电脑上打开课件并开始放映"));
        // A Presenter event with an id and pages replaces the prompt with "current/total".
        screen.pc.push("{\"type\":\"Presenter\",\"id\":\"ppt-1\",\"pageCount\":12,\"currentPage\":3}");
        waitFor(() -> shows(root, "3/12") && !shows(root, "请先在电脑上打开课件并开始放映"));

        tap(root, "下一页");
        waitFor(() -> shows(root, "4/12"));
        // Each arrow button sends NavigatePresenter with its direction and the id taken from the
        // pushed event.
        JsonObject next = screen.pc.find("/presenter", "NavigatePresenter").json();
        assertEquals("forward", next.get("direction").getAsString());
        assertEquals("ppt-1", next.get("id").getAsString());
        tap(root, "上一页");
        waitFor(() -> shows(root, "3/12"));
        assertEquals("backward", screen.pc.find("/presenter", "NavigatePresenter").json().get("direction").getAsString());

        // The picker: a cancelled pick sends nothing, a confirmed one sends its page.
        tap(root, "3/12");
        // This turn is thrown away by Cancel. The second pick turns 6 from page 3 and lands on 9.
        turnWheel(pickerWheel(), 2);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
        tap(root, "3/12");
        turnWheel(pickerWheel(), 6);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        waitFor(() -> shows(root, "9/12"));
        // Exactly one request with targetPage must exist: the one sent by OK. This proves that
        // Cancel sent nothing.
        int targets = 0;
        for (PcStandIn.Request request : screen.pc.requests()) {
            if ("NavigatePresenter".equals(request.type()) && request.json().has("targetPage")) {
                assertEquals(9, request.json().get("targetPage").getAsInt());
                targets++;
            }
        }
        assertEquals(1, targets);

        // A Presenter event without an id or pages puts the panel back to its prompt.
        screen.pc.push("{\"type\":\"Presenter\"}");
        waitFor(() -> shows(root, "请先在电脑上打开课件并开始放映") && !shows(root, "9/12"));
    }

    @Test
    public void teacherLeavingFinishesAllButTheScanScreen() {
        // The scan screen is created first so it is alive when the leave command arrives and can
        // be seen to survive.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        screen.pc.push("{\"type\":\"SetRemoteKey\"}");
        waitFor(() -> screen.activity.isFinishing());
        assertFalse(scan.isFinishing());
        assertEquals("您的电脑上已退出授课端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceExits() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the toast. The second, sent right after, finishes the
        // activity.
        screen.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.activity.isFinishing());
        screen.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(screen.activity.isFinishing());
    }
}
