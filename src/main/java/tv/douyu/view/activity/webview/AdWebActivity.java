/*
 * Hosts an advertising web page in the shared web activity, taking its page data either from a
 * serialized AdWebBean under "adweb" or from a plain "url" extra. initManagers reads the extras
 * first; getWebViewTag, getIntentTitle, getShareInfo and shouldUpdateTitle then answer from that
 * state. When the bean is present it wins over the raw url for the address, title and share card.
 * The static launchers all end in startBeanAutoTitle, which always packs a bean and never a "url"
 * extra.
 */
package tv.douyu.view.activity.webview;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.bean.ShareActivityBean;

public class AdWebActivity extends CommonWebActivity {

    /**
     * Null only when the intent had neither an "adweb" bean nor a usable "url"; later methods test
     * it before use.
     */
    protected AdWebBean adWebBean;


    private boolean autoTitle;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initManagers() {
        super.initManagers();
        adWebBean = (AdWebBean) getIntent().getSerializableExtra("adweb");
        url = getIntent().getStringExtra("url");
        // Wraps a bare url in a bean so the later methods can use one path; an "adweb" extra is
        // never replaced.
        if(adWebBean == null && !TextUtils.isEmpty(url)) {
            adWebBean = AdWebBean.newInstance(url);
        }
        autoTitle = getIntent().getBooleanExtra("auto_title", false);
        // Swipe-back follows the AdvertiseManager switch: it is enabled unless that manager
        // reports it disabled.
        setSwipeBackEnable(!AdvertiseManager.getInstance(this).isSwipeBackDisabled());
    }


    @Override
    protected String getWebViewTag() {
        // Returns "" when there is nothing to load. Each non-empty result is also recorded in
        // SoraApplication.hasAdWebUrl and adWebUrl as a side effect. For example, a bean whose
        // getUrl() is empty yields "" and leaves those fields untouched.
        if(adWebBean == null && TextUtils.isEmpty(url)) {
            return "";
        }else if(adWebBean == null) {
            if(TextUtils.isEmpty(url)) {
                return "";
            }else {
                SoraApplication.hasAdWebUrl = true;
                SoraApplication.adWebUrl = url;
                return url;
            }
        }else {
            if(TextUtils.isEmpty(adWebBean.getUrl())) {
                return "";
            }else {
                SoraApplication.hasAdWebUrl = true;
                SoraApplication.adWebUrl = adWebBean.getUrl();
                return adWebBean.getUrl();
            }
        }
    }

    @Override
    protected String getIntentTitle() {
        // Without a bean, the title comes from the base activity's own intent handling.
        return adWebBean == null ? super.getIntentTitle() : adWebBean.getTitle();
    }

    @Override
    protected boolean shouldUpdateTitle() {
        return autoTitle;
    }

    @Override
    protected ShareActivityBean getShareInfo() {
        // Returns null when there is no source at all. A bean builds the card from its share
        // title, content and thumbnail, with the link set to the bean's url. Only a bean-less page
        // with a raw url falls through to WebUtils.parseShareInfo.
        if(adWebBean == null && TextUtils.isEmpty(url)) {
            return null;
        } else if (adWebBean != null) {
            ShareActivityBean shareActivityBean = new ShareActivityBean();
            shareActivityBean.setTitle(adWebBean.getShareTitle());
            shareActivityBean.setContent(adWebBean.getShareContent());
            shareActivityBean.setImg_url(adWebBean.getThumbUrl());
            shareActivityBean.setLink_url(adWebBean.getUrl());
            return shareActivityBean;
        }
        return WebUtils.parseShareInfo(url);
    }


    @Override
    protected Bitmap getDefaultShareBitmap() {
        // Used when no share image is available: the launcher icon is decoded fresh on each call.
        return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_launcher);
    }


    public static void start(Context context, String url) {
        startUrl(context, url);
    }

    public static void start(Context context, String url, String title) {
        startUrlWithTitle(context, url, title);
    }

    public static void start(Context context, String url, boolean autoTitle) {
        startUrlAutoTitle(context, url, autoTitle);
    }

    public static void start(Context context, AdWebBean bean) {
        startBean(context, bean);
    }

    public static void startWithUrl(Context context, String url) {
        startUrl(context, url);
    }

    public static void startWithBean(Context context, AdWebBean bean) {
        startBean(context, bean);
    }

    public static void open(Context context, String url) {
        startUrl(context, url);
    }

    public static void open(Context context, String url, String title) {
        startUrlWithTitle(context, url, title);
    }

    public static void openAd(Context context, AdWebBean bean) {
        startBean(context, bean);
    }

    public static void startUrl(Context context, String url) {
        startBeanAutoTitle(context, AdWebBean.newInstance(url), false);
    }

    public static void startUrlWithTitle(Context context, String url, String title) {
        startBeanAutoTitle(context, AdWebBean.newInstance(url, title), false);
    }

    public static void startUrlAutoTitle(Context context, String url, boolean autoTitle) {
        startBeanAutoTitle(context, AdWebBean.newInstance(url), autoTitle);
    }

    public static void startBean(Context context, AdWebBean bean) {
        startBeanAutoTitle(context, bean, false);
    }

    /**
     * Puts only "adweb" and "auto_title" in the extras, so pages opened this way never reach the
     * url-only branches above. autoTitle true lets the loaded page's title replace the bean's
     * title.
     */
    public static void startBeanAutoTitle(Context context, AdWebBean adWebBean, boolean autoTitle) {
        Intent intent = new Intent(context, AdWebActivity.class);

        Bundle bundle = new Bundle();

        bundle.putSerializable("adweb", adWebBean);
        bundle.putBoolean("auto_title", autoTitle);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


}
