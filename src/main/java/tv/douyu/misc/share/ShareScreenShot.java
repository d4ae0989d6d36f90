package tv.douyu.misc.share;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 截图分享: shares a screenshot of the live room as a plain image to one platform. Callers
 * override the result callbacks to track the outcome.
 */
public class ShareScreenShot extends ShareWithNoUI {

    private Bitmap screenShot;

    public ShareScreenShot(Activity activity, UMShareHandler.Type shareType, Bitmap screenShot) {
        super(activity, shareType);
        this.screenShot = screenShot;
    }

    @Override
    protected Bitmap getShareImage() {
        return screenShot;
    }

    // an image share carries no title, link or text

    @Override
    protected String getShareTitle() {
        return null;
    }

    @Override
    protected String getShareUrl() {
        return null;
    }

    @Override
    protected String getShareContent() {
        return null;
    }

    @Override
    protected String getShareText(UMShareHandler.Type type) {
        return null;
    }

    @Override
    public void onShareSucceeded(UMShareHandler.Type type) {
    }

    @Override
    public void onShareFailed(UMShareHandler.Type type, String reason) {
    }
}
