package tv.douyu.misc.share;

import android.app.Activity;
import android.text.TextUtils;

import tv.douyu.misc.util.ShareUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.UMThirdUtils;
import tv.douyu.model.bean.VodDetailBean;

/**
 * Shares a video to the platform chosen in the video player's share popup: the video's title and
 * description, its cover and its share link.
 */
public class ShareVideo extends AbsertShare {

    private final VodDetailBean video;
    private final UMShareHandler.Type type;

    public ShareVideo(Activity activity, VodDetailBean video, UMShareHandler.Type type) {
        super(activity);
        this.video = video;
        this.type = type;
    }

    public void share() {
        shareContent();
    }

    @Override
    protected UMShareHandler.Type getShareType() {
        return type;
    }

    @Override
    protected String getShareTitle() {
        return TextUtil.toPlainText(video.getVideoTitle());
    }

    @Override
    protected String getShareUrl() {
        return ShareUtil.getVideoShareUrl(video.getHashId());
    }

    @Override
    protected String getShareContent() {
        return video.getVideoCover();
    }

    @Override
    protected String getShareText(UMShareHandler.Type type) {
        String text = TextUtil.toPlainText(video.getContents());
        if (TextUtils.isEmpty(text)) {
            text = getShareTitle();
        }
        if (UMShareHandler.Type.SINA == type) {
            // The link goes into the text on this platform, and the whole is cut to its limit.
            text = UMThirdUtils.truncateShareContent(text + " " + getShareUrl());
        }
        return text;
    }

    @Override
    public void onShareSucceeded(UMShareHandler.Type type) {
    }

    @Override
    public void onShareFailed(UMShareHandler.Type type, String reason) {
    }
}
