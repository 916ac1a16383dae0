/*
 * Sends one string as a single UDP datagram to serverAddress on port 3000, without waiting for a
 * reply.
 */
package com.midero.android.mobile_teaching.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpSender {

    /**
     * Static and public, so callers can change it before send. It is resolved on every call.
     */
    public static String serverAddress = "172.16.0.174";

    /**
     * 发送信息
     *
     * @param message
     * @throws IOException
     */
    public static void send(String message) throws IOException {
        // Each call binds local port 3001 and closes the socket in finally, freeing the port even
        // when sending throws.
        DatagramSocket datagramSocket = new DatagramSocket(3001);
        try {
            // Encoded with the platform default charset.
            byte[] messageBytes = message.getBytes();
            DatagramPacket dp = new DatagramPacket(messageBytes, messageBytes.length, InetAddress.getByName(serverAddress), 3000);
            datagramSocket.setSoTimeout(5000);
            datagramSocket.send(dp);
        } finally {
            datagramSocket.close();
        }
    }

}
