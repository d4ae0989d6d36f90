/*
 * Measures HTTP response time from a list of IPs on port 80 for one raw request string, with one
 * selector serving all connections. test opens a blocking connection to each host, switches it to
 * non-blocking, registers it for reads with a ConnectionTester attached, and records hosts that
 * fail. run then writes the request on every connection and polls the selector until each tester
 * has answered or timed out, then closes all channels and the selector. collectResults returns one
 * result per connected tester plus a timeout result per failed host. Since the selector ends
 * closed, a second test on the same instance puts every host in failedHosts.
 */
package com.tm.sdk.speedtest;

import com.tm.core.base.Logger2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// 这个类用来发送针对目标IP的请求并且运行测速

public final class NioSpeedTest implements Runnable {

    private static final String TAG = "NioSpeedTestImpl";
    private static final int PORT = 80;
    private static final int TIMEOUT_MS = 20000;      // 响应的超时时间
    private static final int SELECT_TIMEOUT_MS = 1000; // select的超时时间

    private final String       request;        // 测试请求的http请求字符串
    private final List<String> hosts;         // 测试的目标IP列表
    private final List<String> failedHosts;   // 发送连接失败的目标IP列表 ，
    private final Selector     selector;        //多路复用器
    /**
     * Filled by test or connectAll. run and collectResults iterate it, so it must be set before
     * either of them runs.
     */
    private List<ConnectionTester> connections;     // 测试连接列表

    public final List<SpeedTestResult> test() {

        Logger2.debug(TAG, "init");
        // 初始化所有的连接
        connections = new ArrayList<ConnectionTester>();
        for (String host : hosts) {
            try {
                // SocketChannel.open with an address connects in blocking mode, so hosts are
                // connected one after another before any request goes out. A refused or
                // unreachable host throws and lands in failedHosts.
                SocketChannel     channel = SocketChannel.open(new InetSocketAddress(host, PORT));
                // Non-blocking mode must be set before register; registering a blocking channel
                // throws IllegalBlockingModeException.
                channel.configureBlocking(false);
                SelectionKey      key     = channel.register(selector, SelectionKey.OP_READ);
                ConnectionTester tester  = new ConnectionTester(channel, host);
                tester.setTimeout(TIMEOUT_MS);
                // The attachment is how readResponse and allDone find the tester behind each
                // selected key.
                key.attach(tester);
                connections.add(tester);
            } catch (Throwable t) {
                Logger2.error(TAG, "create testor error: " + t.getMessage());
                failedHosts.add(host);
            }
        }

        // run executes on the caller's thread, so test blocks for the whole send-and-wait loop, up
        // to about the 20 s timeout plus one select wait.
        run();

        return collectResults();
    }

    /**
     * Builds a registered tester for one host the same way the loop in test does, but leaves
     * adding it to connections to the caller.
     */
    private ConnectionTester createTester(String host, int timeout) throws IOException {
        SocketChannel     channel = SocketChannel.open(new InetSocketAddress(host, PORT));
        channel.configureBlocking(false);
        SelectionKey      key     = channel.register(selector, SelectionKey.OP_READ);
        ConnectionTester tester  = new ConnectionTester(channel, host);
        tester.setTimeout(TIMEOUT_MS);
        key.attach(tester);
        return tester;
    }

    /**
     * Fills connections exactly as test does, without sending anything or waiting.
     */
    private void connectAll() {
        Logger2.debug(TAG, "init");
        connections = new ArrayList<ConnectionTester>();
        for (String host : hosts) {
            try {
                SocketChannel     channel = SocketChannel.open(new InetSocketAddress(host, PORT));
                channel.configureBlocking(false);
                SelectionKey      key     = channel.register(selector, SelectionKey.OP_READ);
                ConnectionTester tester  = new ConnectionTester(channel, host);
                tester.setTimeout(TIMEOUT_MS);
                key.attach(tester);
                connections.add(tester);
            } catch (Throwable t) {
                Logger2.error(TAG, "create testor error: " + t.getMessage());
                failedHosts.add(host);
            }
        }
    }

    /**
     * Writes the request to each tester and restarts its clock. A failed write is logged, and that
     * tester later ends by timeout.
     */
    private void sendRequests() {
        Logger2.debug(TAG, "sendRequest");
        for (ConnectionTester c : connections) {
            try {
                c.sendBytes(request.getBytes());
            } catch (IOException e) {
                Logger2.error(TAG, "send request error: " + e.getMessage());
            }
        }
    }

