// Stand-in for Mato's HttpHandler (com.mato.android.matoid.service.mtunnel): the thread that runs the native
// tunnel proxy. The native library is not present (isLibraryLoaded() is false): the thread ends at once, no
// port is ever bound, nothing is proxied or fetched. What the SDK hands it (settings, headers, switches,
// original destinations of hooked sockets) is kept.
package com.mato.android.matoid.service.mtunnel;

import android.util.SparseArray;

public class HttpHandler extends Thread {

    private static final SparseArray<String> originalDestinations = new SparseArray<>();
    private static int timeoutMs;
    private static int bufferSize;

    private final SparseArray<byte[]> settings = new SparseArray<>();
    private String[] customHeaders = new String[0];
    private boolean directMode;
    private boolean videoViaProxy;
    private int connectionLimit;
    private int hookLogState;

    public HttpHandler() {
        super("HttpHandler");
    }

    public static boolean isLibraryLoaded() {
        return false;
    }

    /** 0: the proxy never binds a port. */
    public static int getBoundPort() {
        return 0;
    }

    public static int getLocalPort() {
        return 0;
    }

    public static int getConnectionCount() {
        return 0;
    }

    public static void setTimeout(int ms) {
        timeoutMs = ms;
    }

    public static void setBufferSize(int size) {
        bufferSize = size;
    }

    /** Remembers where the socket bound to localPort was meant to go. */
    public static void addOriginalDestAddr(String host, int port, int localPort) {
        synchronized (originalDestinations) {
            originalDestinations.put(localPort, host + ":" + port);
        }
    }

    public static void removeOriginalDestAddr(int localPort) {
        synchronized (originalDestinations) {
            originalDestinations.remove(localPort);
        }
    }

    /** The native proxy loop would run here; without it the thread ends. */
    @Override
    public void run() {
    }

    public void terminate() {
        interrupt();
    }

    public void updateSettings(byte[] bytes, int settingType, boolean endpointUpdate) {
        synchronized (settings) {
            settings.put(settingType, bytes);
        }
    }

    public void reload(boolean reset) {
    }

    public void setCustomHeaders(String[] headers, int count) {
        String[] copy = new String[Math.min(count, headers.length)];
        System.arraycopy(headers, 0, copy, 0, copy.length);
        customHeaders = copy;
    }

    public void setDirectMode(boolean direct) {
        directMode = direct;
    }

    public void setVideoViaProxy(boolean viaProxy) {
        videoViaProxy = viaProxy;
    }

    public void setConnectionLimit(int limit) {
        connectionLimit = limit;
    }

    public void setHookLogState(int state) {
        hookLogState = state;
    }

    /** Fetching through the tunnel needs the proxy: no answer (null). */
    public String request(String url, String headers, int flags) {
        return null;
    }

    /** A header of the tunnel's last answer: there is none (null). */
    public String getHeader(String name) {
        return null;
    }
}
