/*
 * Share window for a room being watched, built from a RoomInfoBean. initShareItems loads share
 * text templates from AppConfig and reports true only when there are at least two to cycle
 * through; initView renders the current template into contentText with the url placeholder
 * blanked. Clicking the change-content control advances templateIndex round-robin and re-renders,
 * while getShareText fills the same currentTemplate and adds the room link only for SINA. Tracking
 * dots are sent per Mode for selection, success, failure and template change, and dismissal posts
 * a ShareWindowCloseEvent on the default EventBus.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ShareUtil;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.eventbus.ShareWindowCloseEvent;

public class ShareRoomWindow extends ShareWindow {

    /**
     * Used when AppConfig gives no templates; it carries roomId, roomName and url placeholders.
     */
    private static final String ROOM_SHARE_TEMPLATE = "我正在王者大神直播间%roomId%看%roomName%直播~快来围观吧 %url%";
    private RoomInfoBean roomInfo;
    private List<String> templates;
    /**
     * Index into templates of the template shown; starts at 0 and wraps in createContentView.
     */
    private int templateIndex;
    /**
     * Template last rendered by initView; getShareText reuses it, so the shared text matches the
     * preview the user saw.
     */
    private String currentTemplate;

    public ShareRoomWindow(Activity context, Mode mode, RoomInfoBean roomInfo) {
        super(context, mode);
        this.roomInfo = roomInfo;
        // Sets currentTemplate before any share can read it in getShareText, showing the template
        // at index 0 or the built-in one.
        initView();
    }

    @Override
    protected boolean initShareItems() {
        templates = AppConfig.getInstance().getShareContent();
        // True only with two or more templates; a single template leaves nothing to switch to.
        return templates != null && templates.size() > 1;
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
    protected String getShareText(UMShareHandler.Type type) {
        // Both branches make the same roomName, anchorName and roomId substitutions; SINA inlines
        // the room share URL, every other type blanks the url placeholder.
        return (UMShareHandler.Type.SINA == type) ? currentTemplate.replace("%roomName%", roomInfo.getRoomName())
                .replace("%anchorName%", roomInfo.getNickname()).replace("%roomId%", roomInfo.getRoomId()).replace
                        ("%url%", ShareUtil.getRoomShareUrl(roomInfo.getRoomId()))
                : currentTemplate.replace("%roomName%", roomInfo.getRoomName())
                .replace("%anchorName%", roomInfo.getNickname()).replace("%roomId%", roomInfo.getRoomId()).replace
                        ("%url%", "");
    }

    @Override
    public void onShareSucceeded(UMShareHandler.Type type) {
        switch (mode) {
            case VERTICAL:
                PointManager.getInstance().sendDotWithExt("show_hshare_succ|page_studio_l",roomInfo.getRoomId(),DotUtil.buildShareTypeJson(type));
                break;
            case LANDSCAPE_FULL:
                PointManager.getInstance().sendDotWithExt("show_fshare_succ|page_studio_l",roomInfo.getRoomId(),DotUtil.buildShareTypeJson(type));
                break;
            case VERTICAL_FULL:
                PointManager.getInstance().sendDotWithExt("show_pshare_succ|page_studio_p",roomInfo.getRoomId(),DotUtil.buildShareTypeJson(type));
                break;
        }
    }

    @Override
    public void onShareFailed(UMShareHandler.Type type, String errormsg) {
        // The failure dot records the share type name and the error message under the keys type
        // and em.
        switch (mode) {
            case VERTICAL:
                PointManager.getInstance().sendDotWithExt("show_hshare_fail|page_studio_l",roomInfo.getRoomId(), DotUtil.buildKeyValueJson(new String[]{"type",
                        DotUtil.getShareTypeName(type),"em",errormsg}));
                break;
            case LANDSCAPE_FULL:
                PointManager.getInstance().sendDotWithExt("show_fshare_fail|page_studio_l",roomInfo.getRoomId(),DotUtil.buildKeyValueJson(new String[]{"type",
                        DotUtil.getShareTypeName(type),"em",errormsg}));
                break;
            case VERTICAL_FULL:
                PointManager.getInstance().sendDotWithExt("show_pshare_fail|page_studio_p",roomInfo.getRoomId(),DotUtil.buildKeyValueJson(new String[]{"type",
                        DotUtil.getShareTypeName(type),"em",errormsg}));
                break;
        }
    }

    @Override
    protected void onShareTypeSelected(UMShareHandler.Type type) {
        switch (mode) {
            case VERTICAL:
                PointManager.getInstance().sendDotWithExt("click_hshare_toshare|page_studio_l",roomInfo.getRoomId(),DotUtil.buildShareTypeJson(type));
                break;
            case LANDSCAPE_FULL:
                PointManager.getInstance().sendDotWithExt("click_fshare_toshare|page_studio_l",roomInfo.getRoomId(),DotUtil.buildShareTypeJson(type));
                break;
            case VERTICAL_FULL:
                PointManager.getInstance().sendDotWithExt("click_pshare_tos|page_studio_p",roomInfo.getRoomId(),DotUtil.buildShareTypeJson(type));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click; the cases below add behaviour for two view
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.changeShareContent:
                createContentView();
                break;
            case R.id.ll_screen_share:
                // Below Lollipop (API 21) the click sends no dot and starts no capture; at or
                // above it the dot is sent, and capture starts only when the host activity is a
                // MobilePlayerActivity.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    PointManager.getInstance().sendDot("click_pshare_sshots|page_studio_p");
                    if(activity instanceof  MobilePlayerActivity){
                        ((MobilePlayerActivity)activity).startScreenCapture();
                    }
                }
                break;
        }
    }

    private void initView() {
        // A null or empty list falls back to the built-in template.
        if (templates != null && !templates.isEmpty()) {
            currentTemplate = templates.get(templateIndex);
        } else {
            currentTemplate = ROOM_SHARE_TEMPLATE;
        }
        String roomContent = currentTemplate.replace("%roomName%", roomInfo.getRoomName())
                .replace("%anchorName%", roomInfo.getNickname()).replace("%roomId%", roomInfo.getRoomId())
                .replace("%url%", "");
        // The preview always has the url placeholder removed, whatever share type is later chosen.
        contentText.setText(roomContent);
    }

    private void createContentView() {
        // Round-robin advance: with 3 templates the index goes 0, 1, 2 and then back to 0.
        if((templates.size() - 1) > templateIndex) {
            templateIndex += 1;
        }else{
            templateIndex = 0;
        }
        initView();
        switch (mode) {
            case VERTICAL:
                PointManager.getInstance().sendDot("click_hsharereport_change|page_studio_l");
                break;
            case LANDSCAPE_FULL:
                PointManager.getInstance().sendDot("click_fshare_change|page_studio_l");
                break;
            case VERTICAL_FULL:
                PointManager.getInstance().sendDot("click_pshare_change|page_studio_p");
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Posted on every dismissal so subscribers on the default EventBus learn that the window
        // closed.
        EventBus.getDefault().post(new ShareWindowCloseEvent());
    }
}
