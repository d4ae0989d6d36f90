/*
 * Describes an HTTP call: a URL fixed at construction, a method that defaults to "get", and an
 * optional body, content type and header map, each null until set. Only the URL and content type
 * can be set publicly; the protected fields let subclasses fill in the rest.
 */
package com.kepler.sdk;

import java.util.HashMap;

public class Request {
    protected String url;
    protected String method = "get";
    protected byte[] body;
    protected String contentType;
    protected HashMap<String, String> headers;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public byte[] getBody() {
        return body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }
}
