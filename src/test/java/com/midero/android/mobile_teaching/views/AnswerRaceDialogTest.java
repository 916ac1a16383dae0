/*
 * Tests the race dialog against a PcStandIn server: setUp opens the index screen, taps the race
 * item and keeps the dialog and its decor view for text lookups. Tests read the Race commands the
 * dialog sends to /classroomControl through waitForSent and push Race messages from the server to
 * move the dialog between states.
 */
package com.midero.android.mobile_teaching.views;

import static com.midero.android.mobile_teaching.views.IndexScreen.shows;
import static com.midero.android.mobile_teaching.views.IndexScreen.tap;
import static com.midero.android.mobile_teaching.views.IndexScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
public class AnswerRaceDialogTest {

    /**
     * A Race-on message for id r1 with a winner; tests append the score and closing brace, so
     * score 0 and score 100 give the unscored and scored forms.
     */
    private static final String WINNER = "{\"type\":\"Race\",\"on\":true,\"id\":\"r1\",\"startTime\":5,"
            + "\"winner\":{\"uname\":\"韩梅梅\",\"uid\":\"3\"},\"score\":";

    private IndexScreen screen;
    private AnswerRaceDialog dialog;
    private View root;

    @Before
    public void setUp() throws Exception {
        screen = IndexScreen.open();
        screen.tapItem("抢答");
        dialog = (AnswerRaceDialog) ShadowDialog.getLatestDialog();
        root = dialog.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    @Test
    public void raceStartsThreeSecondsPastThePcTimeAndShowsTheWinner() {
        // Opening sends Race off with a fresh id; its relay (off with an id) is INIT.
        JsonObject opened = screen.waitForSent("Race", c -> !c.get("on").getAsBoolean());
        waitFor(() -> shows(root, "开始抢答"));

        // before and after bracket the tap: startTime must be 3000 ms past the server's time, read
        // during the tap. With before 1000 and after 1200, startTime must lie between 4000 and
        // 4400.
        long before = System.currentTimeMillis();
        tap(root, "开始抢答");
        JsonObject started = screen.waitForSent("Race", c -> c.get("on").getAsBoolean());
        long after = System.currentTimeMillis();
        // Starting the race asked the server for its time.
        assertNotNull(screen.pc.find("/time", null));
        long startTime = started.get("startTime").getAsLong();
        assertTrue(startTime + " not 3 s past the PC's time",
                startTime >= before + 3000 && startTime <= after + 3000 + (after - before));
        // The start keeps the id the dialog sent on opening.
        assertEquals(opened.get("id"), started.get("id"));
        waitFor(() -> shows(root, "抢答中…"));

        screen.pc.push(WINNER + "0}");
        waitFor(() -> shows(root, "韩梅梅") && IndexScreen.find(root, "点赞").isEnabled());
        // A score of 100 finishes the race: the like button goes and the winner's name stays.
        screen.pc.push(WINNER + "100}");
        waitFor(() -> !shows(root, "点赞"));
        assertTrue(shows(root, "韩梅梅"));
    }

    @Test
    public void raceOffClosesTheDialogOnlyWithoutAnId() {
        waitFor(() -> shows(root, "开始抢答"));
        screen.pc.push(WINNER + "0}");
        waitFor(() -> shows(root, "韩梅梅"));
        // Race off with the current id resets the dialog to its start button without closing it.
        screen.pc.push("{\"type\":\"Race\",\"on\":false,\"id\":\"r1\"}");
        waitFor(() -> shows(root, "开始抢答"));
        assertTrue(dialog.isShowing());
        // Race off with no id closes the dialog.
        screen.pc.push("{\"type\":\"Race\",\"on\":false}");
        waitFor(() -> !dialog.isShowing());
    }
}
