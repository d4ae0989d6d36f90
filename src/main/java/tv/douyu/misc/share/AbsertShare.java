package tv.douyu.misc.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * 分享的基类: a subclass says what is shared and on which platform, shareContent hands it to
 * UMShareHandler and the result comes back through ShareResultListener.
 */
public abstract class AbsertShare implements ShareResultListener {

    protected Activity activity;

    public AbsertShare(Activity activity) {
        this.activity = activity;
    }

    protected abstract UMShareHandler.Type getShareType();

    protected abstract String getShareTitle();

    protected abstract String getShareUrl();

    protected abstract String getShareContent();

    /** The text for the platform; the content is used when there is none. */
    protected abstract String getShareText(UMShareHandler.Type type);

    /** The address of the image to share; none unless a subclass gives one. */
    protected String getShareImageUrl() {
        return null;
    }

    /** The image to share when there is no image address; none unless a subclass gives one. */
    protected Bitmap getShareImage() {
        return null;
    }

    public void shareContent() {
        UMShareHandler.Type type = getShareType();
        if (type == null) {
            return;
        }
        String text = getShareText(type);
        if (TextUtils.isEmpty(text)) {
            text = getShareContent();
        }
        UMShareHandler handler = new UMShareHandler.Builder(activity)
                .setType(type)
                .setTitle(getShareTitle())
                .setText(text)
                .setTargetUrl(getShareUrl())
                .setImageUrl(getShareImageUrl())
                .setImage(getShareImage())
                .build();
        handler.setResultListener(this);
        handler.share2();
    }
}
