/*
 * Prepares Android WebViews for the app's H5 pages. Two settings routines differ only in whether
 * the custom user-agent replaces or extends the default. A loader attaches a User-Device header, a
 * host check reads a white list stored as JSON in shared preferences, and factories build share
 * beans. The short methods at the end forward to these; settings and loading come from separate
 * calls, and no forwarding method does both.
 */
package tv.douyu.misc.util;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.DomainWhiteList;
import tv.douyu.model.bean.ShareActivityBean;

/**
 * WebView 配置方法
 */
public class WebUtils {

    /**
     * Replaces the whole user-agent with the fixed token, so pages see no browser or OS version;
     * initWebSettings reaches this variant.
     */
    public static void configureWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        //设置允许js在打开的新窗口自动打开
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置自定义UserAgent
        webSettings.setUserAgentString("Example_Android");

        // webview支持放大缩小
        webSettings.setSupportZoom(true);

        // 设置文本编码
        webSettings.setDefaultTextEncodingName("UTF-8");

        // Together these honor a page's viewport meta tag and, when it has none, zoom out to fit
        // the page to the view width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 开启DOM存储
        webSettings.setDomStorageEnabled(true);

        //不使用缓存:
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //js需要开启:
        webSettings.setJavaScriptEnabled(true);

        //页面字体固定为100%
        webSettings.setTextZoom(100);

        // setMixedContentMode exists only from API 21, so the call is gated and older versions
        // keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // setMediaPlaybackRequiresUserGesture exists only from API 17; with false, media may start
        // without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * Appends the token to whatever user-agent the view already has, so calling this twice on one
     * view adds ", Example_Android" twice; initSettings and the one-argument setupWebView reach
     * this variant.
     */
    public static void configureWebSettingsAppendUserAgent(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        //设置允许js在打开的新窗口自动打开
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 在原UserAgent后拼接自定义标识
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ", Example_Android");

        // webview支持放大缩小
        webSettings.setSupportZoom(true);

        // 设置文本编码
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 开启DOM存储
        webSettings.setDomStorageEnabled(true);

        //不使用缓存:
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //js需要开启:
        webSettings.setJavaScriptEnabled(true);

        //页面字体固定为100%
        webSettings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * The header map is built fresh on each call, so the User-Device value is recomputed for every
     * load; WebView sends these extra headers with this top-level request, not with the page's
     * later requests.
     */
    public static void loadUrlWithDeviceHeader(WebView webView, String url) {
        Map<String, String> header = new HashMap<>();
        header.put("User-Device", EncryptionUtil.buildUserDeviceHeader());
        webView.loadUrl(url, header);
    }

    /**
     * Host match is exact string equality, so a host listed without the www prefix does not cover
     * the www host. A null list gives false, and any exception, from bad JSON or a URL without a
     * known protocol, is printed and also gives false.
     */
    public static boolean isDomainInWhiteList(String url) {
        boolean result = false;
        try {
            String values = ShardPreUtils.getInstance().getString("h5_domain_list");
            DomainWhiteList domainWhiteList = JSON.parseObject(values, DomainWhiteList.class);
            if (domainWhiteList != null && domainWhiteList.getDomainList() != null) {
                String host = new URL(url).getHost();
                result = domainWhiteList.getDomainList().contains(host);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Fills only link, title and content with fixed text; the image URL stays unset.
     */
    public static ShareActivityBean createDefaultShareBean(String link_url) {
        ShareActivityBean bean = new ShareActivityBean();
        bean.setLink_url(link_url);
        bean.setTitle("示例直播");
        bean.setContent("每个人的直播平台");
        return bean;
    }

    public static ShareActivityBean createShareBean(String link_url, String title) {
        ShareActivityBean bean = new ShareActivityBean();
        bean.setLink_url(link_url);
        bean.setTitle(title);
        bean.setContent("每个人的直播平台");
        return bean;
    }

    public static ShareActivityBean createShareBeanWithImage(String link_url, String title, String img_url) {
        ShareActivityBean bean = new ShareActivityBean();
        bean.setLink_url(link_url);
        bean.setTitle(title);
        bean.setContent("每个人的直播平台");
        bean.setImg_url(img_url);
        return bean;
    }

    public static ShareActivityBean createShareBeanFull(String link_url, String title, String content, String img_url) {
        ShareActivityBean bean = new ShareActivityBean();
        bean.setLink_url(link_url);
        bean.setTitle(title);
        bean.setContent(content);
        bean.setImg_url(img_url);
        return bean;
    }

    /**
     * Maps the ad's link to link_url, name to title and url to the image; a null advertiseBean
     * throws NullPointerException.
     */
    public static ShareActivityBean createShareBeanFromAdvertise(AdvertiseBean advertiseBean) {
        ShareActivityBean bean = new ShareActivityBean();
        bean.setLink_url(advertiseBean.link);
        bean.setTitle(advertiseBean.name);
        bean.setContent("每个人的直播平台");
        bean.setImg_url(advertiseBean.url);
        return bean;
    }

    /**
     * Applies the appending user-agent variant, while initWebSettings applies the replacing one.
     */
    public static void initSettings(WebView webView) {
        configureWebSettingsAppendUserAgent(webView);
    }

    /** Old name of initSettings. */
    public static void setupWebView(WebView webView) {
        initSettings(webView);
    }

    /** Loads the page's first url, with the device header. */
    public static void setupWebView(WebView webView, String url) {
        // Only loads; unlike the one-argument overload it applies no settings.
        loadUrlWithDeviceHeader(webView, url);
    }

    public static void loadUrl(WebView webView, String url) {
        loadUrlWithDeviceHeader(webView, url);
    }

    public static void a(WebView webView, String url) {
        loadUrlWithDeviceHeader(webView, url);
    }

    /** The page's JavaScript bridge calls are allowed for white-listed hosts only. */
    public static boolean hasPermission(String url) {
        return isDomainInWhiteList(url);
    }

    /**
     * The url is not parsed: the result is the default share bean with url as its link.
     */
    public static ShareActivityBean parseShareInfo(String url) {
        return createDefaultShareBean(url);
    }

    public static void initWebSettings(WebView webView) {
        configureWebSettings(webView);
    }
}
