package tv.douyu.misc.share;

import android.app.Activity;

/**
 * 不带UI的分享: the platform is chosen by the caller beforehand and share() sends at once.
 */
public abstract class ShareWithNoUI extends AbsertShare {

    private UMShareHandler.Type shareType;

    public ShareWithNoUI(Activity activity, UMShareHandler.Type shareType) {
        super(activity);
        this.shareType = shareType;
    }

    @Override
    protected UMShareHandler.Type getShareType() {
        return shareType;
    }

    public void share() {
        shareContent();
    }
}
