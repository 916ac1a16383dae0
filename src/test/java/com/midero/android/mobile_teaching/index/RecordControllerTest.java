/*
 * Tests RecordController through the index screen's record item. Tapping starts a recording and
 * posts RecordScreen DOING. A second tap opens a menu whose stop-and-save sends STOP, then shows a
 * SaveDialog whose name is sent in an autoSave command. An empty name is refused. RecordScreen
 * events pushed from the PC start or stop the local recorder and change the item's icon. setUp
 * grants the audio and storage permissions and finds the item's icon; tearDown stops any recording
 * the shared controller still holds.
 */
package com.midero.android.mobile_teaching.index;

import static com.midero.android.mobile_teaching.views.IndexScreen.tap;
import static com.midero.android.mobile_teaching.views.IndexScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.remote.RemoteCommandSender;
import com.midero.android.mobile_teaching.views.IndexScreen;
import com.midero.android.mobile_teaching.views.SaveDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import pcstandin.PcStandIn;

@RunWith(RobolectricTestRunner.class)
public class RecordControllerTest {

    private IndexScreen screen;
    private ImageView icon;

    @Before
    public void setUp() throws Exception {
        screen = IndexScreen.open();
        // Granting on the application shadow makes the app's permission checks for recording and
        // file access pass.
        shadowOf(screen.activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View item = IndexScreen.find(screen.activity.getWindow().getDecorView(), "微课录制");
        // The view found by its text may sit inside the clickable grid item, so the loop climbs to
        // that item to reach its icon.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        icon = (ImageView) item.findViewById(R.id.item_index_layout_img);
    }

    @After
    public void tearDown() {
        // getInstance hands back one shared controller, so a recording left running would carry
        // into the next test unless it is stopped here.
        RecordController.getInstance(new RemoteCommandSender()).stopMp3Recording();
        screen.close();
    }

    private View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void tapRecordsAndTheMenuStopsAndSavesUnderTheTypedName() {
        screen.tapItem("微课录制");
        screen.waitForSent("RecordScreen", c -> "DOING".equals(c.get("actionName").getAsString()));
        // While recording, the icon is an AnimationDrawable that is kept running.
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());

        screen.tapItem("微课录制");
        tap(latestDialog(), "停止并保存");
        screen.waitForSent("RecordScreen", c -> "STOP".equals(c.get("actionName").getAsString()));
        // After STOP, the newest dialog is the SaveDialog, where the name is typed.
        SaveDialog save = (SaveDialog) ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.edt_name)).setText("第三课");
        tap(latestDialog(), "保存");
        // Only the save request carries cmd, so the has check skips the earlier DOING and STOP
        // messages.
        JsonObject saved = screen.waitForSent("RecordScreen", c -> c.has("cmd") && "autoSave".equals(c.get("cmd").getAsString()));
        assertEquals("第三课", saved.get("targetName").getAsString());
        waitFor(() -> !save.isShowing());
    }

    @Test
    public void anEmptyNameIsRefusedAndSendsNothing() throws Exception {
        RecordController.getInstance(new RemoteCommandSender()).showSaveDialog(screen.activity);
        SaveDialog save = (SaveDialog) ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.edt_name)).setText("");
        tap(latestDialog(), "保存");
        assertEquals("名称不得为空", ShadowToast.getTextOfLatestToast());
        // The 300 ms gives any wrongly sent request time to arrive before the test checks that no
        // RecordScreen reached the PC.
        Thread.sleep(300);
        for (PcStandIn.Request request : screen.pc.requests()) {
            assertTrue(request.toString(), !"RecordScreen".equals(request.type()));
        }
        assertTrue(save.isShowing());
    }

    @Test
    public void aPostAudioEventStartsTheRecorderAndStopEndsIt() {
        RecordController recorder = RecordController.getInstance(new RemoteCommandSender());
        // With "@post" in audioSrc, the phone starts its own audio recorder, seen through the
        // recording flag.
        screen.pc.push("{\"type\":\"RecordScreen\",\"stop\":false,\"pause\":false,\"audioSrc\":[\"@post\"]}");
        waitFor(() -> recorder.recording);
        // The recorder must have written at least one file in the app path.
        assertTrue(new File(com.shuyu.waveview.FileUtils.getAppPath()).list().length > 0);

        screen.pc.push("{\"type\":\"RecordScreen\",\"stop\":true,\"pause\":false}");
        waitFor(() -> !recorder.recording);
        // Stopping resets the icon to the static icon_record image.
        assertEquals(R.drawable.icon_record, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPauseFromThePcWhileIdleShowsTheStoppedRecordingIcon() {
        screen.pc.push("{\"type\":\"RecordScreen\",\"stop\":false,\"pause\":true}");
        // A pause while nothing is recording shows the record_frame image, not animated.
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.record_frame);
        assertFalse(((AnimationDrawable) icon.getDrawable()).isRunning());
    }
}
