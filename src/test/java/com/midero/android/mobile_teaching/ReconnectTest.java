/*
 * Tests how the app reacts to losing its PC link: a floating countdown window appears when the SSE
 * connection to PcStandIn drops, and dialogs are raised by the android.uclass.conn.true broadcast
 * and by ReConnBean events on EventBus. setUp resets two process-wide singletons by reflection,
 * allows overlays and starts pc; tearDown closes the SSE connection and stops pc. await waits in
 * real time, whereas idleFor advances the looper clock to run countdown ticks. A reconnect must
 * close the window or dialog and show a toast, and a countdown that runs out must start
 * ScanActivity.
 */
package com.midero.android.mobile_teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.midero.android.mobile_teaching.bean.ReConnBean;
import com.midero.android.mobile_teaching.demo.FloatWindowManager;
import com.midero.android.mobile_teaching.index.IndexActivity;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.scan.ScanActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import pcstandin.PcStandIn;

@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {
    private PcStandIn pc;

    @Before
    public void setUp() throws Exception {
        // Process-wide singletons: the window manager keeps an earlier test's application, and
        // screens that earlier tests left open are still on the event bus.
        for (Field instance : new Field[]{FloatWindowManager.class.getDeclaredField("instance"),
                EventBus.class.getDeclaredField("defaultInstance")}) {
            // The fields are static, so null is the receiver; EventBus.getDefault builds a new bus
            // when defaultInstance is null.
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Makes Settings.canDrawOverlays report true, for the floating window.
        ShadowSettings.setCanDrawOverlays(true);
        pc = PcStandIn.start();
    }

    @After
    public void tearDown() {
        RemoteManager.getInstance().disconnectSse();
        pc.stop();
    }

    /** Idles the main looper (without moving its clock) until done holds, for up to 20 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done, 20000);
    }

    /** The floating window's status text, or null while it is not shown. */
    private static TextView floatingText() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The floating window is among the views added straight to the window manager; the one
        // whose tree holds tv_progress_dialog carries its status text.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            TextView text = view.findViewById(R.id.tv_progress_dialog);
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void lostStreamShowsTheFloatingWindowUntilThePcReturnsOrTheCountEnds() throws Exception {
        RemoteManager.getInstance().init(PcStandIn.HOST, pc.getRemoteKey(), "7018", "7019");
        RemoteManager.getInstance().openTeacherSse();
        // The SSE link must be up before pc is stopped, or there would be no connection to lose.
        await(() -> pc.sseClients() == 1);
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity index = controller.get();

        pc.stop();
        await(() -> floatingText() != null);
        String shown = floatingText().getText().toString();
        // The text is a fixed prefix followed by the seconds left, so with 10 left, the text after
        // one second of looper time must end in 9.
        int left = Integer.parseInt(shown.substring("网络中断正在重连,请稍后...".length()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("网络中断正在重连,请稍后..." + (left - 1), floatingText().getText().toString());

        pc = PcStandIn.start();
        await(() -> floatingText() == null);
        assertEquals("重新连接成功", ShadowToast.getTextOfLatestToast());
        // The reconnected app says hello to the PC again.
        await(() -> pc.find("/presenter", "HelloPresenter") != null);

        pc.stop();
        await(() -> floatingText() != null);
        // Twelve seconds of looper time run the count out: the window goes away, ScanActivity is
        // started from the index screen, and the disconnect toast is the latest one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertNull(floatingText());
        assertEquals(ScanActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        assertEquals("连接已断开", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }

    @Test
    public void receiverAndIndexBaseDialogsShowOnLossAndCloseOnReconnect() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("android.uclass.conn.true").putExtra("MESSAGE", false));
        // The broadcast's receiver shows its dialog within a second of looper time; MESSAGE true
        // then closes it and shows the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        app.sendBroadcast(new Intent("android.uclass.conn.true").putExtra("MESSAGE", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("重新连接成功", ShadowToast.getTextOfLatestToast());

        ActivityController<IndexBaseActivity> controller = Robolectric.buildActivity(IndexBaseActivity.class).setup();
        IndexBaseActivity screen = controller.get();
        EventBus.getDefault().post(new ReConnBean(false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.alertDialog.isShowing());
        EventBus.getDefault().post(new ReConnBean(true));
        // This is checked without idling, so the reconnect event is handled within post on this
        // thread.
        assertFalse(screen.alertDialog.isShowing());
        controller.destroy();
    }

    @Test
    public void indexBaseShowsOneDialogAtATimeAndItsScreenClosesIt() {
        ActivityController<IndexBaseActivity> controller = Robolectric.buildActivity(IndexBaseActivity.class).setup();
        IndexBaseActivity screen = controller.get();
        // A screen opened while the link was down gets the reconnect without a dialog of its own.
        EventBus.getDefault().post(new ReConnBean(true));
        assertEquals("重新连接成功", ShadowToast.getTextOfLatestToast());

        EventBus.getDefault().post(new ReConnBean(false));
        AlertDialog first = screen.alertDialog;
        // A second loss while the first dialog shows must not leave that dialog open once the
        // reconnect arrives.
        EventBus.getDefault().post(new ReConnBean(false));
        EventBus.getDefault().post(new ReConnBean(true));
        assertFalse(first.isShowing());

        EventBus.getDefault().post(new ReConnBean(false));
        // Destroying the screen during a loss closes its dialog, and 11 s later it has started
        // nothing, so its countdown ended with it.
        controller.destroy();
        assertFalse(screen.alertDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void receiverShowsOneDialogAndCountsDownAgainAfterATimeout() {
        Context app = RuntimeEnvironment.getApplication();
        Intent lost = new Intent("android.uclass.conn.true").putExtra("MESSAGE", false);
        app.sendBroadcast(lost);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A repeat loss while the dialog shows; after 15 s of looper time the dialog is gone and
        // ScanActivity has been started from the application.
        app.sendBroadcast(lost);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(first.isShowing());
        assertEquals(ScanActivity.class.getName(), shadowOf((android.app.Application) app).getNextStartedActivity().getComponent().getClassName());

        app.sendBroadcast(lost);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // android.R.id.custom wraps the view that an AlertDialog gets from setView; its first
        // child is the tip text.
        TextView tip = (TextView) ((ViewGroup) second.findViewById(android.R.id.custom)).getChildAt(0);
        assertTrue(tip.getText().toString().startsWith("网络异常,与pc端断开连接,正在重连..."));
        app.sendBroadcast(new Intent("android.uclass.conn.true").putExtra("MESSAGE", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
    }
}
