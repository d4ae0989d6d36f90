/*
 * Configures the signed mobile API for ServiceManager, using APIHelper.MOBILE_BASE_URL as the base
 * and MobileAPIDouyu as the interface. For each request it sends the device id, an aid, the server
 * time in seconds, and an auth value that buildAuthHeader derives from the URL path and query
 * pairs. The signature is made through EncryptionUtil with that same time string.
 */
package tv.douyu.nf.core.service.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evmeto.dputils.SystemUtils.DeviceUtils;

import douyu.domain.extension.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.nf.core.DYCore;
import tv.douyu.nf.core.SharePreference.SPData;
import tv.douyu.nf.core.service.Header;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class MobileDouyuServiceAdapter implements ServiceAdapter {
    /**
     * 当前环境
     */
    int environment;
    Context context;

    public MobileDouyuServiceAdapter(Context context) {
        this.context = context.getApplicationContext();
        environment = SPData.getInstance(context).spSystem.getServerHost();
    }

    @Override
    public String getEndPoint() {
        return APIHelper.MOBILE_BASE_URL;
    }

    @Override
    public File getCacheFile() {
        File cacheDir = context.getCacheDir();
        return null != cacheDir ? new File(cacheDir, "HttpResponseCache") : null;
    }

    @Override
    public List<Header> getHeaders(Request request) {
        List<Header> headers;
        // A null request yields an empty list, since the auth header cannot be built without a
        // URL.
        if (request != null) {
            headers = new ArrayList<>();
            headers.add(new Header("User-Device", DeviceUtils.getDeviceId(context)));
            headers.add(new Header("aid", "YOUR_APP_ID"));
            // The time is read once, so the time header and the signature carry the same second.
            String time = String.valueOf(SoraApplication.getInstance().getServerTimeSeconds());
            headers.add(new Header("time", time));
            headers.add(buildAuthHeader(request, time));
            if (!TextUtils.isEmpty(DYCore.getInstance().getName())) {
                headers.add(new Header("User-Agent", DYCore.getInstance().getName()));
            }

        } else {
            headers = new ArrayList<>();
        }
        return headers;
    }

    /**
     * 根据请求的链接构建auth
     *
     * @param request 请求{@link Request}
     * @param time    时间
     * @return Auth Header{@link Header}
     */
    private static Header buildAuthHeader(Request request, String time) {
        List<ParameterBean> paramList = new ArrayList<>();
        Uri uri = Uri.parse(request.url().toString());
        // getPath begins with '/', which substring(1) removes before a '?' is added; a path of
        // /a/b is signed as "a/b?".
        String urlPath = uri.getPath();
        String query = uri.getEncodedQuery();
        urlPath = urlPath.substring(1, urlPath.length()) + '?';
        if (!TextUtils.isEmpty(query)) {
            // Pairs keep their order in the URL, and empty pieces from "&&" or a trailing '&' are
            // skipped. For example, "a=1&client_sys=android" yields only a=1.
            String[] paramArray = query.split("&");
            for (String s : paramArray) {
                if (!TextUtils.isEmpty(s)) {
                    // A pair with no '=' gets an empty value, and text after a second '=' is
                    // dropped. Values are decoded after the split, so they are signed as sent.
                    String[] s1 = s.split("=");
                    if (TextUtils.equals("client_sys", s1[0])) {
                        continue; // 跳过client_sys参数
                    }
                    if (s1.length < 2) {
                        paramList.add(new ParameterBean(s1[0], ""));
                    } else {
                        // Uri.decode turns %20 into a space but leaves '+' unchanged, so the
                        // signed value follows that decoding.
                        paramList.add(new ParameterBean(s1[0], Uri.decode(s1[1])));
                    }
                }
            }
        }
        if (TextUtils.equals(request.method(), "POST")) {
        }
        String auth = EncryptionUtil.buildSignedUrlWithTime(urlPath, paramList, null, String.valueOf(time));
        return new Header("auth", auth);
    }

    @Override
    public Class<MobileAPIDouyu> getApiClass() {
        return MobileAPIDouyu.class;
    }

    @Override
    public void log(String message) {
        Logger.log("com.platform-PHP-RESP", message);
    }

}
