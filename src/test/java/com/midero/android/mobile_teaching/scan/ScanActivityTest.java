/*
 * Starts ScanActivity under Robolectric with a faked Wi-Fi connection and checks what the scan
 * screen shows and does: the network name, the help pages, a double back press to exit, and the
 * ring animation across pause and resume. startOnWifi sets the connectivity and Wi-Fi shadows
 * before the activity is built. It then sends a connectivity broadcast and idles the main looper,
 * so each test begins after the activity has handled one network change.
 */
package com.midero.android.mobile_teaching.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.scan.help.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    private ActivityController<ScanActivity> startOnWifi(String ssid) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // WifiManager reports the SSID wrapped in double quotes, so the test adds them. The screen
        // must then show "Classroom" without them.
        shadowOf(wifi.getConnectionInfo()).setSSID("\"" + ssid + "\"");
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        // Android delivers the sticky connectivity broadcast as soon as the receiver registers.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Walks the view tree depth first and returns true only for a TextView whose text is exactly
     * the given text and which is shown, meaning it and its ancestors are visible and attached. A
     * hidden match counts as no match, and the search moves on to the next sibling.
     */
    private static boolean showsText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void startsOnTheScanScreenWithTheWifiName() {
        ScanActivity activity = startOnWifi("Classroom").get();
        assertTrue(showsText(activity.getWindow().getDecorView(), "Classroom"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next connectivity broadcast must make the screen show "无"
        // where the Wi-Fi name was.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(activity.getWindow().getDecorView(), "无"));
    }

    @Test
    public void helpPagesFollowThePagerAndClose() {
        ScanActivity scan = startOnWifi("Classroom").get();
        scan.openHelp();
        // openHelp starts HelpActivity through an intent, and the test builds the help screen from
        // that same intent so its extras carry over.
        Intent started = shadowOf(scan).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
        ViewPager pager = help.findViewById(R.id.vPager);
        // The pager has three pages. Moving to index 2, the last page, must check the third radio
        // button in rdoGroup once the main looper has run the page change.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) ((android.widget.RadioGroup) help.findViewById(R.id.rdoGroup)).getChildAt(2)).isChecked());
        help.closeActivity();
        assertTrue(help.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        ScanActivity activity = startOnWifi("Classroom").get();
        // The same ACTION_DOWN event is sent twice with no clock advance between the presses, so
        // the second press falls inside the two-second window. The first press only shows the
        // "再按一次退出" toast and leaves the activity running.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRingsStopWithTheScreenAndRippleAgainOnResume() {
        ActivityController<ScanActivity> controller = startOnWifi("Classroom");
        android.view.View ring = controller.get().findViewById(R.id.img_outer);
        // A resume starts a ripple at half size; Robolectric plays an animator to its end at the
        // next idle that moves the clock.
        controller.pause().stop().restart().resume();
        // Stopping again before the clock moves cancels the new ripple at its starting scale, so
        // the ring still reads 0.5 after 100 ms pass.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0.5f, ring.getScaleX(), 0f);

        // Resuming again starts a fresh ripple, and the 100 ms idle plays it to its end at full
        // scale 1.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1f, ring.getScaleX(), 0f);
    }
}
