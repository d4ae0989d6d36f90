/*
 * Newer room share window built on ShareWindowNew, whose share text comes from a category-specific
 * template fetched from the server. The constructor starts an asynchronous getShareCateContent
 * request for the room's cid2 and stores the returned content in shareTemplate when it succeeds.
 * If that value is still empty when text is needed, getShareText picks a random AppConfig template
 * or the built-in one and keeps it. The share button re-requests the template when it is missing,
 * then shares and dismisses once that request finishes either way. Tracking dots follow the Mode,
 * and dismissal posts a ShareWindowCloseEvent.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.share.ShareWindowNew;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ShareUtil;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.model.bean.ShareCateContent;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.eventbus.ShareWindowCloseEvent;

public class ShareRoomWindowNew extends ShareWindowNew {

    private static final String ROOM_SHARE_TEMPLATE = "我正在王者大神直播间%roomId%看%roomName%直播~快来围观吧 %url%";
    private RoomInfoBean roomInfo;
    /**
     * 分配到的分享文案
     */
    private String shareTemplate;

    public ShareRoomWindowNew(Activity context, Mode mode, RoomInfoBean roomInfo) {
        super(context, mode);
        this.roomInfo = roomInfo;

        // The result arrives later and only success is handled, so a failed request or a share
        // made before the reply leaves shareTemplate empty, which the onClick refetch and the
        // getShareText fallback cover.
        APIHelper.getInstance().getShareCateContent(roomInfo.getCid2(), new DefaultCallback<ShareCateContent>() {
            @Override
            public void onSuccess2(ShareCateContent data) {
                super.onSuccess2(data);
                shareTemplate = data.getContent();
            }
        });
    }

    @Override
    protected boolean initShareItems() {
        return false;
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
        // Runs only while no template is held; the chosen fallback is stored, so later calls reuse
        // the same text.
        if (TextUtils.isEmpty(shareTemplate)) {
            List<String> templates = AppConfig.getInstance().getShareContent();
            if (templates != null && templates.size() > 0) {
                // Math.random() is below 1, so with 4 templates the index is 0 to 3; e.g. 0.6 * 4
                // gives 2.
                int index = (int) (Math.random() * templates.size());
                shareTemplate = templates.get(index);
            } else {
                shareTemplate = ROOM_SHARE_TEMPLATE;
            }
        }
        // SINA gets the room share URL inlined; other types have the url placeholder blanked.
        return (UMShareHandler.Type.SINA == type) ? shareTemplate.replace("%roomName%", roomInfo.getRoomName())
                .replace("%anchorName%", roomInfo.getNickname()).replace("%roomId%", roomInfo.getRoomId()).replace
                        ("%url%", ShareUtil.getRoomShareUrl(roomInfo.getRoomId()))
                : shareTemplate.replace("%roomName%", roomInfo.getRoomName())
                .replace("%anchorName%", roomInfo.getNickname()).replace("%roomId%", roomInfo.getRoomId()).replace
                        ("%url%", "");
    }

    @Override
    public void onShareSucceeded(UMShareHandler.Type type) {
        switch (mode) {
            case VERTICAL_HALF:
                PointManager.getInstance().sendDotWithExt("show_hshare_succ|page_studio_l",roomInfo.getRoomId(),DotUtil.buildShareTypeJson(type));
                break;
            case LANDSCAPE_FULL_NEW:
                PointManager.getInstance().sendDotWithExt("show_fshare_succ|page_studio_l",roomInfo.getRoomId(),DotUtil.buildShareTypeJson(type));
                break;
            case VERTICAL_FULL_NEW:
                PointManager.getInstance().sendDotWithExt("show_pshare_succ|page_studio_p",roomInfo.getRoomId(),DotUtil.buildShareTypeJson(type));
                break;
        }
    }

    @Override
    public void onShareFailed(UMShareHandler.Type type, String errormsg) {
        switch (mode) {
            case VERTICAL_HALF:
                PointManager.getInstance().sendDotWithExt("show_hshare_fail|page_studio_l",roomInfo.getRoomId(), DotUtil.buildKeyValueJson(new String[]{"type",
                        DotUtil.getShareTypeName(type),"em",errormsg}));
                break;
            case LANDSCAPE_FULL_NEW:
                PointManager.getInstance().sendDotWithExt("show_fshare_fail|page_studio_l",roomInfo.getRoomId(),DotUtil.buildKeyValueJson(new String[]{"type",
                        DotUtil.getShareTypeName(type),"em",errormsg}));
                break;
            case VERTICAL_FULL_NEW:
                PointManager.getInstance().sendDotWithExt("show_pshare_fail|page_studio_p",roomInfo.getRoomId(),DotUtil.buildKeyValueJson(new String[]{"type",
                        DotUtil.getShareTypeName(type),"em",errormsg}));
                break;
        }
    }

    @Override
    protected void onShareTypeSelected(UMShareHandler.Type type) {
        switch (mode) {
            case VERTICAL_HALF:
                PointManager.getInstance().sendDotWithExt("click_hshare_toshare|page_studio_l",roomInfo.getRoomId(),DotUtil.buildShareTypeJson(type));
                break;
            case LANDSCAPE_FULL_NEW:
                PointManager.getInstance().sendDotWithExt("click_fshare_toshare|page_studio_l",roomInfo.getRoomId(),DotUtil.buildShareTypeJson(type));
                break;
            case VERTICAL_FULL_NEW:
                PointManager.getInstance().sendDotWithExt("click_pshare_tos|page_studio_p",roomInfo.getRoomId(),DotUtil.buildShareTypeJson(type));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler sees every click before the share and screenshot cases run.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_btn: //点击分享
                // The selection dot is sent right away, before any template request completes.
                onShareTypeSelected(getShareType());
                // With no template yet, the share waits for a second request; both outcomes share
                // and close, and on failure getShareText falls back to a config or built-in
                // template.
                if (TextUtils.isEmpty(shareTemplate)) {
                    //重新请求一遍
                    APIHelper.getInstance().getShareCateContent(roomInfo.getCid2(), new DefaultCallback<ShareCateContent>() {
                        @Override
                        public void onSuccess2(ShareCateContent data) {
                            super.onSuccess2(data);
                            shareTemplate = data.getContent();
                            shareContent();
                            ShareRoomWindowNew.this.dismissWindow();
                        }

                        @Override
                        public void onFailure2(String code, String msg) {
                            super.onFailure2(code, msg);
                            shareContent();
                            ShareRoomWindowNew.this.dismissWindow();
                        }
                    });
                }else{
                    shareContent();
                    dismissWindow();
                }
                break;
            case R.id.ll_screen_share:
                // Below Lollipop (API 21) nothing happens; at or above it the dot is sent, and
                // capture starts only when the host activity is a MobilePlayerActivity.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    PointManager.getInstance().sendDot("click_pshare_sshots|page_studio_p");
                    if(activity instanceof  MobilePlayerActivity){
                        ((MobilePlayerActivity)activity).startScreenCapture();
                    }
                }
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
