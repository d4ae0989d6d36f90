/*
 * Intercepts socket creation, connection and closing so that TCP traffic goes to the address from
 * Proxy.getAddress. When a proxied socket is made, its local port is bound if needed and mapped in
 * HttpHandler to the real destination host and port, and then ProxySocketHelper sends a handshake
 * on it. Closing a socket or channel removes that local-port entry before the close. Each
 * createSocket variant falls back to a direct socket when no proxy address is set or the factory
 * returns null. newSocket uses Proxy.connect instead, and the connect methods defer to
 * ProxySocketHelper.
 */
package com.tm.sdk.instrumentation;

import com.mato.android.matoid.service.mtunnel.HttpHandler;
import com.tm.core.base.Logger2;
import com.tm.sdk.config2.NetworkConfig;
import com.tm.sdk.proxy.Address;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.utils.ProxySocketHelper;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

public final class TcpInstrumentation {
    private static final String TAG = TcpInstrumentation.class.getSimpleName();

    /**
     * The entry is removed by the socket's local port, the same key under which createSocket
     * registered the destination.
     */
    public static void close(SocketChannel socketChannel) throws IOException {
        HttpHandler.removeOriginalDestAddr(socketChannel.socket().getLocalPort());
        socketChannel.close();
    }

    public static void closeSocket(Socket socket) throws IOException {
        HttpHandler.removeOriginalDestAddr(socket.getLocalPort());
        socket.close();
    }

    /**
     * Passes 0, which Socket.connect treats as no timeout on the direct path.
     */
    public static void connect(Socket socket, SocketAddress socketAddress) throws IOException {
        connect(socket, socketAddress, 0);
    }

    public static void connect(Socket socket, SocketAddress socketAddress, int timeout) throws IOException {
        Logger2.log(TAG, "socket connect");
        // Sockets already going through SOCKS connect directly
        if (((Boolean) NetworkConfig.invokeMethod(socket, "usingSocks", new Class[0], new Object[0])).booleanValue()) {
            socket.connect(socketAddress, timeout);
        } else {
            ProxySocketHelper.connectThroughProxy(socket, socketAddress, timeout);
        }
    }

    /**
     * The boolean returned comes straight from ProxySocketHelper.
     */
    public static boolean connect(SocketChannel socketChannel, SocketAddress socketAddress) throws IOException {
        return ProxySocketHelper.connectChannelThroughProxy(socketChannel, socketAddress);
    }

    /**
     * Builds a socket of the named class through its (String, int) constructor. It returns null if
     * that class or constructor cannot be found. With a proxy set, the instance is aimed at the
     * proxy. If that constructor call fails, it retries toward the real destination, and a failed
     * direct attempt also returns null.
     */
    public static Object createSocket(String host, int port, String socketClassName) throws IOException, UnknownHostException {
        Object result = null;
        Logger2.log(TAG, "socket create");
        Constructor constructor;
        try {
            constructor = Class.forName(socketClassName).getConstructor(new Class[]{String.class, Integer.TYPE});
        } catch (Exception e) {
            return result;
        }
        Address address = Proxy.getAddress();
        if (address == null) {
            try {
                result = constructor.newInstance(new Object[]{host, Integer.valueOf(port)});
            } catch (Exception e) {
            }
        } else {
            Object proxied;
            try {
                proxied = constructor.newInstance(new Object[]{address.getHost(), Integer.valueOf(address.getPort())});
            } catch (Exception e2) {
                try {
                    result = constructor.newInstance(new Object[]{host, Integer.valueOf(port)});
                } catch (Exception e3) {
                }
                return result;
            }
            // Only on this proxied path must the named class be a Socket, since the instance is
            // cast before its port is read.
            Socket socket = (Socket) proxied;
            result = socket;
            int localPort = socket.getLocalPort();
            // A local port of -1 means the socket is unbound. Binding to null picks an ephemeral
            // port, so the entry below gets a real port number as its key.
            if (localPort == -1) {
                socket.bind(null);
                localPort = socket.getLocalPort();
            }
            // Maps the local port to the requested host and port; closeSocket and close remove the
            // entry by that same port.
            HttpHandler.addOriginalDestAddr(host, port, localPort);
            // The handshake is sent only after the mapping exists.
            ProxySocketHelper.sendProxyHandshake(socket);
        }
        return result;
    }

    public static Socket createSocket(SocketFactory socketFactory, String host, int port) throws IOException, UnknownHostException {
        Address address = Proxy.getAddress();
        if (address == null) {
            return socketFactory.createSocket(host, port);
        }
        Socket proxySocket = socketFactory.createSocket(address.getHost(), address.getPort());
        // A null socket from the factory for the proxy address triggers a direct retry with the
        // original arguments.
        if (proxySocket == null) {
            return socketFactory.createSocket(host, port);
        }
        int localPort = proxySocket.getLocalPort();
        if (localPort == -1) {
            proxySocket.bind(null);
            localPort = proxySocket.getLocalPort();
        }
        HttpHandler.addOriginalDestAddr(host, port, localPort);
        ProxySocketHelper.sendProxyHandshake(proxySocket);
        return proxySocket;
    }

