/*
 * Configures the main web API for ServiceManager. It picks a base URL from an environment code,
 * points the response cache at a HttpResponseCache folder in the app cache directory, and adds
 * device and user-agent headers to each request. The code comes from the stored server-host
 * setting or from the second constructor, and a non-null APIHelper.customHost overrides it.
 */
package tv.douyu.nf.core.service.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.dputils.SystemUtils.DeviceUtils;

import douyu.domain.extension.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import tv.douyu.control.api.APIHelper;
import tv.douyu.nf.core.DYCore;
import tv.douyu.nf.core.SharePreference.SPData;
import tv.douyu.nf.core.service.Header;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class DouyuServiceAdapter implements ServiceAdapter {

    public static final int ENV_CAPI = 0;
    public static final int ENV_WWW_DEV = 1;
    public static final int ENV_LIVE = 2;
    public static final int ENV_WWW = 3;
    public static final int ENV_RECEIVE = 4;
    public static final int ENV_LIVE_ALT = 5;

    /**
     * Read only by ENV_LIVE_ALT, which replaces each "live" in LIVE_URL with this value. Because
     * the field is static, a change affects every later getEndPoint call.
     */
    public static String liveSubdomain = "ldb";

    /**
     * 当前环境
     */
    int environment;
    Context context;

    public DouyuServiceAdapter(Context context) {
        // ServiceManager's static cache keeps this adapter alive through its interceptor. Holding
        // the application context keeps a caller's Activity from being retained with it.
        this.context = context.getApplicationContext();
        environment = SPData.getInstance(context).spSystem.getServerHost();
    }

    public DouyuServiceAdapter(Context context, int environment) {
        this.context = context.getApplicationContext();
        this.environment = environment;
    }

    @Override
    public String getEndPoint() {
        String url;
        // The debug custom host (AutoTestUtil, run mode 5) replaces every environment.
        if (APIHelper.customHost != null) {
            return APIHelper.customHost + "/";
        }
        // Any code outside the six ENV_ values falls to CAPI_URL. Every branch yields a URL ending
        // in '/', which Retrofit requires of a base URL.
        switch (environment) {
            case ENV_LIVE:
                url = APIDouyu.LIVE_URL;
                break;
            case ENV_RECEIVE:
                url = APIDouyu.RECEIVE_URL;
                break;
            case ENV_WWW_DEV:
                url = APIDouyu.WWW_DEV_URL;
                break;
            case ENV_LIVE_ALT:
                url = APIDouyu.LIVE_URL.replace("live", liveSubdomain);
                break;
            case ENV_WWW:
                url = APIDouyu.WWW_URL;
                break;
            case ENV_CAPI:
            default:
                url = APIDouyu.CAPI_URL;
                break;
        }
        return url;
    }

    @Override
    public File getCacheFile() {
        File cacheDir = context.getCacheDir();
        return null != cacheDir ? new File(cacheDir, "HttpResponseCache") : null;
    }

    @Override
    public List<Header> getHeaders(Request request) {
        List<Header> headers = new ArrayList<Header>();
        headers.add(new Header("User-Device", DeviceUtils.getDeviceId(context)));
        if (!TextUtils.isEmpty(DYCore.getInstance().getName())) {
            headers.add(new Header("User-Agent", DYCore.getInstance().getName()));
        }
        return headers;
    }

    @Override
    public Class<APIDouyu> getApiClass() {
        return APIDouyu.class;
    }

    @Override
    public void log(String message) {
        Logger.log("com.platform-PHP-RESP", message);
    }
}
