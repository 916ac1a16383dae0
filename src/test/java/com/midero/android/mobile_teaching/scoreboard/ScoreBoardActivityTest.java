/*
 * Checks ScoreBoardActivity against a PcStandIn server whose event stream setUp opens; setUp waits
 * until the server counts one client. The board is opened in one of three ways: from a parsed
 * Teams event in the intent, from the index screen, or with no extras. Its data-bound rows are
 * read through DataBindingUtil. Score changes are judged by the last Teams request the server got
 * on /classroomControl, and list changes by Teams events the server pushes. TeamsEvents counts
 * SSE_TEAM_BEAN events on the main thread, so a test can wait for a given number of them.
 */
package com.midero.android.mobile_teaching.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.midero.android.mobile_teaching.MainLooper;
import com.midero.android.mobile_teaching.bean.EventBusBean;
import com.midero.android.mobile_teaching.binding.ActivityScoreBoardBinding;
import com.midero.android.mobile_teaching.binding.ItemScoreboardBinding;
import com.midero.android.mobile_teaching.parser.BeanParser;
import com.midero.android.mobile_teaching.index.IndexActivity;
import com.midero.android.mobile_teaching.remote.RemoteManager;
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
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import pcstandin.PcStandIn;

@RunWith(RobolectricTestRunner.class)
public class ScoreBoardActivityTest {
    /**
     * Two teams, Red with 3 and Blue with 0. Blue starts at the floor of zero, so a minus on it
     * must change nothing.
     */
    private static final String TWO_TEAMS = "{\"type\":\"Teams\",\"client\":\"PC\",\"showScoreBoad\":true,"
            + "\"teams\":[{\"name\":\"Red\",\"score\":3},{\"name\":\"Blue\",\"score\":0}]}";
    private PcStandIn pc;

    @Before
    public void setUp() throws Exception {
        pc = PcStandIn.start();
        RemoteManager.getInstance().init(PcStandIn.HOST, pc.getRemoteKey(), "7018", "7019");
        RemoteManager.getInstance().openTeacherSse(); // opens the PC's event stream
        // Exactly one event-stream client must be counted before a test runs, so the pushes in the
        // tests have a client to reach.
        waitUntil(() -> pc.sseClients() == 1);
    }

