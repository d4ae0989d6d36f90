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

/**
 * Socket wrappers that, when a proxy address exists, connect to the proxy instead and record the
 * intended host and port under the socket's local port so the tunnel handler can map traffic back
 * to its real destination.
 */
public final class TcpInstrumentation {
    private static final String TAG = TcpInstrumentation.class.getSimpleName();

    /**
     * The destination entry is keyed by local port and is removed before closing, while the port
     * is still readable.
     */
    public static void close(SocketChannel socketChannel) throws IOException {
        HttpHandler.removeOriginalDestAddr(socketChannel.socket().getLocalPort());
        socketChannel.close();
    }

    public static void closeSocket(Socket socket) throws IOException {
        HttpHandler.removeOriginalDestAddr(socket.getLocalPort());
        socket.close();
    }

    public static void connect(Socket socket, SocketAddress socketAddress) throws IOException {
        // A timeout of 0 means wait without limit.
        connect(socket, socketAddress, 0);
    }

    public static void connect(Socket socket, SocketAddress socketAddress, int i) throws IOException {
        Logger2.log(TAG, "socket connect");
        // Sockets already going through SOCKS connect directly
        if (((Boolean) NetworkConfig.invokeMethod(socket, "usingSocks", new Class[0], new Object[0])).booleanValue()) {
            socket.connect(socketAddress, i);
        } else {
            ProxySocketHelper.connectThroughProxy(socket, socketAddress, i);
        }
    }

    public static boolean connect(SocketChannel socketChannel, SocketAddress socketAddress) throws IOException {
        return ProxySocketHelper.connectChannelThroughProxy(socketChannel, socketAddress);
    }

    /**
     * Builds a socket of the named class through its (String, int) constructor. Returns null if
     * that constructor is missing or every construction attempt fails; if building toward the
     * proxy fails, it retries toward the original host and port unproxied.
     */
    public static Object createSocket(String str, int i, String str2) throws IOException, UnknownHostException {
        Object obj = null;
        Logger2.log(TAG, "socket create");
        Constructor constructor;
        try {
            constructor = Class.forName(str2).getConstructor(new Class[]{String.class, Integer.TYPE});
        } catch (Exception e) {
            return obj;
        }
        Address address = Proxy.getAddress();
        if (address == null) {
            try {
                obj = constructor.newInstance(new Object[]{str, Integer.valueOf(i)});
            } catch (Exception e) {
            }
        } else {
            Object proxied;
            try {
                proxied = constructor.newInstance(new Object[]{address.getHost(), Integer.valueOf(address.getPort())});
            } catch (Exception e2) {
                try {
                    obj = constructor.newInstance(new Object[]{str, Integer.valueOf(i)});
                } catch (Exception e3) {
                }
                return obj;
            }
            Socket socket = (Socket) proxied;
            obj = socket;
            int localPort = socket.getLocalPort();
            // An unbound socket reports -1; binding to an ephemeral port gives a real local port
            // to key the destination entry.
            if (localPort == -1) {
                socket.bind(null);
                localPort = socket.getLocalPort();
            }
            // The mapping must exist before the handshake so the handler can find the real
            // destination when traffic arrives.
            HttpHandler.addOriginalDestAddr(str, i, localPort);
            ProxySocketHelper.sendProxyHandshake(socket);
        }
        return obj;
    }

    public static Socket createSocket(SocketFactory socketFactory, String str, int i) throws IOException, UnknownHostException {
        Address address = Proxy.getAddress();
        // Without a proxy, or if the factory yields null for the proxy, the socket goes straight
        // to the requested host.
        if (address == null) {
            return socketFactory.createSocket(str, i);
        }
        Socket createSocket = socketFactory.createSocket(address.getHost(), address.getPort());
        if (createSocket == null) {
            return socketFactory.createSocket(str, i);
        }
        int localPort = createSocket.getLocalPort();
        if (localPort == -1) {
            createSocket.bind(null);
            localPort = createSocket.getLocalPort();
        }
        HttpHandler.addOriginalDestAddr(str, i, localPort);
        ProxySocketHelper.sendProxyHandshake(createSocket);
        return createSocket;
    }

