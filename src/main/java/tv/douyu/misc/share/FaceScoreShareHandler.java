package tv.douyu.misc.share;

import android.app.Activity;

import java.util.List;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ShareUtil;
import tv.douyu.model.bean.RoomInfoBean;

/**
 * 颜值直播间分享: shares the portrait room to the platform picked on the player's status view, with
 * the room's cover, its link and a share text from the configured templates.
 */
public class FaceScoreShareHandler extends ShareWithNoUI {

    private static final String ROOM_SHARE_TEMPLATE = "我正在王者大神直播间%roomId%看%roomName%直播~快来围观吧 %url%";

    private RoomInfoBean roomInfo;

    public FaceScoreShareHandler(Activity activity, RoomInfoBean roomInfo, UMShareHandler.Type shareType) {
        super(activity, shareType);
        this.roomInfo = roomInfo;
    }

    @Override
    protected String getShareTitle() {
        return roomInfo.getRoomName();
    }

    @Override
    protected String getShareUrl() {
        return ShareUtil.getRoomShareUrl(roomInfo.getRoomId());
    }

    @Override
    protected String getShareContent() {
        return ShareUtil.getRoomImageUrl(roomInfo);
    }

    @Override
    protected String getShareImageUrl() {
        return getShareContent();
    }

    @Override
    protected String getShareText(UMShareHandler.Type type) {
        // a random configured template, or the built-in one; only SINA gets the link in the text
        String template = ROOM_SHARE_TEMPLATE;
        List<String> templates = AppConfig.getInstance().getShareContent();
        if (templates != null && !templates.isEmpty()) {
            template = templates.get((int) (Math.random() * templates.size()));
        }
        String url = UMShareHandler.Type.SINA == type ? getShareUrl() : "";
        return template.replace("%roomName%", roomInfo.getRoomName())
                .replace("%anchorName%", roomInfo.getNickname())
                .replace("%roomId%", roomInfo.getRoomId())
                .replace("%url%", url);
    }

    @Override
    public void onShareSucceeded(UMShareHandler.Type type) {
    }

    @Override
    public void onShareFailed(UMShareHandler.Type type, String reason) {
    }
}
