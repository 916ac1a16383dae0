/*
 * Walks one roll call through the dialog: opening, starting, a student chosen by the server,
 * scoring and closing. Each step waits both for the SelectStudent command sent to
 * /classroomControl and for the change it causes on screen; setUp and tearDown open and close the
 * index screen and its server per test.
 */
package com.midero.android.mobile_teaching.views;

import static com.midero.android.mobile_teaching.views.IndexScreen.find;
import static com.midero.android.mobile_teaching.views.IndexScreen.shows;
import static com.midero.android.mobile_teaching.views.IndexScreen.tap;
import static com.midero.android.mobile_teaching.views.IndexScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RollCallDialogTest {

    private IndexScreen screen;

    @Before
    public void setUp() throws Exception {
        screen = IndexScreen.open();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    @Test
    public void rollCallPicksAStudentScoresAndCloses() {
        // Tapping the item shows the dialog, taken as the latest one.
        screen.tapItem("点名");
        RollCallDialog dialog = (RollCallDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // Opening asks the PC to start; its relay of that command puts the dialog in INIT.
        screen.waitForSent("SelectStudent", c -> c.get("on").getAsBoolean() && !c.get("randomSelect").getAsBoolean());
        waitFor(() -> shows(root, "开始点名"));

        tap(root, "开始点名");
        // Starting sends a command with randomSelect true.
        screen.waitForSent("SelectStudent", c -> c.get("randomSelect").getAsBoolean());
        waitFor(() -> shows(root, "正在点名…") && !shows(root, "开始点名"));

        // The server's choice arrives with randomSelect false and the selected student.
        screen.pc.push("{\"type\":\"SelectStudent\",\"on\":true,\"randomSelect\":false,\"selected\":{\"uname\":\"李雷\",\"uid\":\"7\"}}");
        waitFor(() -> shows(root, "李雷") && find(root, "点赞").isEnabled());

        tap(root, "点赞");
        // Liking sends score 100 together with the selected student, checked by name below.
        JsonObject scored = screen.waitForSent("SelectStudent", c -> c.has("score") && c.get("score").getAsInt() == 100);
        assertEquals("李雷", scored.getAsJsonObject("selected").get("uname").getAsString());
        // The relayed score is FINISH: the name stays, the buttons go.
        waitFor(() -> !shows(root, "点赞"));
        assertTrue(shows(root, "李雷"));

        tap(root, "关闭");
        // Closing sends SelectStudent off, and the dialog is already dismissed.
        screen.waitForSent("SelectStudent", c -> !c.get("on").getAsBoolean());
        assertFalse(dialog.isShowing());
    }
}