    public static Socket createSocket(SocketFactory socketFactory, String str, int i, InetAddress inetAddress, int i2) throws IOException, UnknownHostException {
        Address address = Proxy.getAddress();
        if (address == null) {
            return socketFactory.createSocket(str, i, inetAddress, i2);
        }
        Socket createSocket = socketFactory.createSocket(address.getHost(), address.getPort(), inetAddress, i2);
        if (createSocket == null) {
            return socketFactory.createSocket(str, i, inetAddress, i2);
        }
        // Here the entry is keyed by the local port read from the socket, since the requested one
        // may be 0.
        HttpHandler.addOriginalDestAddr(str, i, createSocket.getLocalPort());
        ProxySocketHelper.sendProxyHandshake(createSocket);
        return createSocket;
    }

    public static Socket createSocket(SocketFactory socketFactory, InetAddress inetAddress, int i) throws IOException {
        Address address = Proxy.getAddress();
        if (address == null) {
            return socketFactory.createSocket(inetAddress, i);
        }
        Socket createSocket = socketFactory.createSocket(address.getHost(), address.getPort());
        if (createSocket == null) {
            return socketFactory.createSocket(inetAddress, i);
        }
        int localPort = createSocket.getLocalPort();
        if (localPort == -1) {
            createSocket.bind(null);
            localPort = createSocket.getLocalPort();
        }
        // The destination is recorded by host name, which may trigger a reverse lookup.
        HttpHandler.addOriginalDestAddr(inetAddress.getHostName(), i, localPort);
        ProxySocketHelper.sendProxyHandshake(createSocket);
        return createSocket;
    }

    public static Socket createSocket(SocketFactory socketFactory, InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
        Address address = Proxy.getAddress();
        if (address == null) {
            return socketFactory.createSocket(inetAddress, i, inetAddress2, i2);
        }
        // The proxy host is resolved here because this factory overload accepts only addresses.
        Socket createSocket = socketFactory.createSocket(InetAddress.getByName(address.getHost()), address.getPort(), inetAddress2, i2);
        if (createSocket == null) {
            return socketFactory.createSocket(inetAddress, i, inetAddress2, i2);
        }
        HttpHandler.addOriginalDestAddr(inetAddress.getHostName(), i, createSocket.getLocalPort());
        ProxySocketHelper.sendProxyHandshake(createSocket);
        return createSocket;
    }

    public static Socket createSocket(SSLSocketFactory sslSocketFactory, Socket socket, String str, int i, boolean z) throws IOException {
        Address address = Proxy.getAddress();
        if (address == null) {
            // Layers TLS over the given socket; with a proxy, the TLS target becomes the proxy
            // address.
            return sslSocketFactory.createSocket(socket, str, i, z);
        }
        Socket createSocket = sslSocketFactory.createSocket(socket, address.getHost(), address.getPort(), z);
        if (createSocket == null) {
            return sslSocketFactory.createSocket(socket, str, i, z);
        }
        int localPort = createSocket.getLocalPort();
        if (localPort == -1) {
            socket.bind(null);
            localPort = createSocket.getLocalPort();
        }
        HttpHandler.addOriginalDestAddr(str, i, localPort);
        ProxySocketHelper.sendProxyHandshake(createSocket);
        return createSocket;
    }

    public static Socket newSocket(String str, int i) throws IOException, UnknownHostException {
        Logger2.log(TAG, "socket init");
        // Proxy.connect returning null means no proxied socket was made, so a plain socket to the
        // target is opened instead.
        Socket connect = Proxy.connect(str, i, 0);
        if (connect == null) {
            return new Socket(str, i);
        }
        return connect;
    }

    public static Socket newSocket(InetAddress inetAddress, int i) throws IOException {
        Logger2.log(TAG, "socket init2");
        // A null address skips the proxy and leaves the Socket constructor to handle it.
        if (inetAddress == null) {
            return new Socket(inetAddress, i);
        }
        Socket connect = Proxy.connect(inetAddress.getHostName(), i, 0);
        if (connect == null) {
            return new Socket(inetAddress, i);
        }
        return connect;
    }

    /**
     * The channel is connected immediately through the proxy-aware path, so callers receive an
     * already connecting channel.
     */
    public static SocketChannel open(SocketAddress socketAddress) throws IOException {
        SocketChannel open = SocketChannel.open();
        if (open != null) {
            connect(open, socketAddress);
        }
        return open;
    }
}
