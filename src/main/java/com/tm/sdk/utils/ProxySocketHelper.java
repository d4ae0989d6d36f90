/*
 * Routes sockets, NIO channels, HttpClient and WebView traffic through the address that
 * com.tm.sdk.proxy.Proxy currently reports, and connects directly when it reports none. Before
 * connecting to the proxy, the socket is bound so its local port is known, and the real
 * destination host and port are registered with HttpHandler together with that port; after the
 * connection, the four bytes "MATO" are written. The context saved by init is used by the WebView
 * path, which installs its proxy at most once per process because of the webviewProxySet flag.
 */
package com.tm.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.mato.android.matoid.service.mtunnel.HttpHandler;
import com.tm.core.base.Logger2;
import com.tm.sdk.proxy.Address;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

public class ProxySocketHelper {
	private static String TAG = ProxySocketHelper.class.getSimpleName();
	private static Address proxyAddress;
	private static Context context;
	private static boolean proxyEnabled = false;
	private static boolean webviewProxySet = false;

    /**
     * Returns null when no proxy address is set; otherwise an HTTP-type proxy to that host and
     * port.
     */
    public static Proxy getJavaProxy() {
        java.net.Proxy javaProxy = null;
        Address proxyAddr = com.tm.sdk.proxy.Proxy.getAddress();
        if (proxyAddr != null) {
            int proxyPort = proxyAddr.getPort();
            String proxyIp = proxyAddr.getHost();
            javaProxy = new java.net.Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIp, proxyPort));
        }
        return javaProxy;
    }

	/**
	 * The timeout is passed as the connect timeout, not as a read timeout.
	 */
	public static Socket createProxiedSocket(String destHost, int destPort, int readTimeoutMillis) throws IOException {
		Socket socket = new Socket();
		SocketAddress destAddr = new InetSocketAddress(destHost, destPort);
		connectThroughProxy(socket, destAddr, readTimeoutMillis);
		return socket;
	}

	/**
	 * enableWebviewProxy sets proxyEnabled, which applyWebviewProxy checks.
	 */
	public static void init(Context context, Address address, boolean enableWebviewProxy) {
		ProxySocketHelper.proxyAddress = address;
		ProxySocketHelper.context = context;
		ProxySocketHelper.proxyEnabled = enableWebviewProxy;
	}

	/** Same as sendMatoHandshake (the name the instrumentation calls). */
	public static void sendProxyHandshake(Socket socket) throws IOException {
		sendMatoHandshake(socket);
	}

	public static void sendMatoHandshake(Socket socket) throws IOException {
		OutputStream os = socket.getOutputStream();
		os.write("MATO".getBytes());
		os.flush();
	}

	public static void connectThroughProxy(Socket socket, SocketAddress socketAddr, int readTimeoutMillis) throws IOException {
		Address proxyAddr = com.tm.sdk.proxy.Proxy.getAddress();
		if (null == proxyAddr) {
			socket.connect(socketAddr, readTimeoutMillis);
		} else {
			// Binding to an ephemeral port first fixes the local port, so the port given to
			// HttpHandler is the one the proxy connection will use.
			int localSrcPort = socket.getLocalPort();
			if (localSrcPort == -1) {
				socket.bind(null);
				localSrcPort = socket.getLocalPort();
			}

			InetSocketAddress isa = (InetSocketAddress) socketAddr;
			// The cast fails for any address that is not an InetSocketAddress, and getHostName may
			// do a reverse lookup when the address was built from an IP.
			String host = isa.getHostName();
			int destPort = isa.getPort();
			HttpHandler.addOriginalDestAddr(host, destPort, localSrcPort);
			socket.connect(proxyAddr.toSocketAddress(), readTimeoutMillis);
			sendMatoHandshake(socket);
		}
	}


    /**
     * Sets the default proxy route only when a proxy address exists; otherwise the client's params
     * stay unchanged.
     */
    public static void applyHttpProxy(HttpClient httpClient) {
        if (httpClient != null) {
            Object obj = httpClient.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY);
            Address proxyAddress = com.tm.sdk.proxy.Proxy.getAddress();
            if (null != proxyAddress) {
                Log.d(TAG, "set proxy");
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                        new HttpHost(proxyAddress.getHost(), proxyAddress.getPort()));
            }
        }
    }


	/**
	 * In non-blocking mode connect can return false; then no handshake is written and false is
	 * returned.
	 */
	public static boolean connectChannelThroughProxy(SocketChannel channel, SocketAddress socketAddr) throws IOException {
		Address proxyAddr = com.tm.sdk.proxy.Proxy.getAddress();
		if (null == proxyAddr) {
			return channel.connect(socketAddr);
		} else {
			int localSrcPort = channel.socket().getLocalPort();
			if (localSrcPort == -1) {
				channel.socket().bind(null);
				localSrcPort = channel.socket().getLocalPort();
			}
			Logger2.debug(TAG, "Local port is: " + localSrcPort);
			InetSocketAddress isa = (InetSocketAddress) socketAddr;
			String host = isa.getHostName();
			int destPort = isa.getPort();
			HttpHandler.addOriginalDestAddr(host, destPort, localSrcPort);
			boolean connectRet = channel.connect(proxyAddr.toSocketAddress());
			if (connectRet) {
				channel.write(ByteBuffer.wrap("MATO".getBytes()));
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Enables the WebView proxy if init asked for it or Proxy.webviewSupported is set, and calls
	 * supportWebview only once and only after a context exists; later calls do nothing.
	 */
	public static void applyWebviewProxy() {
		if (proxyEnabled || com.tm.sdk.proxy.Proxy.webviewSupported) {
			proxyEnabled = true;
			if (!webviewProxySet && context != null) {
				webviewProxySet = true;
				Logger2.debug(TAG, "set webview proxy");
				com.tm.sdk.proxy.Proxy.supportWebview(context);
			}
		}
	}

	private static Address getProxyAddress() {
		return proxyAddress;
	}
}
