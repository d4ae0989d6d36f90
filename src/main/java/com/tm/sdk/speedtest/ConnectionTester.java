/*
 * Tracks one probe over an already connected non-blocking socket channel and fills a
 * SpeedTestResult for that node. send or sendBytes stamps the start time and writes the request.
 * onResponse then turns the elapsed time and the parsed status code into the result. isTimedOut,
 * which NioSpeedTest polls, writes a timeout result once the limit has passed. setTimeout must run
 * before polling, because timeoutMs starts at 0 and every check would then report a timeout.
 */
package com.tm.sdk.speedtest;

import com.tm.core.common.DeviceInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SocketChannel;

// NIO连接测试器

public final class ConnectionTester {

    private final SocketChannel channel;
    private final SpeedTestResult result;

    private DeviceInfo listener;

    private long startTime = 0;
    private int  timeoutMs;
    private boolean       responded = false;

    public ConnectionTester(SocketChannel channel,String node) {
        this.channel = channel;
        this.result = new SpeedTestResult();
        result.setNode(node);
    }

    private void setListener(DeviceInfo listener) {
        this.listener = listener;
    }

    /**
     * Reads the status code from the first line only. "HTTP/1.1 200 OK\r\n" splits into three
     * segments and yields 200. A response without CRLF, or with a first line of two segments or
     * fewer, yields -1.
     */
    private static int parseStatusCode(byte[] data)
    {
        int statusCode = -1;

        // Decodes with the platform default charset, which is enough for the ASCII status line.
        String response = new String(data);

        int linePos = response.indexOf("\r\n");
        if (linePos != -1) {

            String   line    = response.substring(0, linePos);
            String[] segment = line.split(" ");
            if (segment.length > 2) {
                statusCode = Integer.parseInt(segment[1]);
            }
        }

        return statusCode;
    }

    private void close() throws IOException {
        channel.close();
    }

    private SelectableChannel getChannel() {
        return channel;
    }

    private InetSocketAddress getRemoteAddress() {
        if (!channel.isConnected()) {
            return null;
        }
        return (InetSocketAddress) channel.socket().getRemoteSocketAddress();
    }

    private boolean isConnected() {
        return channel.isConnected();
    }

    public final int send(String msg) throws IOException {

        byte[] data = msg.getBytes();

        startTime = System.currentTimeMillis();
        // Writes nothing and returns 0 when the channel is not connected. Otherwise it returns the
        // byte count the non-blocking write accepted, which can be less than the whole message.
        return channel.isConnected() ? channel.write(ByteBuffer.wrap(data)) : 0;

    }

    public final SpeedTestResult getResult() {
        return result;
    }

    public final void setTimeout(int timeout) {
        // 始终使用固定的最大超时时间
        timeoutMs = 20000;
    }

    public final void onResponse(byte[] resp) {
        responded = true;

        // Time since the last send or sendBytes. For example, a request sent at 1000 ms and
        // answered at 1350 ms gives 350.
        long responseTime = System.currentTimeMillis() - startTime;

        result.setResponseTime((int) responseTime);

        result.setResponseCode(parseStatusCode(resp));

        if (listener != null) {
        }
    }

    public final int sendBytes(byte[] data) throws IOException {
        startTime = System.currentTimeMillis();
        return channel.isConnected() ? channel.write(ByteBuffer.wrap(data)) : 0;

    }

    public final boolean hasResponded() {
        return responded;
    }

    public final boolean isTimedOut() {
        // If nothing was ever sent, startTime is 0 and the difference is the whole clock value, so
        // the tester counts as timed out at once. Each call that returns true overwrites the time
        // with timeoutMs and the code with -1. NioSpeedTest only asks testers that have not yet
        // responded.
        boolean timedout = System.currentTimeMillis() - startTime >= timeoutMs;
        if (timedout) {
            result.setResponseTime(timeoutMs);
            result.setResponseCode(-1);
        }
        return timedout;
    }

}
