/*
 * Shows a captured frame in a fixed-width dialog and shares it to one of four platforms. The
 * bitmap and room id come from the fragment arguments. A share button sends a click dot and runs
 * the share with that bitmap; on success it reports the share to the server when the user has a
 * nickname, and success or failure dots go out either way. Dismissing the dialog recycles the
 * bitmap.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraDialogFragment;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.share.ShareScreenShot;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;

/**
 * 直播截图分享
 */

public class ScreenShotShareFragment extends SoraDialogFragment {

    @InjectView(R.id.iv_screen_shot)
    ImageView ivScreenShot;
    /**
     * Argument keys read in onViewInflated; the caller stores the bitmap as a parcelable under the
     * first and the room id as a string under the second.
     */
    public static String screenShotPathKey = "SCREEN_SHOT_PATH";
    public static String roomIdKey = "EXTRA_ROOM_ID";
    /** Same keys as screenShotPathKey and roomIdKey. */
    public static final String KEY_SCREEN_SHOT_IMG = "SCREEN_SHOT_PATH";
    public static final String KEY_ROOM_ID = "EXTRA_ROOM_ID";

    Bitmap screenShot; // 截图
    String roomId; // 房间id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is built, hence in onCreate; the toast appears
        // each time the fragment is created.
        setStyle(STYLE_NORMAL, R.style.Theme_Douyu_Dialog);
        ToastUtils.showBottomToast(getString(R.string.mobile_player_screen_share_toast));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dlg = getDialog();
        if (dlg != null) {
            // Width is fixed at 264dp and height wraps the content; touches outside the dialog do
            // not close it.
            dlg.getWindow()
                    .setLayout(NumberUtils.toInt("" + UIUtils.dip2px(getActivity(), 264)),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            dlg.getWindow()
                    .setBackgroundDrawableResource(R.drawable.bg_white_radius_6);
            dlg.setCanceledOnTouchOutside(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = createView(inflater, container, null, R.layout.fragment_screenshot_share);

        return contentView;
    }

    @Override
    protected void onViewInflated() {
        Bundle args = getArguments();
        // Without arguments nothing is read, so screenShot stays null and the image stays empty.
        if (args != null) {
            screenShot = args.getParcelable(screenShotPathKey);
            roomId = args.getString(roomIdKey);
            ivScreenShot.setImageBitmap(screenShot);
            // Scales the image matrix so the drawable's intrinsic width maps to 256dp: a
            // 1080px-wide shot with 256dp at 768px gives 768 / 1080 ≈ 0.71 on both axes, keeping
            // the aspect ratio.
            Matrix matrix = ivScreenShot.getImageMatrix();
            float width = ivScreenShot.getDrawable().getIntrinsicWidth();
            int dWidth = DisPlayUtil.dip2px((Context) getActivity(), 256);
            float scale = dWidth / width;
            matrix.postScale(scale, scale);
            ivScreenShot.setImageMatrix(matrix);
        }
    }

    @OnClick({R.id.share_qq, R.id.share_circle, R.id.share_wechat, R.id.share_weibo, R.id.iv_close})
    void onClick(View view) {
        // Close sends its dot and dismisses, which recycles the bitmap; each share button maps to
        // one share type.
        switch (view.getId()) {
            case com.evmeto.yuba.R.id.iv_close:
                PointManager.getInstance()
                        .sendDot("click_pshare_sshots_close|page_studio_p");
                dismiss();
                break;
            case R.id.share_circle:
                shareScreenShot(UMShareHandler.Type.WECHAT_CIRCLE);
                break;
            case R.id.share_wechat:
                shareScreenShot(UMShareHandler.Type.WECHAT);
                break;
            case R.id.share_weibo:
                shareScreenShot(UMShareHandler.Type.SINA);
                break;
            case R.id.share_qq:
                shareScreenShot(UMShareHandler.Type.QQ);
                break;
            default:
                //do nothing
                break;
        }
    }

    private void shareScreenShot(UMShareHandler.Type type) {
        // The click dot goes out before sharing, so it is sent whatever the share's outcome.
        PointManager.getInstance()
                .sendDotWithRid("click_pshare_sshots_tos|page_studio_p",
                        DotUtil.buildShareTypeJson(type));
        new ShareScreenShot(getActivity(), type, screenShot) {
            @Override
            public void onShareSucceeded(UMShareHandler.Type type) {
                super.onShareSucceeded(type);
                // The server report runs only for users with a nickname; the success dot is sent
                // in both cases.
                if (UserInfoManger.getInstance().hasNickname()) {
                    onPageStart();
                }

                PointManager.getInstance()
                        .sendDotWithRid("show_pshare_sshots_succ|page_studio_p",
                                DotUtil.buildShareTypeJson(type));
            }

            @Override
            public void onShareFailed(UMShareHandler.Type type, String message) {
                super.onShareFailed(type, message);
                // The failure dot carries the share type's name together with the failure message.
                PointManager.getInstance()
                        .sendDotWithRid("show_pshare_sshots_fail|page_studio_p",
                                DotUtil.buildTypeEmJson(DotUtil.getShareTypeName(type), message));
            }
        }.share();
    }

    /**
     * Reports the shared screenshot for roomId with the user's level text; both outcomes are only
     * logged under the dev_user tag and leave the dialog unchanged.
     */
    private void onPageStart() {
        APIHelper.getInstance()
                .reportScreenShotShared(roomId, UserInfoManger.getInstance()
                        .getLeverText(), new DefaultStringCallback() {

                    @Override
                    public void onSuccess3(String s) {
                        super.onSuccess3(s);
                        MasterLog.logWarnWithTag("dev_user", s.toString());
                    }

                    @Override
                    public void onFailure2(String code, String msg) {
                        super.onFailure2(code, msg);
                        MasterLog.logWarnWithTag("dev_user", code + "," + msg);
                    }
                });
    }

    /**
     * 释放截图画面
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The isRecycled check stops a second recycle if dismissal happens more than once; after
        // this the bitmap can no longer be drawn or shared.
        if (screenShot != null && !screenShot.isRecycled()) {
            screenShot.recycle();
        }
    }
}