    public static Socket createSocket(SocketFactory socketFactory, String host, int port, InetAddress inetAddress, int localPort) throws IOException, UnknownHostException {
        Address address = Proxy.getAddress();
        if (address == null) {
            return socketFactory.createSocket(host, port, inetAddress, localPort);
        }
        // The caller's local address and port are passed both to the proxy connection and to the
        // fallback.
        Socket proxySocket = socketFactory.createSocket(address.getHost(), address.getPort(), inetAddress, localPort);
        if (proxySocket == null) {
            return socketFactory.createSocket(host, port, inetAddress, localPort);
        }
        // Here the entry is keyed by the local port read from the socket, since the requested one
        // may be 0.
        HttpHandler.addOriginalDestAddr(host, port, proxySocket.getLocalPort());
        ProxySocketHelper.sendProxyHandshake(proxySocket);
        return proxySocket;
    }

    public static Socket createSocket(SocketFactory socketFactory, InetAddress inetAddress, int port) throws IOException {
        Address address = Proxy.getAddress();
        if (address == null) {
            return socketFactory.createSocket(inetAddress, port);
        }
        Socket proxySocket = socketFactory.createSocket(address.getHost(), address.getPort());
        if (proxySocket == null) {
            return socketFactory.createSocket(inetAddress, port);
        }
        int localPort = proxySocket.getLocalPort();
        if (localPort == -1) {
            proxySocket.bind(null);
            localPort = proxySocket.getLocalPort();
        }
        // The destination is recorded by host name, which for an InetAddress built from raw bytes
        // can mean a reverse lookup.
        HttpHandler.addOriginalDestAddr(inetAddress.getHostName(), port, localPort);
        ProxySocketHelper.sendProxyHandshake(proxySocket);
        return proxySocket;
    }

    public static Socket createSocket(SocketFactory socketFactory, InetAddress inetAddress, int port, InetAddress localAddress, int localPort) throws IOException {
        Address address = Proxy.getAddress();
        if (address == null) {
            return socketFactory.createSocket(inetAddress, port, localAddress, localPort);
        }
        // The proxy host is resolved with InetAddress.getByName because this factory overload
        // takes addresses, not names.
        Socket proxySocket = socketFactory.createSocket(InetAddress.getByName(address.getHost()), address.getPort(), localAddress, localPort);
        if (proxySocket == null) {
            return socketFactory.createSocket(inetAddress, port, localAddress, localPort);
        }
        HttpHandler.addOriginalDestAddr(inetAddress.getHostName(), port, proxySocket.getLocalPort());
        ProxySocketHelper.sendProxyHandshake(proxySocket);
        return proxySocket;
    }

    public static Socket createSocket(SSLSocketFactory sslSocketFactory, Socket socket, String host, int port, boolean autoClose) throws IOException {
        Address address = Proxy.getAddress();
        if (address == null) {
            return sslSocketFactory.createSocket(socket, host, port, autoClose);
        }
        // The SSL layer is opened over the given socket, but toward the proxy host and port
        // instead of the caller's.
        Socket proxySocket = sslSocketFactory.createSocket(socket, address.getHost(), address.getPort(), autoClose);
        if (proxySocket == null) {
            return sslSocketFactory.createSocket(socket, host, port, autoClose);
        }
        int localPort = proxySocket.getLocalPort();
        if (localPort == -1) {
            socket.bind(null);
            localPort = proxySocket.getLocalPort();
        }
        HttpHandler.addOriginalDestAddr(host, port, localPort);
        ProxySocketHelper.sendProxyHandshake(proxySocket);
        return proxySocket;
    }

    public static Socket newSocket(String host, int port) throws IOException, UnknownHostException {
        Logger2.log(TAG, "socket init");
        // Passing 0 as the timeout argument; a null result from Proxy.connect falls back to a
        // plain socket to the destination.
        Socket proxySocket = Proxy.connect(host, port, 0);
        if (proxySocket == null) {
            return new Socket(host, port);
        }
        return proxySocket;
    }

    public static Socket newSocket(InetAddress inetAddress, int port) throws IOException {
        Logger2.log(TAG, "socket init2");
        // A null address skips the proxy, and the Socket constructor handles it as it would
        // without instrumentation.
        if (inetAddress == null) {
            return new Socket(inetAddress, port);
        }
        Socket proxySocket = Proxy.connect(inetAddress.getHostName(), port, 0);
        if (proxySocket == null) {
            return new Socket(inetAddress, port);
        }
        return proxySocket;
    }

    /**
     * Opens an unconnected channel, then routes the connect through the proxy helper; the boolean
     * from connect is not returned, only the channel.
     */
    public static SocketChannel open(SocketAddress socketAddress) throws IOException {
        SocketChannel channel = SocketChannel.open();
        if (channel != null) {
            connect(channel, socketAddress);
        }
        return channel;
    }
}