    @After
    public void tearDown() {
        RemoteManager.getInstance().disconnectSse();
        pc.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done, 5000);
    }

    /** Waits for the PC's last Teams command to have showScoreBoad as given. */
    private JsonObject lastTeams(boolean shown) throws InterruptedException {
        // Polls until the last Teams request has showScoreBoad equal to shown. It then calls find
        // again instead of carrying the request out of the lambda.
        waitUntil(() -> {
            PcStandIn.Request teams = pc.find("/classroomControl", "Teams");
            return teams != null && teams.json().get("showScoreBoad").getAsBoolean() == shown;
        });
        return pc.find("/classroomControl", "Teams").json();
    }

    /**
     * The activity's layout is the first child of android.R.id.content, and DataBindingUtil
     * returns the binding attached to that root view.
     */
    private static ActivityScoreBoardBinding binding(ActivityController<ScoreBoardActivity> controller) {
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        return DataBindingUtil.getBinding(content.getChildAt(0));
    }

    private static ItemScoreboardBinding row(ActivityScoreBoardBinding b, int position) {
        // Returns null for a position the RecyclerView has not laid out. Tests therefore idle the
        // main looper after the list changes and before reading a row.
        RecyclerView.ViewHolder holder = b.rvScoreboard.findViewHolderForAdapterPosition(position);
        return DataBindingUtil.getBinding(holder.itemView);
    }

    private static ActivityController<ScoreBoardActivity> openWith(String teamsEvent) {
        Intent intent = new Intent();
        // The extra holds what BeanParser.parseTeam makes of the event text, the same bean the app
        // gets from a Teams event.
        intent.putExtra("team_bean", BeanParser.parseTeam(teamsEvent));
        return Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup();
    }

    @Test
    public void opensWithTheTeamsFromATeamsEvent() {
        ActivityScoreBoardBinding b = binding(openWith(TWO_TEAMS));
        assertEquals(View.VISIBLE, b.rvScoreboard.getVisibility());
        assertEquals(View.GONE, b.flEmpty.getVisibility());
        assertEquals(2, b.rvScoreboard.getAdapter().getItemCount());
        assertEquals("Blue", row(b, 1).itemScoreboardNameText.getText().toString());
        assertEquals("3", row(b, 0).itemScoreboardScoreText.getText().toString());
    }

    @Test
    public void aScoreChangeReachesThePcButNeverBelowZero() throws Exception {
        ActivityScoreBoardBinding b = binding(openWith(TWO_TEAMS));
        // Blue's minus at 0 must leave it at 0, and Red's plus takes 3 to 4. Only one Teams
        // request may be sent in all, which shows the minus at zero sent none.
        row(b, 1).itemScoreboardMinusImg.performClick();
        row(b, 0).itemScoreboardPlusImg.performClick();
        JsonObject teams = lastTeams(true);
        assertEquals(4, teams.getAsJsonArray("teams").get(0).getAsJsonObject().get("score").getAsInt());
        assertEquals(0, teams.getAsJsonArray("teams").get(1).getAsJsonObject().get("score").getAsInt());
        assertEquals(1, pc.requests().stream().filter(r -> "Teams".equals(r.type())).count());
        // Idling lets the adapter rebind row 0 before its text is read as "4".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", row(b, 0).itemScoreboardScoreText.getText().toString());
    }

    @Test
    public void teamsEventsUpdateTheListAndAHideEventCloses() throws Exception {
        ActivityController<ScoreBoardActivity> controller = openWith(TWO_TEAMS);
        ActivityScoreBoardBinding b = binding(controller);
        // A pushed Teams event replaces the list with a single team, Green with 7.
        pc.push("{\"type\":\"Teams\",\"client\":\"PC\",\"showScoreBoad\":true,\"teams\":[{\"name\":\"Green\",\"score\":7}]}");
        waitUntil(() -> b.rvScoreboard.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Green", row(b, 0).itemScoreboardNameText.getText().toString());
        // A Teams event with showScoreBoad false and no teams must finish the board.
        pc.push("{\"type\":\"Teams\",\"client\":\"PC\",\"showScoreBoad\":false,\"teams\":[]}");
        waitUntil(() -> controller.get().isFinishing());
    }

    public static class TeamsEvents {
        /**
         * Adds one for each event whose type is SSE_TEAM_BEAN and nothing for any other type.
         */
        int count;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(EventBusBean bean) {
            count += bean.getType().equals("SSE_TEAM_BEAN") ? 1 : 0;
        }
    }

    private static ActivityController<ScoreBoardActivity> openFromIndex(IndexActivity index) {
        // Opens the board the way a user would, by tapping the 计分板 entry on the index, and builds
        // the activity from the intent the index started.
        IndexScreen.tap(index.getWindow().getDecorView(), "计分板");
        return Robolectric.buildActivity(ScoreBoardActivity.class, shadowOf(index).getNextStartedActivity()).setup();
    }

    @Test
    public void reopenedFromTheIndexAfterAScoreChangeItListsThePcsTeams() throws Exception {
        TeamsEvents events = new TeamsEvents();
        EventBus.getDefault().register(events);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ActivityController<ScoreBoardActivity> board = openFromIndex(index);
        // The waited-for counts trace one SSE_TEAM_BEAN on opening. The push and the plus bring
        // the count to 3, and leaving the board brings a fourth.
        waitUntil(() -> events.count == 1);
        pc.push(TWO_TEAMS);
        waitUntil(() -> binding(board).rvScoreboard.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        row(binding(board), 0).itemScoreboardPlusImg.performClick();
        waitUntil(() -> events.count == 3);
        board.pause().stop().destroy();
        waitUntil(() -> events.count == 4);

        // Reopening must list the teams as the server last had them, with Red at 4 from the plus
        // made before the board closed.
        ActivityScoreBoardBinding b = binding(openFromIndex(index));
        waitUntil(() -> b.rvScoreboard.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", row(b, 0).itemScoreboardScoreText.getText().toString());
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void opensEmptyWithoutTeamsShowsTheBoardAndLeavingHidesIt() throws Exception {
        ActivityController<ScoreBoardActivity> controller = Robolectric.buildActivity(ScoreBoardActivity.class).setup();
        ActivityScoreBoardBinding b = binding(controller);
        // Without a team_bean extra, the empty view shows and the list is hidden. The server must
        // still get a shown Teams request with an empty teams array, and leaving must then send
        // one with showScoreBoad false.
        assertEquals(View.VISIBLE, b.flEmpty.getVisibility());
        assertEquals(View.GONE, b.rvScoreboard.getVisibility());
        assertEquals(0, lastTeams(true).getAsJsonArray("teams").size());
        controller.pause().stop().destroy();
        lastTeams(false);
    }
}
