/*
 * Drives the settings, release-notes and about screens under Robolectric against a PcStandIn
 * server, whose update path setUp makes the app's update URL. Every screen opened through open()
 * has its controller kept so tearDown can destroy it before the server stops. openSettings waits
 * until the screen's own update.json request has reached the server. Waiting goes through await,
 * which idles the main looper while background I/O runs. The download test collects DownloadEvent
 * statuses by registering the test itself on EventBus.
 */
package com.midero.android.mobile_teaching.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midero.android.mobile_teaching.AppConfig;
import com.midero.android.mobile_teaching.MainLooper;
import com.midero.android.mobile_teaching.binding.ActivitySettingBinding;
import com.midero.android.mobile_teaching.binding.ActivityVersionCheckBinding;
import com.midero.android.mobile_teaching.scan.ScanActivity;

import com.yanzhenjie.permission.PermissionActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import pcstandin.PcStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Path the server logs for the update check; openSettings counts requests against it.
     */
    private static final String INFO = PcStandIn.UPDATE_PATH + "update.json";
    private PcStandIn pc;
    /**
     * Statuses from onDownload in arrival order; filled only while the test is registered on
     * EventBus.
     */
    private final List<DownloadEvent.DownloadStatus> events = new ArrayList<>();
    /**
     * Controllers from open(), destroyed in tearDown; the PermissionActivity built directly in the
     * last test is not among them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        pc = PcStandIn.start();
        // Makes the app's update check read whatever the test published with publishUpdate.
        AppConfig.updateUrl = "http://" + PcStandIn.HOST + ":" + PcStandIn.HTTP_PORT + PcStandIn.UPDATE_PATH;
    }

    @After
    public void tearDown() {
        // Destroyed screens leave EventBus, so no later test's events reach them.
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        pc.stop();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its layout and first
        // requests exist on return.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Subscribe
    public void onDownload(DownloadEvent event) {
        events.add(event.status);
    }

    /** Idles the main looper until done holds, waiting on background I/O for up to 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done, 10000);
    }

    /**
     * Returns the data binding of the view the activity set as its content, the first child of
     * android.R.id.content; the caller picks the binding type, since the cast is unchecked.
     */
    private static <T extends android.databinding.ViewDataBinding> T binding(android.app.Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return DataBindingUtil.getBinding(content.getChildAt(0));
    }

    private SettingActivity openSettings() throws Exception {
        // Counting before opening keeps an earlier check in the same test from ending the wait at
        // once: after one check, checks is 1 and the wait holds only once a second update.json
        // request is logged.
        final long checks = pc.requests().stream().filter(r -> INFO.equals(r.path)).count();
        SettingActivity activity = open(SettingActivity.class, null);
        await(() -> pc.requests().stream().filter(r -> INFO.equals(r.path)).count() > checks);
        return activity;
    }

    @Test
    public void newerVersionShowsTheMarkAndReleaseNotesListItsItems() throws Exception {
        // Version 2 with two release notes, which become the two list items checked below.
        pc.publishUpdate(2, "app-2.apk", new byte[100], "白板批注", "屏幕同步");
        final SettingActivity settings = openSettings();
        final ActivitySettingBinding b = binding(settings);
        // The mark shows only after the response is handled, which may come after the request is
        // logged.
        await(() -> b.ivNewIcon.getVisibility() == View.VISIBLE);

        settings.openReleaseNotes();
        // Robolectric records the started intent rather than launching it, so the test opens
        // VersionActivity itself with that intent.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(VersionActivity.class.getName(), intent.getComponent().getClassName());
        VersionActivity version = open(VersionActivity.class, intent);
        RecyclerView list = ((ActivityVersionCheckBinding) binding(version)).rvFunctions;
        // Idling lays out the RecyclerView so its second row exists as a child.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(((TextView) list.getChildAt(1)).getText().toString().contains("屏幕同步"));
    }

    @Test
    public void releaseNotesSayWhenThereIsNoInfoOrNoNewerVersion() throws Exception {
        // Nothing served: the check fails and there is no info to show.
        SettingActivity settings = openSettings();
        // No update was published, so the check found no version info.
        settings.openReleaseNotes();
        assertEquals("当前无版本信息！", ShadowToast.getTextOfLatestToast());

        pc.publishUpdate(1, "app-1.apk", new byte[10], "修复");
        final SettingActivity current = openSettings();
        // openReleaseNotes is retried inside the wait because the response may still be in flight;
        // until it is handled the no-info toast stays the latest one.
        await(() -> {
            current.openReleaseNotes();
            return "当前已经是最新版本！".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(View.GONE, ((ActivitySettingBinding) binding(current)).ivNewIcon.getVisibility());
    }

    @Test
    public void downloadWritesTheFileWithProgressThenAnExistingFileIsInstalled() throws Exception {
        // A 200000-byte file, for which the test expects at least one onProgress before onFinish.
        byte[] apk = new byte[200000];
        pc.publishUpdate(3, "app-3.apk", apk, "新功能");
        SettingActivity settings = openSettings();
        final ActivitySettingBinding sb = binding(settings);
        await(() -> sb.ivNewIcon.getVisibility() == View.VISIBLE);
        settings.openReleaseNotes();
        final VersionActivity version = open(VersionActivity.class, shadowOf(settings).getNextStartedActivity());
        // Granting storage up front lets the click start the download with no permission screen,
        // unlike the refused-permission test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final File file = new File(AppConfig.appDirPath, "app-3.apk");
        // Removing any earlier copy makes the length check below measure this download, and makes
        // the click download rather than install.
        file.delete();
        // Registered only around the click and the wait; the finally unregisters even when the
        // wait times out.
        EventBus.getDefault().register(this);
        try {
            final ActivityVersionCheckBinding b = binding(version);
            b.btnSubmit.performClick();
            // The button is disabled from the moment the download starts.
            assertFalse(b.btnSubmit.isEnabled());
            await(() -> events.contains(DownloadEvent.DownloadStatus.onFinish));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(events.contains(DownloadEvent.DownloadStatus.onProgress));
        // onFinish must be the last status, with no progress reported after it.
        assertEquals(DownloadEvent.DownloadStatus.onFinish, events.get(events.size() - 1));
        assertEquals(apk.length, file.length());
        assertEquals(100, version.submitButton.getProgress());
        assertTrue(version.submitButton.isEnabled());

        // The file now exists, so the same click installs instead of downloading.
        version.onDownloadClick();
        Intent install = shadowOf(version).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        // A content URI with a read grant lets the installer read the file.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The size behind the URI equals the published file's, so it resolves to the downloaded
        // file.
        assertEquals(apk.length, version.getContentResolver().openFileDescriptor(install.getData(), "r").getStatSize());
    }

    @Test
    public void disconnectLeavesOnlyTheScanScreen() throws Exception {
        // Opened first, so the scan screen lies beneath settings.
        ScanActivity scan = open(ScanActivity.class, null);
        SettingActivity settings = openSettings();
        settings.disconnect();
        assertTrue(settings.isFinishing());
        assertFalse(scan.isFinishing());
        assertEquals("连接已断开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionName() {
        AboutActivity about = open(AboutActivity.class, null);
        // Only direct children of the layout's root are searched, not nested views.
        ViewGroup root = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        boolean shown = false;
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            shown |= child instanceof TextView && "1.0".equals(((TextView) child).getText().toString());
        }
        assertTrue(shown);
    }

    @Test
    public void aRefusedStoragePermissionLeavesTheDownloadButtonForAnotherTry() throws Exception {
        pc.publishUpdate(2, "app-2.apk", new byte[100], "修复");
        SettingActivity settings = openSettings();
        final ActivitySettingBinding sb = binding(settings);
        await(() -> sb.ivNewIcon.getVisibility() == View.VISIBLE);
        settings.openReleaseNotes();
        VersionActivity version = open(VersionActivity.class, shadowOf(settings).getNextStartedActivity());
        ActivityVersionCheckBinding b = binding(version);
        // No permission was granted, so the click asks for storage through PermissionActivity.
        b.btnSubmit.performClick();
        assertFalse(b.btnSubmit.isEnabled());

        // The recorded permission intent is used to build PermissionActivity directly, so its
        // result can be delivered by hand.
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, shadowOf(version).getNextStartedActivity()).setup().get();
        // Both permissions denied, as a user refusing; the button must be enabled again for
        // another try.
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(b.btnSubmit.isEnabled());
    }
}
