/*
 * Receives the web page's reply to a forwarded back event and, unless the reply sets prevent, runs
 * the host plugin's own back handling. H5PagePlugin reads and writes pending and lastBackTime to
 * throttle forwarding.
 */
package com.pelrilia.zmxy.mobile.android.container.plugins;

import com.pelrilia.zmxy.mobile.android.container.api.H5CallBack;
import com.pelrilia.zmxy.mobile.android.container.utils.JsonUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

class BackEventCallback implements H5CallBack {

    public boolean pending;
    public long lastBackTime;
    private WeakReference<H5PagePlugin> pluginRef;
    final H5PagePlugin plugin;

    @Override
    public void onCallBack(JSONObject data) {
        // Cleared first, so the next press can be forwarded again even when the page prevents this
        // one.
        pending = false;
        boolean prevented = JsonUtils.getBoolean(data, "prevent", false);
        if (!prevented) {
            pluginRef.get().performBack();
        }
    }

    public BackEventCallback(H5PagePlugin plugin, H5PagePlugin host) {
        this.plugin = plugin;
        this.pending = false;
        this.lastBackTime = 0;
        this.pluginRef = new WeakReference<H5PagePlugin>(host);
    }

}
