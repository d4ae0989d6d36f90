/*
 * Runs one Request as a blocking HttpURLConnection call and returns the body text, header fields
 * and status code as a Response. Each call opens its own connection and disconnects it whether it
 * returns or throws.
 */
package com.kepler.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Sends one Request over HttpURLConnection (the request's method, headers, content type and
 * body) and reads the whole reply as UTF-8 text.
 */
class HttpExecutor {

    /**
     * In milliseconds, for both the connect and each read, so a stalled call fails with an
     * IOException after 15 seconds.
     */
    private static final int TIMEOUT = 15000;

    private final Request request;

    HttpExecutor(Request request) {
        this.request = request;
    }

    Response execute() throws IOException, KeyManagementException, NoSuchAlgorithmException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // setRequestMethod accepts only upper-case names such as POST, hence toUpperCase.
            connection.setRequestMethod(request.getMethod().toUpperCase());
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Set after the header loop, so it replaces any Content-Type given in the headers.
            if (request.getContentType() != null) {
                connection.setRequestProperty("Content-Type", request.getContentType());
            }
            byte[] body = request.getBody();
            // A GET never sends the body, even when the request has one. Other methods write it
            // before the status is read, because reading the status sends the request.
            if (body != null && !"get".equalsIgnoreCase(request.getMethod())) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, so a failed reply still
            // returns its body instead of throwing. getErrorStream can be null, and that gives an
            // empty body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
            }
            // The status, headers and body are all read before the finally block disconnects.
            return new Response(buffer.toString("UTF-8"), connection.getHeaderFields(), code);
        } finally {
            connection.disconnect();
        }
    }
}
