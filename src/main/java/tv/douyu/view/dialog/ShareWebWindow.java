/*
 * Share window driven entirely by values the caller sets: setContent supplies title, text, image
 * URL and link, setImage an optional bitmap, and setShareType a fixed share target. initView
 * dismisses the window and then shares straight away, so the setters must be called before it. No
 * tracking dots are sent.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.UMThirdUtils;

public class ShareWebWindow extends ShareWindow {

    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private Bitmap image;
    private UMShareHandler.Type shareType;

    public ShareWebWindow(Activity context) {
        super(context, Mode.VERTICAL);
    }

    public void setContent(String title, String text, String imageUrl, String url) {
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setShareType(UMShareHandler.Type shareType) {
        this.shareType = shareType;
    }

    public void initView() {
        dismissWindow();
        shareContent();
    }


    @Override
    protected boolean initShareItems() {
        return false;
    }

    @Override
    protected UMShareHandler.Type getShareType() {
        // A null shareType defers to the base class's choice.
        return shareType == null ? super.getShareType() : shareType;
    }

    @Override
    protected String getShareText(UMShareHandler.Type type) {
        if (type == UMShareHandler.Type.SINA) {
            // For SINA the tagline is always appended and the link goes before it only when url is
            // non-empty; the result is then truncated.
            if (TextUtils.isEmpty(url)) {
                return UMThirdUtils.truncateShareContent(text + " 来自#星河#全球领先的综合直播平台！");
            } else {
                return UMThirdUtils.truncateShareContent(text + " " + url + " 来自#星河#全球领先的综合直播平台！");
            }
        } else {
            return text;
        }
    }

    @Override
    protected String getShareTitle() {
        return title;
    }

    @Override
    protected String getShareUrl() {
        return url;
    }

    @Override
    protected String getShareContent() {
        return imageUrl;
    }

    @Override
    protected Bitmap getShareImage() {
        return image;
    }

    @Override
    public void onShareSucceeded(UMShareHandler.Type type) {

    }

    @Override
    public void onShareFailed(UMShareHandler.Type type, String errormsg) {

    }

    @Override
    protected void onShareTypeSelected(UMShareHandler.Type type) {

    }
}
