/*
 * Tests MrdpDataSource by sending hand-built UDP datagrams from a second socket over loopback and
 * reading them back one byte at a time. send frames each packet as a 4-byte stream id and a 4-byte
 * sequence number, both big-endian as ByteBuffer writes them by default, followed by the ASCII
 * payload. open finds a free port, stores it in port and opens the source there, so every test
 * calls open before send. The tests cover ordering by sequence, dropping repeats and the failure
 * on a new stream id.
 */
package com.google.android.exoplayer2.ext.mrdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MrdpDataSourceTest {
    private int port;

    private static void send(DatagramSocket pc, int port, int streamId, int sequence, String payload) throws IOException {
        byte[] data = payload.getBytes(StandardCharsets.US_ASCII);
        // For stream 7, sequence 10 and payload "a", the packet is 9 bytes: 8 of header, then one
        // data byte.
        byte[] packet = ByteBuffer.allocate(8 + data.length).putInt(streamId).putInt(sequence).put(data).array();
        pc.send(new DatagramPacket(packet, packet.length, InetAddress.getByName("127.0.0.1"), port));
    }

    /** A source reading from a free local port, which it keeps in port. */
    private MrdpDataSource open() throws IOException {
        // Port 0 lets the system pick a free port; the probe is closed before the source opens, so
        // the port is free for it.
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            port = probe.getLocalPort();
        }
        MrdpDataSource source = new MrdpDataSource(null, 2000, 3000);
        source.open(new DataSpec(Uri.parse("mrdp://127.0.0.1:" + port)));
        return source;
    }

    @Test
    public void readsPacketsInSequenceOrderWithoutDuplicatesUntilTheStreamChanges() throws IOException {
        MrdpDataSource source = open();
        try (DatagramSocket pc = new DatagramSocket()) {
            send(pc, port, 7, 10, "a");
            send(pc, port, 7, 12, "de");
            send(pc, port, 7, 11, "bc");
            send(pc, port, 7, 11, "bc");
            send(pc, port, 7, 13, "f");
            send(pc, port, 8, 14, "x");
            StringBuilder read = new StringBuilder();
            byte[] buffer = new byte[1];
            // Sent as 10, 12, 11, 11, 13, the six bytes must come out as a, bc, de, f: ordered by
            // sequence, with the repeated 11 skipped.
            while (read.length() < 6) {
                assertEquals(1, source.read(buffer, 0, 1));
                read.append((char) buffer[0]);
            }
            assertEquals("abcdef", read.toString());
            try {
                // The packet after sequence 13 has stream id 8, and reading it must throw "Stream
                // changed".
                source.read(buffer, 0, 1);
                fail("a new stream id must fail the read");
            } catch (IOException e) {
                assertEquals("Stream changed", e.getMessage());
            }
        } finally {
            source.close();
        }
    }

    @Test
    public void aDuplicateAfterAPauseInReadingIsStillDropped() throws Exception {
        MrdpDataSource source = open();
        try (DatagramSocket pc = new DatagramSocket()) {
            byte[] buffer = new byte[1];
            send(pc, port, 7, 10, "a");
            assertEquals(1, source.read(buffer, 0, 1));
            ShadowSystemClock.advanceBy(Duration.ofMillis(700)); // reading pauses
            send(pc, port, 7, 10, "a");
            send(pc, port, 7, 11, "b");
            // The next read must give 'b', so the resent 10 is still recognised as already read
            // after the gap in Robolectric time.
            assertEquals(1, source.read(buffer, 0, 1));
            assertEquals('b', (char) buffer[0]);
        } finally {
            source.close();
        }
    }
}
