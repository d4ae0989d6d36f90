/*
 * Configures the icon-configuration service for ServiceManager: a fixed base URL unless
 * APIHelper.customHost is set, the HttpResponseCache folder, a User-Device header on each request,
 * and APIMConf as the interface.
 */
package tv.douyu.nf.core.service.adapter;

import android.content.Context;

import com.evmeto.dputils.SystemUtils.DeviceUtils;

import douyu.domain.extension.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import tv.douyu.control.api.APIHelper;
import tv.douyu.nf.core.service.Header;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.api.APIMConf;

public class MConfServiceAdapter implements ServiceAdapter {

    Context context;

    public MConfServiceAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getEndPoint() {
        // The debug custom host (AutoTestUtil, run mode 5) replaces every environment.
        if (APIHelper.customHost != null) {
            return APIHelper.customHost + "/";
        }
        // No environment code applies here; only customHost changes the base URL.
        return APIMConf.MCONF_URL;
    }

    @Override
    public File getCacheFile() {
        File cacheDir = context.getCacheDir();
        // This is the same folder name the other adapters use, so their OkHttp caches point at one
        // directory.
        return null != cacheDir ? new File(cacheDir, "HttpResponseCache") : null;
    }

    @Override
    public List<Header> getHeaders(Request request) {
        List<Header> headers = new ArrayList<>();
        headers.add(new Header("User-Device", DeviceUtils.getDeviceId(context)));
        return headers;
    }

    @Override
    public Class<APIMConf> getApiClass() {
        return APIMConf.class;
    }

    @Override
    public void log(String message) {
        Logger.log("com.platform-PHP-RESP", message);
    }
}
