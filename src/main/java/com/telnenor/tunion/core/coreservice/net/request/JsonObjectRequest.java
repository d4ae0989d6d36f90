package com.telnenor.tunion.core.coreservice.net.request;

import com.telnenor.tunion.core.coreservice.net.http.AuthFailureError;
import com.telnenor.tunion.core.coreservice.net.http.NetworkResponse;
import com.telnenor.tunion.core.coreservice.net.http.Response;
import com.telnenor.tunion.core.coreservice.net.http.VolleyError;
import com.telnenor.tunion.core.coreservice.net.http.toolbox.HttpHeaderParser;
import com.telnenor.tunion.core.coreservice.net.http.toolbox.Request2;
import com.telnenor.tunion.core.coreservice.net.listener.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个用来以{@link JSONObject}为body 的Request。 即服务器可以<b>接受返回JSONObject类型</b>的请求。
 */
public class JsonObjectRequest extends Request2 {

    /**
     * Charset used both in the default content type header; changing it alters the declared
     * encoding of every request body.
     */
    private static final String PROTOCOL_CHARSET = "utf-8";
    /** Content type for request. */
    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * Starts as the JSON content type; setContentType can replace it per request, and null is
     * stored as given.
     */
    private String contentType = CONTENT_TYPE;

    protected ResponseListener listener;

    private Response.Listener<JSONObject> resultListener;

    /**
     * content type for request.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * 有参数的JSON结果请求，同一个监听同时接收结果与错误。
     * @param method        http默认请求方式 GET = 0, POST = 1, PUT = 2, DELETE = 3, HEAD = 4, OPTIONS = 5, TRACE = 6, PATCH = 7;
     * @param url           请求地址
     * @param jsonRequest   请求参数
     * @param listener      请求监听
     */
    public JsonObjectRequest(int method, String url, JSONObject jsonRequest, ResponseListener listener) {
        // The same listener object is passed as both result and error listener, and also kept here
        // so deliverResponse can reach it.
        super(method, url, jsonRequest, listener, listener);
        this.listener = listener;
    }

    /**
     * 有参数的JSON结果请求。
     * 使用JSON、xml等格式传输，或是以urlparams的形式传输。取决于你的服务器接口，服务器以什么形式接受。
     * @param method        http默认请求方式 GET = 0, POST = 1, PUT = 2, DELETE = 3, HEAD = 4, OPTIONS = 5, TRACE = 6, PATCH = 7;
     * @param url           请求地址
     * @param jsonRequest   请求参数
     * @param listener      请求监听
     */
    public JsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        // This form keeps the result listener in its own field so deliverResponse can reach it.
        super(method, url, jsonRequest, listener, errorListener);
        this.resultListener = listener;
    }

    /**
     * 有参数的JSON结果请求。
     * 使用JSON、xml等格式传输，或是以urlparams的形式传输。取决于你的服务器接口，服务器以什么形式接受。
     * Post请求方式
     * @param url           请求地址
     * @param jsonRequest   请求参数
     * @param listener      请求监听
     */
    public JsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // 1 = POST
        super(1, url, jsonRequest, listener, errorListener);
        this.resultListener = listener;
    }

    /**
     * @manual 转换返回值，把byte转换成JSONObject
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            // Body bytes are decoded with the charset named in the response headers; an unknown
            // charset name ends in the UnsupportedEncodingException branch.
            String jsonString = new String(response.data,
                                            HttpHeaderParser.parseCharset(response.headers));
                    // The cache entry is built from the response headers, so caching follows what
                    // the server sends.
                    result = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new VolleyError(e));
        } catch (JSONException je) {
            // A body that is not a JSON object, such as an array or plain text, becomes an error
            // response instead of throwing.
            result = Response.error(new VolleyError(je));
        }
        return result;
    }

    /**
     * @manual 下发返回值
     */
    @Override
    protected void deliverResponse(JSONObject response) {
        // The listener may be cleared after sending, for example by TokenRequest.detachListener,
        // so a late response is dropped silently.
        if (listener != null) {
            listener.onResponse(response);
        } else if (resultListener != null) {
            resultListener.onResponse(response);
        }
    }

    /**
     * @manual 提供了可重写的headers
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map on every call; these headers replace whatever the parent class would supply,
        // and subclasses can override again.
        Map<String,String> headers = new HashMap<String,String>();
        headers.put("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
        return headers;
    }

    /**
     * 返回此请求正文的内容类型字符串。
     */
    @Override
    public String getBodyContentType() {
        // Delegates so that a content type set through setContentType is also the body content
        // type.
        return getContentType();
    }


    /**
     * returns content type for this request
     */
    @Override
    public String getContentType(){
        return contentType;
    }


    /**
     * 返回请求正文，沿用父类实现。
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        return super.getBody();
    }

}
