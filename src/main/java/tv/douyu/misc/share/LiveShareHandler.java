/*
 * Holds one platform plus share data that must be set before startShare, then builds a
 * UMShareHandler from them with itself as the result listener. The results are passed on to the
 * optional ShareListener. If setShareData was never called, the builder receives null title, text,
 * link and image.
 */
package tv.douyu.misc.share;

import android.app.Activity;

/**
 * 主播直播间分享: shares the anchor's room (title, copywriter, room link and room image) to one
 * platform and reports the result to a ShareListener.
 */
public class LiveShareHandler implements ShareResultListener {

    private Activity activity;
    private UMShareHandler.Type shareType;

    private String title;
    private String content;
    private String targetUrl;
    private String imageUrl;

    private ShareListener shareListener;

    public LiveShareHandler(Activity activity, UMShareHandler.Type shareType) {
        this.activity = activity;
        this.shareType = shareType;
    }

    public void setShareData(String title, String content, String targetUrl, String imageUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
    }

    /**
     * May be null, and then results are dropped.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void startShare() {
        // Only an image address is passed, never a bitmap.
        UMShareHandler handler = new UMShareHandler.Builder(activity)
                .setType(shareType)
                .setTitle(title)
                .setText(content)
                .setTargetUrl(targetUrl)
                .setImageUrl(imageUrl)
                .build();
        handler.setResultListener(this);
        handler.share2();
    }

    @Override
    public void onShareSucceeded(UMShareHandler.Type type) {
        if (shareListener != null) {
            shareListener.onShareSucceeded(type);
        }
    }

    /**
     * The platform is dropped at this point, so the listener learns only the reason.
     */
    @Override
    public void onShareFailed(UMShareHandler.Type type, String reason) {
        if (shareListener != null) {
            shareListener.onShareFailed(reason);
        }
    }

    public interface ShareListener {

        void onShareSucceeded(UMShareHandler.Type shareType);

        void onShareFailed(String exception);
    }
}