    /**
     * A key is still pending while its tester has neither responded nor timed out. For example,
     * three keys with one answered and two under 20 s old give false. Keys cancelled by
     * readResponse leave selector.keys() at the next select. isTimedOut writes the timeout result
     * as a side effect.
     */
    private boolean allDone() {
        for (SelectionKey key : selector.keys()) {
            ConnectionTester c = (ConnectionTester) key.attachment();
            if (c != null && !c.hasResponded() && !c.isTimedOut()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Failed hosts get TIMEOUT_MS and code -1, the same values a timed-out tester reports. So 3
     * hosts with 1 refused connection still yield 3 results.
     */
    private final List<SpeedTestResult> collectResults() {
        List<SpeedTestResult> results = new ArrayList<SpeedTestResult>();
        for (ConnectionTester connectionTester : connections) {
            results.add(connectionTester.getResult());
        }

        for (String host : failedHosts) {
            SpeedTestResult result = new SpeedTestResult();
            result.setNode(host);
            result.setResponseTime(TIMEOUT_MS);
            result.setResponseCode(-1);
            results.add(result);
        }

        return results;
    }

    /**
     * Closes every channel still registered, ignoring close errors, and then closes the selector.
     */
    private void closeAll() {
        for (SelectionKey key : selector.keys()) {
            try {
                if (key.channel().isOpen()) {
                    key.channel().close();
                }
            } catch (IOException e) {
                // ignore
            }
        }

        if (selector.isOpen()) {
            try {
                selector.close();
            } catch (IOException e) {
                Logger2.error(TAG, "selector close failed: " + e.getMessage());
            }
        }
    }

    /**
     * Reads at most 1024 bytes once and hands only this first chunk to the tester, which is enough
     * for the status line. When data arrives, the key is cancelled so the node counts as done. A
     * read of 0 or -1 (end of stream) keeps the key, and that tester then finishes only by
     * timeout.
     */
    private static void readResponse(SelectionKey key) throws IOException {
        ConnectionTester tester = (ConnectionTester) key.attachment();

        if (tester == null) {
            return;
        }

        SocketChannel     channel    = (SocketChannel) key.channel();
        ByteBuffer        byteBuffer = ByteBuffer.allocate(1024);
        int               count      = channel.read(byteBuffer);
        if (count > 0) {

            // After flip, the copy comes straight from the backing array starting at index 0,
            // which holds the count bytes just read.
            byteBuffer.flip();
            byte[] data = new byte[count];
            System.arraycopy(byteBuffer.array(), 0, data, 0, count);

            tester.onResponse(data);

            key.cancel();
        }

    }

    /**
     * The selector opens here, so an IOException means no test runs for this request;
     * SpeedTestTask then skips that probe.
     */
    public NioSpeedTest(List<String> hosts, String request) throws IOException {
        this.hosts = hosts;
        this.request = request;
        failedHosts = new ArrayList<String>();
        selector = Selector.open();
    }

    /**
     * Needs connections filled by test or connectAll first. On a fresh instance the send loop
     * below would throw NullPointerException.
     */
    @Override
    public final void run() {
        try {

            // 发送所有的测试请求
            {
                Logger2.debug(TAG, "sendRequest");
                // 发送所有请求
                for (ConnectionTester c : connections) {
                    try {
                        // getBytes uses the platform default charset, which matches the ASCII
                        // request text.
                        c.sendBytes(request.getBytes());
                    } catch (IOException e) {
                        Logger2.error(TAG, "send request error: " + e.getMessage());
                    }
                }
            }

            // 等待所有的测试节点回包超时
            while (true) {
                // Waits at most SELECT_TIMEOUT_MS, so timeouts are checked about once a second
                // even when nothing arrives.
                if (selector.select(SELECT_TIMEOUT_MS) > 0) {
                    Set<SelectionKey> keys = selector.selectedKeys();
                    Iterator<SelectionKey> iter = keys.iterator();
                    while (iter.hasNext()) {
                        SelectionKey key = iter.next();
                        // The selector never clears its selected set itself. Removing the key here
                        // keeps it from being handled again on the next pass.
                        iter.remove();
                        // A key cancelled earlier is invalid, and isReadable on it would throw
                        // CancelledKeyException.
                        if (key.isValid() && key.isReadable()) {
                            // 处理回来的响应
                            try {
                                readResponse(key);
                            } catch (IOException e) {
                                Logger2.error(TAG, "read response error: " + e.getMessage());
                                // A failed read drops that connection. Its result keeps code -1,
                                // since onResponse never ran for it.
                                key.cancel();
                                try {
                                    key.channel().close();
                                } catch (IOException ignored) {
                                    // ignore
                                }
                            }
                        }
                    }
                }
                // This is the only exit: it comes once every remaining key has answered or passed
                // its timeout. With no keys at all, it exits after the first select.
                if (allDone()) {
                    break;
                }
            }

            closeAll();

            Logger2.debug(TAG, "test finished");

        } catch (IOException e) {
            Logger2.error(TAG, "test error: " + e.getMessage());
        }

    }

}
