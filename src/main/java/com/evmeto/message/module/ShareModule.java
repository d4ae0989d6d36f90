/*
 * Shares text, a title, a target URL and an image to a social platform through the Umeng share
 * API, bound to the Context given at construction. The setters store values with fallbacks for
 * empty input, and performShare() reads them later, so they should be called before it. Any field
 * left unset stays null. performShare() and the install check cast the Context to Activity, so
 * that Context must be an Activity. Two helpers open a URL in a browser and copy it to the
 * clipboard.
 */
package com.evmeto.message.module;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.message.R;
import com.evmeto.message.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享相关
 */
public class ShareModule {

    /**
     * These strings are the only platform values performShare() recognizes.
     */
    public static final String IM_SHARE_QQ_ZONE = "QQ_ZONE";
    public static final String IM_SHARE_WEIXIN_CIRCLE = "WEIXIN_CIRCLE";
    public static final String IM_SHARE_SINA = "SINA";
    public static final String IM_SHARE_QQ = "QQ";
    public static final String IM_SHARE_WEIXIN = "WEIXIN";

    private static final String WEBVIEW = "webView";
    private static final String TAG = ShareModule.class.getName();
    private UMShareAPI mShareAPI;

    private String mTitle;

    private UMImage mImageUrl;

    private String mUrl;

    private String mContent;

    private Context mContext;

    /**
     * Success and failure each show a toast, and failures also print the stack trace. A cancelled
     * share does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showMessage("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showMessage("分享失败");
            t.printStackTrace();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    public ShareModule(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        mShareAPI = UMShareAPI.get(mContext);
    }

    public void performShare(final String platform) {

        // The work is posted to the main looper, so performShare() may be called from any thread.
        // The fields are read when the Runnable runs, not when it is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String installStr = null;
                SHARE_MEDIA plat = null;
                // An unrecognized string leaves plat and installStr null. If the share is then not
                // performed, the empty installStr suppresses the "not installed" toast.
                switch (platform) {
                    case IM_SHARE_QQ:
                        plat = SHARE_MEDIA.QQ;
                        installStr = "QQ";
                        break;
                    case IM_SHARE_QQ_ZONE:
                        plat = SHARE_MEDIA.QZONE;
                        installStr = "QQ空间";
                        break;
                    case IM_SHARE_SINA:
                        plat = SHARE_MEDIA.SINA;
                        installStr = "新浪";
                        break;
                    case IM_SHARE_WEIXIN:
                        plat = SHARE_MEDIA.WEIXIN;
                        installStr = "微信";
                        break;
                    case IM_SHARE_WEIXIN_CIRCLE:
                        plat = SHARE_MEDIA.WEIXIN_CIRCLE;
                        installStr = "微信";
                        break;
                }

                // Sina skips the install check. Every other platform needs its client installed,
                // otherwise a toast names the missing client.
                if (mShareAPI.isInstall((Activity) mContext, plat) || SHARE_MEDIA.SINA == plat) {
                    ShareAction shareAction = new ShareAction((Activity) mContext).setPlatform(plat)
                            .setCallback(umShareListener)
                            .withText(mContent)
                            .withTitle(mTitle)
                            .withTargetUrl(mUrl);
                    // Sina is shared without media. Every other platform gets the image from
                    // setImageUrl(), or null if it was never called.
                    if (plat != SHARE_MEDIA.SINA) {
                        shareAction.withMedia(mImageUrl);
                    }
                    shareAction.share();
                } else if (!TextUtils.isEmpty(installStr)) {
                    ToastUtil.showMessage("未安装" + installStr + "客户端");
                }
            }
        });


    }


    public void setTitle(String title) {
        mTitle = getShareTitle(title);
    }

    public void setImageUrl(String url) {
        mImageUrl = getShareImg(url);
    }

    public void setUrl(String url) {
        mUrl = getShareUrl(url);
    }

    public void setContent(String content) {
        mContent = getShareContent(content);
    }

    private String getShareUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url;
        } else {
            // An empty or null URL is replaced by this fixed default.
            return "https://www.videoshare.example";
        }
    }

    private String getShareTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            return title;
        } else {
            // An empty or null title becomes a single space rather than an empty string.
            // getShareContent() applies the same rule to the content.
            return " ";
        }
    }

    private String getShareContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            return content;
        } else {
            return " ";
        }
    }


    private UMImage getShareImg(String url) {
        UMImage image;
        if (!TextUtils.isEmpty(url)) {
            image = new UMImage(mContext, url);
        } else {
            // Without a URL, the bundled default large notification icon is decoded to a bitmap
            // and used as the share image.
            image = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.umeng_push_notification_default_large_icon));
        }
        return image;

    }


    public void openWithBrowser(String url) {
        // An empty or null URL is ignored. Otherwise ACTION_VIEW is started, which throws
        // ActivityNotFoundException if no app can handle the URI.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            mContext.startActivity(intent);
        }
    }

    public void copyUrl(String url) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Whatever text the clipboard held before is overwritten by the URL.
        clipboard.setText(url);
    }


}
