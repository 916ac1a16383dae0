/*
 * Reads a stream of UDP datagrams, unicast or multicast, as an ExoPlayer DataSource, putting
 * packets in sequence order before it hands out their payload bytes. open binds the socket and
 * clears the state. read calls receive to pull datagrams into a priority queue until the packet at
 * the head can be accepted, then copies that payload out over one or more calls. close releases
 * the socket and clears the state again. The queue, remainingBytes, lastSequence and
 * currentStreamId carry over between read calls, so read must follow a successful open.
 */
package com.google.android.exoplayer2.ext.mrdp;

import android.net.Uri;
import android.os.SystemClock;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.util.PriorityQueue;

public final class MrdpDataSource implements DataSource {
    private InetAddress address;
    private int currentStreamId;
    /**
     * The packet counters are logged and cleared every 100 accepted packets, so the lost ratio
     * covers only the latest window.
     */
    private int dupOrLateCount;
    private int goodCount;
    private int lastSequence;
    private int lostCount;
    private boolean opened;
    private long lastReceiveTime = 0;
    private final TransferListener listener;
    private MulticastSocket multicastSocket;
    private final DatagramPacket packet;
    private PriorityQueue<MrdpPacket> queue;
    /**
     * Bytes of the accepted head packet's payload not yet copied out; zero makes read choose a new
     * head packet.
     */
    private int remainingBytes;
    private DatagramSocket socket;
    private InetSocketAddress socketAddress;
    private final int timeoutMs;
    private Uri uri;

    public MrdpDataSource(TransferListener listener) {
        this(listener, 2000);
    }

    public MrdpDataSource(TransferListener listener, int maxPacketSize) {
        this(listener, maxPacketSize, 8000);
    }

    public MrdpDataSource(TransferListener listener, int maxPacketSize, int socketTimeoutInMillis) {
        this.listener = listener;
        this.timeoutMs = socketTimeoutInMillis;
        // One buffer is reused for every received datagram, and maxPacketSize caps the size of
        // each one.
        this.packet = new DatagramPacket(new byte[maxPacketSize], 0, maxPacketSize);
        this.queue = new PriorityQueue<>();
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.uri = dataSpec.uri;
        String host = this.uri.getHost();
        int port = this.uri.getPort();
        // The socket is bound to this resolved host and the URI's port, so for unicast the URI
        // names the local endpoint to listen on.
        this.address = InetAddress.getByName(host);
        this.socketAddress = new InetSocketAddress(this.address, port);
        if (this.address.isMulticastAddress()) {
            this.multicastSocket = new MulticastSocket(this.socketAddress);
            this.socket = this.multicastSocket;
            this.multicastSocket.joinGroup(this.address);
        } else {
            this.socket = new DatagramSocket(this.socketAddress);
        }
        this.socket.setSoTimeout(this.timeoutMs);
        this.opened = true;
        if (this.listener != null) {
            this.listener.onTransferStart();
        }
        reset();
        // -1 reports an unknown length, because the stream has no defined end.
        return -1L;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        while (this.remainingBytes == 0) {
            if (this.queue.size() > 0) {
                MrdpPacket p = this.queue.peek();
                // The first accepted packet after reset fixes the stream id, and a later head
                // packet with another id fails the read.
                if (this.currentStreamId >= 0) {
                    if (this.currentStreamId != p.streamId) {
                        throw new IOException("Stream changed");
                    }
                } else {
                    this.currentStreamId = p.streamId;
                }
                boolean bof = this.lastSequence < 0;
                // Example: with lastSequence 10 and head sequence 13, gap is 3. The packet is
                // accepted only after more than 600 ms since the last acceptance or with over 100
                // packets queued, and is then counted as 2 lost.
                int gap = bof ? 1 : p.sequence - this.lastSequence;
                long now = SystemClock.elapsedRealtime();
                // Accept the head packet when it is the first, the next in sequence, or one past a hole
                // that waiting any longer will not fill
                if (bof || 1 == gap || gap < -300 || (gap > 1 && (now - this.lastReceiveTime > 600 || this.queue.size() > 100))) {
                    if (p.payload.length == 0) {
                        this.queue.poll();
                    }
                    this.goodCount++;
                    if (gap > 1) {
                        this.lostCount += gap - 1;
                        System.out.println(">>>>MrdpDataSource: LOST " + (gap - 1) + " since " + this.lastSequence);
                    }
                    this.remainingBytes = p.payload.length;
                    this.lastSequence = p.sequence;
                    this.lastReceiveTime = now;
                    if (this.listener != null) {
                        this.listener.onBytesTransferred(this.remainingBytes);
                    }
                    if (this.goodCount == 100) {
                        System.out.println(">>>>MrdpDataSource:good=" + this.goodCount + ",dup or late=" + this.dupOrLateCount + ",lost=" + this.lostCount + ",lost ratio=" + ((this.lostCount * 1.0f) / this.goodCount));
                        this.dupOrLateCount = 0;
                        this.lostCount = 0;
                        this.goodCount = 0;
                    }
                } else if (gap <= 0) {
                    // A gap from -300 to 0 marks a duplicate or a packet behind the stream
                    // position, so it is dropped without copying.
                    this.queue.poll();
                    this.dupOrLateCount++;
                } else {
                    // The hole may still fill, so another datagram is received before the head is
                    // looked at again.
                    receive();
                }
            } else {
                receive();
            }
        }
        // The accepted packet stays at the head until it is fully copied, so the offset follows
        // from remainingBytes: a 1316-byte payload read with readLength 1000 yields 1000 bytes,
        // then 316.
        MrdpPacket p2 = this.queue.peek();
        int payloadOffset = p2.payload.length - this.remainingBytes;
        int copyLength = Math.min(this.remainingBytes, readLength);
        System.arraycopy(p2.payload, payloadOffset, buffer, offset, copyLength);
        this.remainingBytes -= copyLength;
        if (this.remainingBytes == 0) {
            this.queue.poll();
        }
        return copyLength;
    }

    @Override
    public void close() {
        this.uri = null;
        if (this.multicastSocket != null) {
            try {
                this.multicastSocket.leaveGroup(this.address);
            } catch (IOException e) {
            }
            this.multicastSocket = null;
        }
        if (this.socket != null) {
            this.socket.close();
            this.socket = null;
        }
        this.address = null;
        this.socketAddress = null;
        if (this.opened) {
            this.opened = false;
            if (this.listener != null) {
                this.listener.onTransferEnd();
            }
        }
        // Clearing the queue keeps a reopened source from serving packets left from the previous
        // session.
        reset();
    }

    private void reset() {
        this.remainingBytes = 0;
        this.lastSequence = -1;
        this.currentStreamId = -1;
        this.lastReceiveTime = 0L;
        this.lostCount = 0;
        this.goodCount = 0;
        this.dupOrLateCount = 0;
        this.queue.clear();
    }

    private void receive() throws IOException {
        // Blocks for at most timeoutMs, after which the socket throws an IOException that read
        // passes to its caller.
        this.socket.receive(this.packet);
        this.queue.add(new MrdpPacket(this.packet.getData(), this.packet.getOffset(), this.packet.getLength()));
    }
}
