package com.google.android.exoplayer2.ext.mrdp;

import java.nio.ByteBuffer;

/**
 * One datagram of the PC's screen stream: a 4-byte stream id and a 4-byte sequence number (both
 * big-endian), then the payload. Packets order by sequence, so the PriorityQueue hands out the
 * lowest first.
 */
final class MrdpPacket implements Comparable<MrdpPacket> {
    final int streamId;
    final int sequence;
    final byte[] payload;

    MrdpPacket(byte[] data, int offset, int length) {
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, length);
        this.streamId = buffer.getInt();
        this.sequence = buffer.getInt();
        this.payload = new byte[buffer.remaining()];
        buffer.get(this.payload);
    }

    @Override
    public int compareTo(MrdpPacket other) {
        return Integer.compare(this.sequence, other.sequence);
    }
}
