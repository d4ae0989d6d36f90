/*
 * Fetches real-time traffic data with a POST to Proxy.getRealTimeTrafficURL(), sending the client
 * info as a single URL-encoded form field named clientInfo. A successful reply goes as an unparsed
 * string to the TrafficQueryCallback set through setListener; errors are not forwarded to it.
 */
package com.tm.sdk.job;

import com.tm.sdk.proxy.Proxy;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class TrafficQueryTask extends BaseJob {

    public interface TrafficQueryCallback {
        void onFailure();

        void onSuccess(String data);
    }

    // monitor state change
    private TrafficQueryCallback listener;

    public TrafficQueryTask() {
        super(TrafficQueryTask.class.getSimpleName());
    }

    @Override
    protected final String getUrl() {
        // The URL is looked up on each call rather than stored in the task.
        return Proxy.getRealTimeTrafficURL();
    }

    @Override
    protected final void onError(int error, String msg) {

    }

    public final void setListener(TrafficQueryCallback listener) {
        this.listener = listener;
    }

    @Override
    protected final void onSuccess(String result) {
        if (listener != null) {
            // The raw body is handed over without parsing, so the caller interprets it.
            listener.onSuccess(result);
        }
    }

    @Override
    protected final String getMethod() {
        return "POST";
    }

    @Override
    protected final HttpEntity getEntity() {
        HttpEntity entity = null;

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("clientInfo", Proxy.getWspxClientInfo()));
            // If building the form fails, entity stays null and null is returned.
            entity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (Exception e) {

        }

        return entity;
    }

}
