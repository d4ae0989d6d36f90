/*
 * The owner fills the share fields through the setters and then calls performShare. performShare
 * resolves the platform, picks the picture and hands everything to the share SDK with
 * mShareListener. The listener runs later and reads mShareFrom and mPostId at that moment, so
 * changing them before a result arrives changes what is counted. countShare signs and posts the
 * post id asynchronously, and openWithBrowser and copyUrl use none of the stored fields.
 */
package com.evmeto.yuba.reactnative.module;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.bean.ShareResult;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.BaseCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.util.StringConstant;
import com.evmeto.yuba.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares a feed, post or web page to WeChat, WeChat moments, Weibo or QQ through the Umeng share
 * SDK (platform names as SHARE_MEDIA spells them), and copies or opens links. After a successful
 * share of a post (setPostId) the share is counted on the server and announced with the
 * "com.evmeto.yuba.share" broadcast.
 */
public class ShareModule {

    /** Image url that stands for "no picture of its own": the app icon is shared instead. */
    private static final String IMAGE_WEBVIEW = "webview";

    /**
     * Tagged with the simple class name, ShareModule.
     */
    private DYLog logger = new DYLog(getClass().getSimpleName());

    /**
     * Serves the share SDK, resources, clipboard, toasts and the broadcast; each of the three
     * actions returns early when it is null.
     */
    private final Activity mActivity;
    private String mTitle;
    private String mContent;
    private String mUrl;
    private String mImageUrl;
    private String mPostId;
    /** 0 web page, 1 feed or post. */
    private int mShareFrom;

    public ShareModule(Activity activity) {
        this.mActivity = activity;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public void setShareFrom(int shareFrom) {
        this.mShareFrom = shareFrom;
    }

    public void setPostId(String postId) {
        this.mPostId = postId;
    }

    /**
     * @param platform "WEIXIN", "WEIXIN_CIRCLE", "SINA" or "QQ"
     */
    public void performShare(String platform) {
        if (mActivity == null || TextUtils.isEmpty(platform)) {
            return;
        }
        SHARE_MEDIA media;
        try {
            // valueOf needs the exact constant name, so "weixin" in lower case throws, is logged
            // and nothing is shared.
            media = SHARE_MEDIA.valueOf(platform);
        } catch (IllegalArgumentException e) {
            logger.w("unknown share platform " + platform);
            return;
        }
        UMImage image;
        // An empty url and the marker value both fall back to the bitmap of the app's launcher
        // icon, taken from its application info.
        if (TextUtils.isEmpty(mImageUrl) || IMAGE_WEBVIEW.equals(mImageUrl)) {
            image = new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(), mActivity.getApplicationInfo().icon));
        } else {
            image = new UMImage(mActivity, mImageUrl);
        }
        // With no content the title is sent as the text as well.
        new ShareAction(mActivity)
                .setPlatform(media)
                .setCallback(mShareListener)
                .withTitle(mTitle)
                .withText(TextUtils.isEmpty(mContent) ? mTitle : mContent)
                .withTargetUrl(mUrl)
                .withMedia(image)
                .share();
    }

    public void openWithBrowser(String url) {
        if (mActivity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mActivity.startActivity(intent);
    }

    public void copyUrl(String url) {
        if (mActivity == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The url is put on the clipboard as plain text before the toast.
        manager.setText(url);
        ToastUtil.showMessage(mActivity, "已复制", Toast.LENGTH_SHORT);
    }

    private final UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showMessage(mActivity, "分享成功", Toast.LENGTH_SHORT);
            // Only feed or post shares with an id are counted: mShareFrom 1 with mPostId "42"
            // counts and broadcasts, while a web page share (0) or an empty id only shows the
            // toast.
            if (mShareFrom != 0 && !TextUtils.isEmpty(mPostId)) {
                countShare();
                // The broadcast goes out right after the count request is queued, without waiting
                // for the server's reply.
                mActivity.sendBroadcast(new Intent("com.evmeto.yuba.share").putExtra("feed_id", mPostId));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            logger.w("share failed: " + t);
            ToastUtil.showMessage(mActivity, "分享失败", Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showMessage(mActivity, "分享取消", Toast.LENGTH_SHORT);
        }
    };

    private void countShare() {
        Map<String, String> fields = new HashMap<>();
        fields.put("post_id", mPostId);
        // The same fields map is signed into the headers and sent as the body, so the signature
        // covers what is posted.
        Map<String, String> headers = new HeaderHelper().getHeaderMap(mActivity,
                StringConstant.SDK_SHARE_STATISTICS, fields, StringConstant.TYPE_POST);
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .statisticalShareNum(headers, fields)
                .enqueue(new BaseCallback<HttpResult<ShareResult>>() {
                    @Override
                    public void onResponses(HttpResult<ShareResult> result) {
                        // Only success is logged; failures reach BaseCallback's empty onFailure.
                        logger.d("share counted: " + result.status_code);
                    }
                });
    }
}
