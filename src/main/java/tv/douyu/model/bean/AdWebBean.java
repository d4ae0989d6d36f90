/*
 * Describes a web page to open and share: its URL, title, thumbnail and share text. Every static
 * factory forwards to the four-argument newInstance. That method starts from the field defaults
 * and overwrites only the arguments that are non-empty, so a null or empty argument leaves the
 * default in place.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

import tv.douyu.nf.core.bean.PromoteInfo;

public class AdWebBean implements Serializable {

    private String title = "斗鱼";
    private String thumbUrl;
    private String url;
    private String shareTitle = "斗鱼直播";
    private String shareContent = "每个人的直播平台";

    /**
     * Uses the ad's link as the page URL, its name as the title, and its url field as the
     * thumbnail. fastjson fills that url field from the srcid key.
     */
    public static AdWebBean newInstance(AdvertiseBean bean) {
        return newInstance(bean.link, bean.name, bean.url);
    }

    public static AdWebBean newInstance(GamePromoteBean bean) {
        return newInstance(bean.getUrl(), bean.getGameName(), bean.getIcon());
    }

    public static AdWebBean newInstance(SearchPromoteBean bean) {
        return newInstance(bean.getUrl(), bean.getGameName(), bean.getIcon());
    }

    public static AdWebBean newInstance(PromoteInfo bean) {
        return newInstance(bean.getUrl(), bean.getApp_name(), bean.getIcon());
    }

    /**
     * isDetailUrl picks the detail page over the game page; both paths use the small icon as the
     * thumbnail.
     */
    public static AdWebBean newInstance(H5GameBean.H5GameInfo h5GameInfo, boolean isDetailUrl) {
        return newInstance(isDetailUrl ? h5GameInfo.getDetailUrl() : h5GameInfo.getGameUrl(), h5GameInfo.getTitle(), h5GameInfo.getIconSmall());
    }

    public static AdWebBean newInstance(String url) {
        return newInstance(url, null, null);
    }

    public static AdWebBean newInstance(String url, String title) {
        return newInstance(url, title, null);
    }

    public static AdWebBean newInstance(String url, String title, String thumbUrl) {
        return newInstance(url, title, thumbUrl, null);
    }

    public static AdWebBean newInstance(String url, String title, String thumbUrl, String shareContent) {

        AdWebBean adWebBean = new AdWebBean();
        // A non-empty title also becomes the share title, so newInstance(url, "Foo") yields title
        // and shareTitle both "Foo", while newInstance(url) keeps both defaults.
        if (!TextUtils.isEmpty(title)) {
            adWebBean.setTitle(title);
            adWebBean.setShareTitle(title);
        }
        // url and thumbUrl have no default, so they stay null when the argument is empty.
        if (!TextUtils.isEmpty(url)) {
            adWebBean.setUrl(url);
        }
        if (!TextUtils.isEmpty(thumbUrl)) {
            adWebBean.setThumbUrl(thumbUrl);
        }
        if (!TextUtils.isEmpty(shareContent)) {
            adWebBean.setShareContent(shareContent);
        }
        return adWebBean;

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String iconUrl) {
        this.thumbUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
