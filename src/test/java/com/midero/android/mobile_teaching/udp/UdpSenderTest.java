/*
 * Checks UdpSender against a PcStandIn server: two strokes sent back to back both arrive, and an
 * oversized send that fails does not keep the next send from going out.
 */
package com.midero.android.mobile_teaching.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.IOException;

import pcstandin.PcStandIn;

public class UdpSenderTest {

    @Test
    public void strokeReachesTheConfiguredServer() throws Exception {
        PcStandIn pc = PcStandIn.start();
        try {
            UdpSender.serverAddress = PcStandIn.HOST;
            UdpSender.send("{\"x\":0.5}");
            UdpSender.send("{\"x\":0.6}"); // the fixed local port is free again after each send
            // Polls for up to 5 s until both datagrams are logged; assertTrue fails the test once
            // the deadline passes.
            for (long end = System.currentTimeMillis() + 5000; pc.requests().size() < 2; Thread.sleep(20)) {
                assertTrue(System.currentTimeMillis() < end);
            }
            assertEquals("UDP :3000 {\"x\":0.6}", pc.find(":" + PcStandIn.UDP_PORT, null).toString());
        } finally {
            pc.stop();
        }
    }

    @Test
    public void aFailedSendFreesTheLocalPort() throws Exception {
        UdpSender.serverAddress = PcStandIn.HOST;
        try {
            UdpSender.send(new String(new char[70000]).replace('\0', 'x')); // longer than any datagram
            fail("an oversized datagram is refused");
        } catch (IOException expected) {
        }
        // This send must not throw; it needs no server listening, only a free local port.
        UdpSender.send("{\"x\":0.5}");
    }
}
