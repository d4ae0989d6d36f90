/*
 * A share dialog for an audio room that offers a copy-link button, an in-app share, WeChat, QQ and
 * a close button. setShareInfo stores the URL, room id, title, description and content, and shows
 * the URL, so it needs to be called before any button is used. The WeChat and QQ buttons each
 * build a one-off AudioRoomShare from those fields and start it. Results from the share come back
 * through that object's callbacks, which send a dot and show a toast. Every button except copy
 * dismisses the dialog.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import tv.douyu.misc.share.ShareWithNoUI;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.eventbus.TipDialogCloseEvent;

public class ShareDialog2 extends Dialog implements View.OnClickListener {

    private Activity activity;
    private String shareTitle, shareDesc;
    private String shareUrl, roomId;
    private String shareContent;
    private TextView shortUrlText;
    private TextView wechatButton;
    private TextView qqButton;

    public ShareDialog2(Activity activity){
        super(activity, R.style.error_dialog);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        // The layout is set on the window first, so the findViewById calls that follow resolve
        // against it.
        window.setContentView(R.layout.dialog_share_audio_room);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        shortUrlText = (TextView) findViewById(R.id.tv_short_url);
        findViewById(R.id.btn_copy).setOnClickListener(this);
        findViewById(R.id.btn_share_douyu).setOnClickListener(this);
        wechatButton = (TextView) findViewById(R.id.btn_share_wechat);
        wechatButton.setOnClickListener(this);
        qqButton = (TextView) findViewById(R.id.btn_share_qq);
        qqButton.setOnClickListener(this);
        // The QQ button is made visible here whatever its layout visibility.
        qqButton.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    public void setShareInfo(String shareUrl, String roomId, String shareTitle, String shareDesc, String shareContent) {
        this.shareUrl = shareUrl;
        this.roomId = roomId;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareContent = shareContent;
        shortUrlText.setText(shareUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                EventBus.getDefault().post(new TipDialogCloseEvent());
                dismiss();
                PointManager.getInstance().sendDotWithExt("click_fshare_remind_close|page_studio_l", DotUtil.getPlayerPageName(activity), null);
                break;
            case R.id.btn_copy:
                PointManager.getInstance().sendDot("click_mgshare_copyurl|page_micgroup");
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard gets the title as its label and "title:url" as its text. For
                // example, the title "Room" with the URL "u" copies "Room:u". The URL is read back
                // from the displayed TextView.
                ClipData clipData = ClipData.newPlainText(shareTitle, shareTitle + ":" + shortUrlText.getText());
                clipboardManager.setPrimaryClip(clipData);

                // Copying leaves the dialog open, unlike every other button.
                ToastUtils.showToast(getContext().getString(R.string.copied));
                break;
            case R.id.btn_share_douyu:
                PointManager.getInstance().sendDotWithRid("click_mgshare_toshare|page_micgroup", DotUtil.buildKeyValueJson(new String[]{"type", "douyu"}));
                // The in-app share passes the room id and the stored shareContent to the bridge.
                DYSDKBridgeUtil.bindBridge(activity, roomId, shareContent);
                dismiss();
                break;
            case R.id.btn_share_wechat:
                PointManager.getInstance().sendDotWithRid("click_mgshare_toshare|page_micgroup", DotUtil.buildShareTypeJson(UMShareHandler.Type.WECHAT));
                shareTo(UMShareHandler.Type.WECHAT);
                dismiss();
                break;
            case R.id.btn_share_qq:
                PointManager.getInstance().sendDotWithRid("click_mgshare_toshare|page_micgroup", DotUtil.buildShareTypeJson(UMShareHandler.Type.QQ));
                shareTo(UMShareHandler.Type.QQ);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * A new share object is created for each click, so nothing is carried over between shares. Its
     * setShareInfo takes title, description, URL and room id, an order different from the outer
     * setShareInfo.
     */
    private void shareTo(UMShareHandler.Type type) {
        AudioRoomShare audioRoomShare = new AudioRoomShare(activity, type);
        audioRoomShare.setShareInfo(shareTitle, shareDesc, shareUrl, roomId);
        audioRoomShare.share();
    }

    /**
     * Being a static nested class, it keeps no reference to the dialog, so its callbacks can still
     * run after the dialog has been dismissed. The toasts use the activity it was given.
     */
    private static class AudioRoomShare extends ShareWithNoUI {
        private String title;
        private String shareDesc;
        private String shareUrl;
        private String roomId;

        public AudioRoomShare(Activity activity, UMShareHandler.Type type) {
            super(activity, type);
        }

        @Override
        public void onShareSucceeded(UMShareHandler.Type type) {
            PointManager.getInstance().sendDotWithRid("show_mgshare_succ|page_micgroup", DotUtil.buildShareTypeJson(type));
            ToastUtils.showToast(activity.getString(R.string.share_succeed), Toast.LENGTH_LONG, Gravity.CENTER);
        }

        @Override
        public void onShareFailed(UMShareHandler.Type type, String reason) {
            PointManager.getInstance().sendDotWithRid("show_mgshare_fail|page_micgroup", DotUtil.buildShareTypeJson(type));
            ToastUtils.showToast(activity.getString(R.string.share_failed), Toast.LENGTH_LONG, Gravity.CENTER);
        }

        @Override
        protected String getShareText(UMShareHandler.Type type) {
            return shareDesc;
        }

        @Override
        protected String getShareTitle() {
            return title;
        }

        @Override
        protected String getShareUrl() {
            return shareUrl;
        }

        /**
         * The share content slot is filled with the room id, not with the outer shareContent.
         */
        @Override
        protected String getShareContent() {
            return roomId;
        }

        public void setShareInfo(String title, String shareDesc, String shareUrl, String roomId) {
            this.title = title;
            this.shareDesc = shareDesc;
            this.shareUrl = shareUrl;
            this.roomId = roomId;
        }
    }
}
