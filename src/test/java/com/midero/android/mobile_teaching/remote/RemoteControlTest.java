/*
 * Drives RemoteManager and RemoteControl against a PcStandIn server on the local host, and gathers
 * every EventBus event the app posts into one list that the tests poll. setUp starts the server
 * and then registers this subscriber. tearDown closes the event stream, unregisters, and then
 * stops the server. The first test follows one session from connecting, through UDP datagrams and
 * HTTP commands, to a server restart. The second test checks that closing UDP gives the listen
 * port back.
 */
package com.midero.android.mobile_teaching.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.midero.android.mobile_teaching.bean.EventBusBean;
import com.midero.android.mobile_teaching.bean.LockScreenBean;
import com.midero.android.mobile_teaching.bean.RaceBean;
import com.midero.android.mobile_teaching.bean.ReConnBean;
import com.midero.android.mobile_teaching.bean.SSEUserInfoBean;
import com.midero.android.mobile_teaching.bean.SelectStudentBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import pcstandin.PcStandIn;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    /**
     * Subscribers run on whatever thread posts the event, so items may be added while waitFor
     * streams over the list. A copy-on-write list lets those streams read a snapshot without a
     * ConcurrentModificationException.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private PcStandIn pc;

    @Subscribe
    public void onEvent(EventBusBean bean) {
        // Records the payload when there is one and the type string otherwise, so asserts can
        // match either a bean such as LockScreenBean or a name such as SSE_INIT_SUCCESS.
        events.add(bean.getObj() != null ? bean.getObj() : bean.getType());
    }

    @Subscribe
    public void onReConn(ReConnBean bean) {
        // Turns each reconnect notice into a string such as "reconnected false", so waitFor can
        // find the drop and the recovery by plain equality.
        events.add("reconnected " + bean.isReConn());
    }

    @Before
    public void setUp() throws Exception {
        pc = PcStandIn.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        RemoteManager.getInstance().disconnectSse();
        EventBus.getDefault().unregister(this);
        pc.stop();
    }

    /**
     * Polls the condition every 20 ms and idles the Robolectric main looper on each pass so that
     * work posted to the main thread runs. The deadline is checked only while the condition is
     * still false, and the failure message lists the events seen so far.
     */
    private void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out; events: " + events, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits up to 5 seconds for an event of the given class and returns the first one recorded, so
     * an earlier event of that class wins over later ones.
     */
    private <T> T waitForEvent(Class<T> type) throws InterruptedException {
        waitFor(() -> events.stream().anyMatch(type::isInstance), 5000);
        return type.cast(events.stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void connectsToTheNextHostSendsCommandsAndReconnects() throws Exception {
        RemoteManager manager = RemoteManager.getInstance();
        // init is called with one set of values and setConnectionInfo then replaces them with the
        // server's host, key and ports.
        manager.init("127.0.0.1", "old", "1", "2");
        manager.setConnectionInfo(PcStandIn.HOST, pc.getRemoteKey(), "" + PcStandIn.STROKE_PORT, "" + PcStandIn.MOUSE_PORT);
        manager.openTeacherSse();
        waitFor(() -> events.contains("SSE_INIT_SUCCESS"), 5000);
        // The presenter greeting that the server received must carry the key given to
        // setConnectionInfo, not the "old" one passed to init.
        assertEquals(pc.getRemoteKey(), pc.find("/presenter", "HelloPresenter").json().get("remoteKey").getAsString());

        manager.sendUdpToSendPort("stroke");
        manager.sendUdpToListenPort("mouse");
        // The two datagrams go to different ports and may arrive in either order, so the test
        // waits until each port has one before checking the bodies.
        waitFor(() -> pc.find(":" + PcStandIn.STROKE_PORT, null) != null && pc.find(":" + PcStandIn.MOUSE_PORT, null) != null, 5000);
        assertEquals("stroke", pc.find(":" + PcStandIn.STROKE_PORT, null).body);
        assertEquals("mouse", pc.find(":" + PcStandIn.MOUSE_PORT, null).body);

        // commands go out with the PC's JSON names and come back as its events
        manager.postLockScreen(true);
        assertTrue(waitForEvent(LockScreenBean.class).isOn());
        SSEUserInfoBean student = new SSEUserInfoBean();
        student.uname = "Li Lei";
        student.uid = "7";
        RaceBean race = new RaceBean();
        race.setOn(true);
        race.setId("0.1");
        race.setStartTime(42);
        race.setWinner(student);
        race.setScore(100);
        SelectStudentBean select = new SelectStudentBean();
        select.setOn(true);
        select.setSelected(student);
        RemoteCommandSender sender = new RemoteCommandSender();
        sender.sendRace(manager.getControlUrl(), race, null);
        sender.sendSelectStudent(manager.getControlUrl(), select, null);
        // Every field set above must survive the round trip. Joined as id, start time, score,
        // winner name and uid, they read "0.1 42 100 Li Lei 7".
        RaceBean raceEvent = waitForEvent(RaceBean.class);
        assertEquals("0.1 42 100 Li Lei 7", raceEvent.getId() + " " + raceEvent.getStartTime() + " "
                + raceEvent.getScore() + " " + raceEvent.getWinner().uname + " " + raceEvent.getWinner().uid);
        assertEquals("Li Lei", waitForEvent(SelectStudentBean.class).getSelected().uname);

        // Stopping the server must produce a reconnect notice of false. A new server on the same
        // fixed host and ports must then bring a notice of true within 8 seconds.
        pc.stop();
        waitFor(() -> events.contains("reconnected false"), 5000);
        pc = PcStandIn.start();
        waitFor(() -> events.contains("reconnected true"), 8000);
        // Reconnecting must not post a second SSE_INIT_SUCCESS, so the count stays at the one from
        // the first connection.
        assertEquals(1, events.stream().filter("SSE_INIT_SUCCESS"::equals).count());
    }

    @Test
    public void disconnectingUdpLeavesTheListenPortFree() throws Exception {
        int port;
        // Binding port 0 lets the OS pick a free port, and closing the probe frees that port for
        // RemoteControl to take.
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        new RemoteControl(PcStandIn.HOST, pc.getRemoteKey(), "7018", String.valueOf(port)).disconnectUdp();
        // Binding the same port again throws if disconnectUdp left its socket open, and that
        // exception fails the test.
        new DatagramSocket(port).close();
    }
}
