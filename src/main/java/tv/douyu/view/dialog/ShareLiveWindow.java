/*
 * Builds the share window shown while the anchor is broadcasting, filling the share title, link,
 * image field and text from a RoomBean given at construction and from the UserRoomInfoManager
 * singleton. getShareText picks a template at random from the manager's tag list, falling back to
 * the built-in template, and substitutes the room's nick, name and id. Tracking dots are sent per
 * Mode on type selection and on success. In LIVETOOL_FLOAT mode the share button shares at once
 * without going to the base handler, and closing the window calls an optional dismiss listener
 * after the base dismissal.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.dy.live.bean.RoomBean;
import com.dy.live.common.UserRoomInfoManager;

import java.util.ArrayList;
import java.util.Random;

import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ShareUtil;

/**
 * 直播分享窗口
 *
 * @see ShareLiveWindow.Mode#LIVETOOL_SCREEN
 * @see ShareLiveWindow.Mode#LIVETOOL_FLOAT
 */

public class ShareLiveWindow extends ShareWindow {

    /**
     * Fallback template; it has no roomName placeholder, so that replace leaves the text
     * unchanged.
     */
    private static final String LIVE_SHARE_TEMPLATE = "%anchorName%正在王者大神直播间%roomId%开播了~快来围观吧 %url%";
    private RoomBean roomBean;

    public ShareLiveWindow(Activity context, Mode mode, RoomBean roomBean) {
        super(context, mode);
        this.roomBean = roomBean;
    }

    @Override
    protected boolean initShareItems() {
        return false;
    }

    @Override
    protected String getShareText(UMShareHandler.Type type) {
        ArrayList<String> list = UserRoomInfoManager.getInstance().getTagList();
        String template = LIVE_SHARE_TEMPLATE;
        // A null or empty tag list keeps the built-in template; otherwise one list entry becomes
        // the whole template, e.g. a list of 3 gives index 0, 1 or 2 with equal odds.
        if (list != null && !list.isEmpty()) {
            Random random = new Random();
            int index = random.nextInt(list.size());
            template = list.get(index);
        }
        String text = template.replace("%anchorName%", roomBean.getNick())
                .replace("%roomName%", roomBean.getName())
                .replace("%roomId%", roomBean.getId());
        // Only the SINA type gets the room link inlined into the text; every other type has the
        // url placeholder replaced with an empty string, leaving the link to getShareUrl.
        if (type == UMShareHandler.Type.SINA) {
            text = text.replace("%url%", ShareUtil.getRoomShareUrl(roomBean.getId()));
        } else {
            text = text.replace("%url%", "");
        }
        return text;
    }

    @Override
    protected String getShareTitle() {
        return roomBean.getName();
    }

    @Override
    protected String getShareUrl() {
        return ShareUtil.getRoomShareUrl(roomBean.getId());
    }

    @Override
    protected String getShareContent() {
        return UserRoomInfoManager.getInstance().getRemark();
    }

    @Override
    public void onShareSucceeded(UMShareHandler.Type type) {
        // Modes other than the two live-tool modes send no dot.
        switch (mode) {
            case LIVETOOL_SCREEN:
                PointManager.getInstance().sendDotWithRid("show_anchorlive_stype_share_succ|page_live_anchor", DotUtil.buildShareTypeJson(type));
                break;
            case LIVETOOL_FLOAT:
                PointManager.getInstance().sendDotWithRid("show_anchorlive_stype_touch_share_succ|page_anlivestype_game", DotUtil.buildShareTypeJson(type));
                break;
        }
    }

    @Override
    public void onShareFailed(UMShareHandler.Type type, String errormsg) {

    }

    @Override
    protected void onShareTypeSelected(UMShareHandler.Type type) {
        switch (mode) {
            case LIVETOOL_SCREEN:
                PointManager.getInstance().sendDotWithRid("click_anchorlive_stype_share_tos|page_live_anchor", DotUtil.buildShareTypeJson(type));
                break;
            case LIVETOOL_FLOAT:
                PointManager.getInstance().sendDotWithRid("click_anchorlive_stype_touch_share_tos|page_anlivestype_game", DotUtil.buildShareTypeJson(type));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // In floating mode the share button records the selected type and shares directly; every
        // other click, and the share button in other modes, goes to the base handler.
        if (v.getId() == R.id.share_btn && mode == Mode.LIVETOOL_FLOAT) {
            //悬浮框模式下直接分享
            onShareTypeSelected(getShareType());
            shareContent();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void dismissWindow() {
        super.dismissWindow();
        //通知关闭监听
        if (dismissListener != null) {
            dismissListener.onWindowDismissed();
        }
    }

    private OnWindowDismissListener dismissListener;

    public void setOnWindowDismissListener(OnWindowDismissListener listener) {
        dismissListener = listener;
    }

    public static interface OnWindowDismissListener {

        void onWindowDismissed();
    }
}
