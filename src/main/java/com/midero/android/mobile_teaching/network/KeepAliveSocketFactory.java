/*
 * Creates unconnected sockets with TCP keep-alive on, plus per-socket probe timing where the
 * platform internals it needs are reachable. configureKeepAlive reaches the socket's file
 * descriptor through reflection (Socket.impl, then SocketImpl.fd) and sets options through the
 * platform Os object's setsockoptInt. Any reflection failure is caught and ignored, so the socket
 * then keeps only SO_KEEPALIVE with system timing. Only the no-argument createSocket returns a
 * socket; the other overloads return null.
 */
package com.midero.android.mobile_teaching.network;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.SocketFactory;

public class KeepAliveSocketFactory extends SocketFactory {
    /**
     * 配置TCP的属性
     */
    protected void configureKeepAlive(Socket socket, int idle, int interval, int count) {
        try {
            // Turn on keep-alive
            socket.setKeepAlive(true);
            try {
                // Reach the socket's underlying fd through reflection
                Field implField = null;
                Class clazz = Class.forName("java.net.Socket");
                // Socket keeps its implementation object in the private field impl, and the
                // descriptor lives on that object.
                implField = clazz.getDeclaredField("impl");
                implField.setAccessible(true);
                Object impl = implField.get(socket);

                Field getterField = Class.forName("java.net.SocketImpl").getDeclaredField("fd");
                if (getterField != null) {
                    getterField.setAccessible(true);
                    FileDescriptor fd = (FileDescriptor) getterField.get(impl);

                    clazz = Class.forName("libcore.io.Libcore");
                    Field fieldOs = clazz.getDeclaredField("os");
                    fieldOs.setAccessible(true);
                    // os is a static field, so the Class passed as the receiver is ignored and the
                    // shared Os instance is returned.
                    Object libcore = fieldOs.get(clazz);

                    // The method is looked up on ForwardingOs and invoked on the Os instance, so
                    // the call works when that instance is a ForwardingOs.
                    Method methodDeclared = Class.forName("libcore.io.ForwardingOs")
                            .getDeclaredMethod("setsockoptInt", FileDescriptor.class, int.class, int.class, int.class);
                    if (null != methodDeclared) {
                        // TCP_KEEPIDLE = 4: idle time before keep-alive probes start
                        methodDeclared.invoke(libcore, fd, 6/*IPPROTO_TCP*/, 4, idle);
                        // TCP_KEEPINTVL = 5: interval between probes
                        methodDeclared.invoke(libcore, fd, 6/*IPPROTO_TCP*/, 5, interval);
                        // TCP_KEEPCNT = 6: number of probes
                        methodDeclared.invoke(libcore, fd, 6/*IPPROTO_TCP*/, 6, count);
                    }
                }
            } catch (Throwable e) {
            }
        } catch (SocketException e) {
        }
    }

    @Override
    public Socket createSocket(String host, int port) {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) {
        return null;
    }

    @Override
    public Socket createSocket() {
        // create a brand new unconnected socket
        Socket socket = new Socket();

        // and put some options
        configureKeepAlive(socket, 10, 3, 1);

        // and return the socket
        return socket;
    }
}
