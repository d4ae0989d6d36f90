/*
 * Wraps one share request to a social platform through the Umeng ShareAction API and reports how
 * it ended. A Builder collects the activity, the target Type and an optional title, text, image
 * URL or bitmap, and link. build turns the Type into its SHARE_MEDIA and calls the private
 * constructor. share2 then assembles a ShareAction with this object as its callback. The library's
 * onResult, onError and onCancel callbacks show a toast and pass the outcome, mapped back to Type,
 * to the ShareResultListener if one was set.
 */
package tv.douyu.misc.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMThirdUtils;

/**
 * 基于友盟的分享
 */
public class UMShareHandler implements UMShareListener {

    private ShareResultListener resultListener;
    private Activity activity;
    private SHARE_MEDIA platform;

    private String title;
    private String text;

    private String imageUrl;
    private Bitmap image;

    private String targetUrl;

    private UMShareHandler(Activity activity, SHARE_MEDIA shareType, String title, String text, String imageUrl, String targetUrl, Bitmap image) {
        this.activity = activity;
        this.platform = shareType;
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        this.image = image;
    }


    /**
     * This may be set before or after share2, since the callbacks read it only when they fire.
     * Without it, the callbacks show no toast and report nothing.
     */
    public void setResultListener(ShareResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void share2() {
        // When the target app is not installed, this returns silently and no callback ever fires.
        if (platform == null || !UMThirdUtils.isPlatformInstalled(activity, platform)) {
            return;
        }
        ShareAction shareAction = buildShareAction();
        shareAction.share();
    }

    private ShareAction buildShareAction() {
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(platform);
        shareAction.setCallback(this);

        // An image URL wins over a bitmap: with both set only the URL is attached, and with
        // neither no media is attached.
        if (!TextUtils.isEmpty(imageUrl)) {
            shareAction.withMedia(new UMImage(activity, imageUrl));
        } else if (image != null) {
            shareAction.withMedia(new UMImage(activity, image));
        }

        if (!TextUtils.isEmpty(title)) {
            shareAction.withTitle(title);
        }

        // The target link is never attached for SINA, even when it is set.
        if (!TextUtils.isEmpty(targetUrl) && !SHARE_MEDIA.SINA.equals(platform)) {
            shareAction.withTargetUrl(targetUrl);
        }

        if (!TextUtils.isEmpty(text)) {
            if (SHARE_MEDIA.SINA.equals(platform)) {
                // Truncation overwrites the text field itself, so calling share2 again on the same
                // handler reuses the already truncated text.
                text = UMThirdUtils.truncateShareContent(text);
            }
            shareAction.withText(text);
        }

        return shareAction;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (resultListener != null) {
            ToastUtils.showToast("分享成功");
            resultListener.onShareSucceeded(toShareType(share_media));
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (resultListener != null) {
            // A throwable with a non-empty message adds that message to both the toast and the
            // listener call. Otherwise the listener receives an empty string.
            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                ToastUtils.showToast("分享失败:" + throwable.getMessage());
                resultListener.onShareFailed(toShareType(share_media), throwable.getMessage());
            } else {
                ToastUtils.showToast("分享失败");
                resultListener.onShareFailed(toShareType(share_media), "");
            }
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (resultListener != null) {
            ToastUtils.showToast("取消分享");
            // A cancel is reported through onShareFailed with the reason 取消, not as a separate
            // kind of event.
            resultListener.onShareFailed(toShareType(share_media), "取消");
        }
    }

    /**
     * This is the inverse of the Type constructor mapping. Any platform outside the five throws
     * RuntimeException from inside the library callback.
     */
    private Type toShareType(SHARE_MEDIA share_media) {
        Type shareType;
        if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
            shareType = Type.WECHAT;
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {
            shareType = Type.WECHAT_CIRCLE;
        } else if (SHARE_MEDIA.QQ.equals(share_media)) {
            shareType = Type.QQ;
        } else if (SHARE_MEDIA.QZONE.equals(share_media)) {
            shareType = Type.QZONE;
        } else if (SHARE_MEDIA.SINA.equals(share_media)) {
            shareType = Type.SINA;
        } else {
            throw new RuntimeException("unknow share type");
        }
        return shareType;
    }

    /**
     * Each constant carries the SHARE_MEDIA that build passes on; toShareType maps back the other
     * way.
     */
    public enum Type {
        QQ(SHARE_MEDIA.QQ),
        QZONE(SHARE_MEDIA.QZONE),
        WECHAT(SHARE_MEDIA.WEIXIN),
        WECHAT_CIRCLE(SHARE_MEDIA.WEIXIN_CIRCLE),
        SINA(SHARE_MEDIA.SINA);

        private SHARE_MEDIA shareMedia;

        Type(SHARE_MEDIA shareMedia) {
            this.shareMedia = shareMedia;
        }
    }

    public static class Builder {

        private Activity activity;

        private Type type;

        private String title;

        private String text;

        private String imageUrl;

        private String targetUrl;

        private Bitmap image;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public Builder setImage(Bitmap image) {
            this.image = image;
            return this;
        }

        public UMShareHandler build() {
            // type must be set before build, because type.shareMedia is dereferenced here. The
            // other fields may stay null; buildShareAction then skips them.
            return new UMShareHandler(activity, type.shareMedia, title, text, imageUrl, targetUrl, image);
        }
    }
}
