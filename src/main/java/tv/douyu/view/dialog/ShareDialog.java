/*
 * A share prompt built on ShareWithUI that wraps its own Dialog. The dialog shows a tip, a
 * background image and a grid of share targets backed by the inherited adapter, which
 * createAdapter supplies. The base class drives display through onShow and onDismiss2, and it
 * reads the title, URL, content and text from the getters after setShareInfo has stored them. Each
 * of the three buttons records a share time for the room in ShareEventManager and sends a tracking
 * dot. The share succeeded and share failed callbacks report the outcome.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.control.adapter.ShareAdapter;
import tv.douyu.control.adapter.ShareDialogAdapter;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.ShareEventManager;
import tv.douyu.misc.share.ShareWithUI;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.UMThirdUtils;
import tv.douyu.model.bean.ShareBean;
import tv.douyu.view.eventbus.TipDialogCloseEvent;
import tv.douyu.view.helper.span.RichTextBuilder;

public class ShareDialog extends ShareWithUI implements View.OnClickListener {

    private Dialog dialog;

    private TextView contentTextView;
    private TextView noticeTextView;
    private ImageView bgImageView;

    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareTemplate;
    private String roomId;

    public ShareDialog(Activity activity, String roomId) {

        super(activity);
        this.roomId = roomId;

        initDialog();
    }

    private void initDialog() {

        // The grid's adapter is read from the inherited field here, so the superclass must already
        // have created it by the time this runs.
        dialog = new Dialog(activity, R.style.error_dialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.tip_dialog_view);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        contentTextView = (TextView) window.findViewById(R.id.content_txt);
        noticeTextView = (TextView) window.findViewById(R.id.notice_txt);
        bgImageView = (ImageView) window.findViewById(R.id.bg_img);

        window.findViewById(R.id.share_btn).setOnClickListener(this);
        window.findViewById(R.id.no_notice_btn).setOnClickListener(this);
        window.findViewById(R.id.close_img).setOnClickListener(this);

        GridView shareGridView = (GridView) window.findViewById(R.id.share_gv);
        shareGridView.setAdapter(adapter);
    }

    public void setTipContent(String tip, int resId, String tip1) {

        contentTextView.setText(tip);

        bgImageView.setImageResource(resId);

        // With no amount given, a fixed sentence is shown ("share to gain experience, once per
        // day"). Otherwise the amount is placed inside the sentence and coloured blue with
        // RichTextBuilder.
        if (TextUtils.isEmpty(tip1)) {
            noticeTextView.setText("分享即可获得经验值(每天1次)");
        } else {
            RichTextBuilder textBuilder = new RichTextBuilder(activity, "分享即可获得" + tip1 + "经验值(每天1次)");
            textBuilder.setColorRes(R.color.text_color_blue).append(tip1);
            noticeTextView.setText(textBuilder.getSpannable());
        }
    }

    public void setShareInfo(String shareUrl, String shareDesc, String shareTitle, String shareTemplate) {

        this.shareUrl = shareUrl;
        this.shareDesc = shareDesc;
        this.shareTitle = shareTitle;
        this.shareTemplate = shareTemplate;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.close_img:

                // Closing stores the end of today as the room's share time, and it posts
                // TipDialogCloseEvent just as the no-notice button does.
                ShareEventManager.getInstance().saveShareTime(roomId, DateUtils.getTodayEndTime());
                EventBus.getDefault().post(new TipDialogCloseEvent());
                onDismiss2();

                PointManager.getInstance().sendDotWithExt("click_fshare_remind_close|page_studio_l", DotUtil.getPlayerPageName(activity), null);

                break;

            case R.id.share_btn:
                // The share runs before the dialog closes. Unlike the other two buttons, this path
                // posts no TipDialogCloseEvent.
                shareContent();

                onDismiss2();
                ShareEventManager.getInstance().saveShareTime(roomId, DateUtils.getTodayEndTime());

                PointManager.getInstance().sendDotWithExt("click_fshare_remind_s|page_studio_l", DotUtil.getPlayerPageName(activity), DotUtil.buildShareTypeJson(getShareType()));

                break;

            case R.id.no_notice_btn:

                // hide the tip for the next 7 days
                ShareEventManager.getInstance().saveShareTime(roomId, DateUtils.getDateAfterDays(7));
                EventBus.getDefault().post(new TipDialogCloseEvent());
                onDismiss2();

                PointManager.getInstance().sendDotWithExt("click_fshare_remind_no|page_studio_l", DotUtil.getPlayerPageName(activity), null);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDismiss2() {

        // The null and isShowing checks make repeated dismiss calls harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onShow() {

        // The dialog is never shown twice, and it is not shown on an activity that is finishing.
        if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Reports only whether the wrapped dialog is currently showing.
     */
    public boolean initShareItems() {

        return dialog != null && dialog.isShowing();
    }

    @Override
    protected ShareAdapter createAdapter(List<ShareBean> list) {

        return new ShareDialogAdapter(list);
    }

    @Override
    protected String getShareTitle() {

        return shareTitle;
    }

    @Override
    protected String getShareUrl() {

        return shareUrl;
    }

    @Override
    protected String getShareContent() {

        return shareDesc;
    }

    @Override
    protected String getShareText(UMShareHandler.Type type) {

        // Sina receives the template with its %url% placeholder replaced by the share URL and then
        // truncated; every other target has the placeholder removed. The result overwrites
        // shareTemplate, so any later call works on text that has already been substituted.
        if (UMShareHandler.Type.SINA == type)
            shareTemplate = UMThirdUtils.truncateShareContent(shareTemplate.replaceAll("%url%", shareUrl));
        else
            shareTemplate = shareTemplate.replaceAll("%url%", "");

        return shareTemplate;
    }

    @Override
    public void onShareSucceeded(UMShareHandler.Type type) {

        // ShareEventManager is told first, and then a dot is sent with the room id from
        // RoomInfoManager and the share type.
        ShareEventManager.getInstance().postShareSuccess();

        PointManager.getInstance().sendDotWithExt("show_fshare_remind_succ|page_studio_l", RoomInfoManager.getInstance().getRoomInfo().getRoomId(), DotUtil.buildShareTypeJson(type));
    }

    @Override
    public void onShareFailed(UMShareHandler.Type type, String reason) {

        // The failure dot carries the share type name and the reason as key/value JSON.
        PointManager.getInstance().sendDotWithExt("show_fshare_remind_fail|page_studio_l", RoomInfoManager.getInstance().getRoomInfo().getRoomId(), DotUtil.buildKeyValueJson(new String[]{"type", DotUtil.getShareTypeName(type), "em", reason}));
    }
}
