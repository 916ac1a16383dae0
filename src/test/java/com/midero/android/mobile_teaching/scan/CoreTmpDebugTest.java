package com.midero.android.mobile_teaching.scan;

import static org.junit.Assert.assertEquals;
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

import java.util.function.BooleanSupplier;

import pcstandin.PcStandIn;

/** Scan → capture result → connect to the PC → index screen, against the PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreTmpDebugTest {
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(ScanActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        RemoteManager.getInstance().refresh();
        if (pc != null) {
            pc.stop();
        }
    }

    java.util.List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();
    @org.greenrobot.eventbus.Subscribe
    public void on(com.midero.android.mobile_teaching.bean.EventBusBean b) { log.add(b.getType() + "@" + Thread.currentThread().getName()); }
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 8000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out " + ShadowToast.getTextOfLatestToast() + " " + log, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps scan; the capture screen opens and hands back the code (the camera is a device). */
    private void scan(String code) {
        activity.startScan();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CustomScanStyleActivity.class.getName(), capture.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
    }

    private boolean indexOpened() {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && IndexActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void badCodeUnreachablePcAndNoWifiEndInTheirMessages() throws Exception {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        scan("not a code");
        assertEquals("二维码扫描失败", ShadowToast.getTextOfLatestToast());

        scan("{\"RdmNO\":\"1\",\"StrokeSyncPort\":\"7018\",\"AnalogMousePort\":\"7019\",\"IPList\":[\"127.0.0.1\",\"127.0.0.1\"]}");
        waitFor(() -> "连接失败请查看帮助".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.startScan();
        assertEquals(activity.getString(R.string.scan_please_connect_wifi), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
