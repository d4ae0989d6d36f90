/*
 * Performs one blocking HTTP POST of an already serialized request to the endpoint taken from the
 * proxy config and returns the raw answer body. The operation type and call id go in the
 * Operation-Type and Request-Id headers, the body is written as is, and only a 200 status counts
 * as an answer. Every failure leaves as an RpcException: a non-200 status keeps its code, and any
 * other exception becomes code -1 with its message. The connection is disconnected whether the
 * call succeeds or fails.
 */
package com.elmevik.android.phone.mrpc.core;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a serialized request (JSON) to the gateway endpoint, naming the operation in the
 * Operation-Type header, and returns the body of a 200 answer; anything else is an RpcException.
 */
public class DefaultRpcCaller implements RpcCaller {
    /**
     * Used for both the connect and the read timeout, so each phase can wait up to 30 seconds.
     */
    private static final int TIMEOUT_MS = 30000;

    private final RpcProxyConfig config;
    private final Method method;
    private final int id;
    private final String operationType;
    private final byte[] data;
    private final boolean requireSession;

    public DefaultRpcCaller(RpcProxyConfig config, Method method, int id, String operationType,
                            byte[] data, boolean requireSession) {
        this.config = config;
        this.method = method;
        this.id = id;
        this.operationType = operationType;
        this.data = data;
        this.requireSession = requireSession;
    }

    @Override
    public Object call() {
        String endpoint = config.getEndpoint();
        if (TextUtils.isEmpty(endpoint)) {
            // Checked before any connection is opened; a null or empty endpoint fails with code
            // -1.
            throw new RpcException(-1, "no gateway endpoint");
        }
        HttpURLConnection connection = null;
        long requestTime = System.currentTimeMillis();
        try {
            connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Operation-Type", operationType);
            connection.setRequestProperty("Request-Id", String.valueOf(id));
            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new RpcException(code, connection.getResponseMessage());
            }
            RpcResponse response = new RpcResponse(Protocol.HTTP, code, operationType,
                    readAll(connection.getInputStream()));
            response.setRequestTime(requestTime);
            response.setResponseTime(System.currentTimeMillis());
            response.setResponseMessage(connection.getResponseMessage());
            return response.data;
        } catch (RpcException e) {
            // Rethrown as is, so the HTTP status from the non-200 check is not replaced by the -1
            // of the generic catch below.
            throw e;
        } catch (Exception e) {
            throw new RpcException(-1, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads the whole stream in 4096-byte chunks until read returns -1, and closes the stream even
     * when a read fails.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
