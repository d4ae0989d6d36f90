/*
 * Share window for a video, taking title, link, cover image and description from a
 * VideoDetailsBean that setVideo can swap later. The int type given to the constructor picks the
 * base Mode through modeForType and is kept to choose which tracking dot is sent when a share type
 * is selected. getShareText strips the description to plain text, uses a default title when it is
 * empty, and for SINA appends the link and a tagline before truncating.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;

import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ShareUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.UMThirdUtils;
import tv.douyu.model.bean.VideoDetailsBean;

/**
 * 视频分享窗口
 */
public class ShareVideoWindow extends ShareWindow {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_LANDSCAPE_VIDEO = 2;//横屏视频
    public static final int TYPE_VERTICAL_VIDEO = 3;//竖屏视频
    public static final int TYPE_MY_VIDEO = 4;//我的视频
    public static final int TYPE_OTHER = 5;//默认，兜底

    private VideoDetailsBean video;

    /**
     * Constructor type, one of the TYPE_ constants; TYPE_OTHER or an unknown value sends no
     * selection dot.
     */
    private int shareType;

    private static final String DEFAULT_TITLE = "星河视频 - 最6的弹幕视频网站";

    public ShareVideoWindow(Activity activity, int type, VideoDetailsBean video) {
        // modeForType is static because it runs in the super call, before any field is assigned.
        super(activity, modeForType(type));
        shareType = type;
        this.video = video;
    }

    public void setVideo(VideoDetailsBean video) {
        this.video = video;
    }

    @Override
    protected boolean initShareItems() {
        return false;
    }

    @Override
    public void onShareSucceeded(UMShareHandler.Type type) {
    }

    @Override
    public void onShareFailed(UMShareHandler.Type type, String errormsg) {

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
        // A null or empty description after stripping falls back to DEFAULT_TITLE.
        if (TextUtils.isEmpty(text)) {
            text = DEFAULT_TITLE;
        }
        if (UMShareHandler.Type.SINA == type) {
            text = text + " " + getShareUrl() + " 来自#星河#全球领先的综合直播平台！";
            text = UMThirdUtils.truncateShareContent(text);
        }
        return text;
    }

    @Override
    protected void onShareTypeSelected(UMShareHandler.Type type) {
        switch (shareType) {
            case TYPE_TITLE:
                PointManager.getInstance().sendDotWithRid("click_title_share_tos|page_studio_v", DotUtil.buildShareTypeJson(type));
                break;
            case TYPE_LANDSCAPE_VIDEO:
                // Landscape and vertical video share one event name and differ only in s_type, 2
                // for landscape and 1 for vertical.
                PointManager.getInstance().sendDotWithRid("click_video_fshare_tos|page_studio_v", DotUtil.buildKeyValueJson
                        (new String[]{"type", DotUtil.getShareTypeName(type), "s_type", "2"}));
                break;
            case TYPE_VERTICAL_VIDEO:
                PointManager.getInstance().sendDotWithRid("click_video_fshare_tos|page_studio_v", DotUtil.buildKeyValueJson
                        (new String[]{"type", DotUtil.getShareTypeName(type), "s_type", "1"}));
                break;
            case TYPE_MY_VIDEO:
                PointManager.getInstance().sendDotWithRid("click_myvideo_share_tos|page_my",DotUtil.buildShareTypeJson(type));
                break;
            default:
        }
    }

    private static Mode modeForType(int type) {
        // TYPE_LANDSCAPE_VIDEO (2) maps to LANDSCAPE_FULL, TYPE_VERTICAL_VIDEO (3) to
        // VERTICAL_FULL, and every other value, such as TYPE_MY_VIDEO (4), to VERTICAL.
        return type == TYPE_LANDSCAPE_VIDEO ? Mode.LANDSCAPE_FULL : (type == TYPE_VERTICAL_VIDEO ? Mode.VERTICAL_FULL : Mode
                .VERTICAL);
    }
}
