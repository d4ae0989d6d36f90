/*
 * Prompts the user to follow the room owner. The dialog shows the owner's nickname and avatar from
 * a RoomInfoBean and hands the follow action to a FollowManager obtained for that room and member
 * info. setData/bindData must run first, because followManager stays null until then and a follow
 * tap would only report and close. setType/setSType stores the sType that both button reports
 * include. Each button reports its click and dismisses the dialog whatever the outcome.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.helper.LiveDotHelper;
import tv.douyu.view.view.CustomImageView;

/**
 * 关注相关弹窗
 */
public class FollowDialog extends Dialog {

    private CustomImageView avatarView;

    private TextView usernameView;

    private FollowManager followManager;
    private RoomInfoBean roomInfo;
    /**
     * Sent as the s_type value in both reports; it stays 0 until set.
     */
    private int sType;

    public FollowDialog(Context context) {
        this(context, R.style.MyDialogVipInfoStyle);
        initView();
    }

    public FollowDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        // The same constant is passed as both flag and mask, which switches on
        // FLAG_ALT_FOCUSABLE_IM and changes how the window interacts with the input method.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_follow);
        // Injection runs after setContentView so the button lookups find the inflated views.
        ButterKnife.inject(this);
        setCanceledOnTouchOutside(true);
        avatarView = ButterKnife.findById(this, com.evmeto.bridge.R.id.iv_avatar);
        usernameView = ButterKnife.findById(this, R.id.tv_username);
    }

    public void setData(RoomInfoBean roomInfoBean, MemberInfoResBean memberInfoResBean) {
        bindData(roomInfoBean, memberInfoResBean);
    }

    public void setType(int sType) {
        setSType(sType);
    }

    public void bindData(RoomInfoBean roomInfoBean, MemberInfoResBean memberInfoResBean) {
        this.roomInfo = roomInfoBean;
        followManager = FollowManager.getInstance(getContext(), memberInfoResBean, roomInfo);
        showRoomInfo(roomInfo);
    }

    public void setSType(int sType) {
        this.sType = sType;
    }

    private void showRoomInfo(RoomInfoBean roomInfoBean) {
        if (roomInfoBean != null) {
            usernameView.setText(roomInfoBean.getNickname());
            // Strips the "&size=big" parameter from the avatar URL before loading; the avatar
            // string must be non-null when room info is present.
            ImageLoader.getInstance().display(avatarView, roomInfoBean.getOwnerAvatar().replace("&size=big", ""));
        }
    }

    @OnClick(R.id.btn_follow)
    public void clickFollowBtn(View view) {
        // Users without a nickname are sent to login instead of following; the report and the
        // dismissal happen in both branches.
        if (UserInfoManger.getInstance().hasNickname()) {
            if (followManager != null) {
                followManager.onFollowClick(getContext());
            }
        } else {
            LoginDialogManager.getInstance().startLoginWithFac(getOwnerActivity(),
                    "Following", "click_lremind_follow");
        }
        PointManager.getInstance().sendDotWithRid(
                "click_lremind_follow|page_studio_l",
                LiveDotHelper.buildJson("s_type",String.valueOf(sType)));
        dismiss();
    }

    @OnClick(R.id.btn_cancel)
    public void clickCancelBtn() {
        PointManager.getInstance().sendDotWithRid(
                "click_lremind_follow_no|page_studio_l",
                LiveDotHelper.buildJson("s_type",String.valueOf(sType)));
        dismiss();
    }
}
