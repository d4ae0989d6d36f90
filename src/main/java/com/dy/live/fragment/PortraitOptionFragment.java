/*
 * Drives the portrait pre-stream setup screen. It forwards the beauty, mirror, camera and
 * add-cover buttons to a host-supplied StartLiveSettingListener, and sends an analytics dot for
 * most clicks. It also shows location, category, cover-review and agreement state. Pressing start
 * runs a chain of checks: a fast-click guard, agreement acceptance for newly applied streamers, a
 * share-in-progress guard, the cover review status, and then server validation of the category
 * pair. The final ShareBoxFragment.onShareClick call is reached only when that validation
 * succeeds. A shared Handler and a lazily built GuideTipManager show the delayed location tip.
 * View fields exist only after onViewCreated, so the public setters that touch views must be
 * called after it.
 */
package com.dy.live.fragment;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.modifycategory.ModifyLiveCategoryActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.LiveCoverUpLoader;
import com.dy.live.common.LiveLocationManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.dyinterface.CategoryParams;
import com.dy.live.dyinterface.IntentKeys;
import com.dy.live.module.livelocation.LiveLocationModel;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.DialogUtil;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.AvatarWindow;
import com.dy.live.widgets.RoomCoverView;
import com.dy.live.widgets.StartLiveRulesView;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.example.locationlibrary.LocationInfoManager;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.GuideTipManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * NewApi is suppressed for the whole class, which covers calls such as getChildFragmentManager and
 * Activity.isDestroyed.
 */
@SuppressLint("NewApi")
public class PortraitOptionFragment extends Fragment implements CategoryParams, IntentKeys ,RoomCoverView.CoverViewListener{

    /**
     * Kept apart from request codes 0, 1 and 2, which onActivityResult treats as cover photo
     * results; both the category label click and the category error dialog launch with it.
     */
    private static final int REQUEST_MODIFY_CATEGORY = 101;

    private TextView locationText;
    private TextView verticalCateText;
    private AvatarWindow avatarWindow;
    private RoomCoverView roomCoverView;
    private FragmentManager childFragmentManager;
    private ShareBoxFragment shareBoxFragment;
    /**
     * Shared by showLocationTip for its delayed tip. The share-finish callback and onDestroyView
     * clear it with removeCallbacksAndMessages(null), which drops every pending tip.
     */
    private Handler handler = new Handler();
    /**
     * Stays null until a location status of 2 or 3 arrives, which is why dismissGuideTip checks
     * for null.
     */
    private GuideTipManager guideTipManager;

    private ImageView beautyButton;
    private LinearLayout linkPkIntroLayout;
    private LinearLayout linkGameIntroLayout;
    private ImageView mirrorButton;
    /**
     * May be null until the host calls setStartLiveSettingListener, so every callback site checks
     * it first.
     */
    private StartLiveSettingListener listener;
    private LiveLocationModel locationModel;
    private StartLiveRulesView rulesView;
    /**
     * When true, the start button is blocked until rulesView reports agreement.
     */
    private boolean newlyApplied;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        childFragmentManager = getChildFragmentManager();
        // This callback writes locationText, which is only assigned in onViewCreated; locating is
        // therefore started at the end of onViewCreated, not here.
        locationModel = new LiveLocationModel(new LiveLocationModel.Callback() {
            @Override
            public void onLocationOff() {
                DialogUtil.showSingleButtonDialog(getChildFragmentManager(),
                        "没有权限访问您的位置",
                        "请到系统设置中允许斗鱼访问您的定位信息。", null);
            }

            @Override
            public void onLocationStatus(int status, String locationResult) {
                // Status 1 removes any tip, statuses 2 and 3 schedule the location tip, and others
                // leave the tip alone; every status still updates the label text.
                switch (status) {
                    case 1:
                        dismissGuideTip();
                        break;
                    case 2:
                    case 3:
                        showLocationTip(true);
                        break;
                    default:
                        break;
                }
                locationText.setText(locationResult);
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_portrait_option, container, false);
    }

    @Override
    public void onViewCreated(final View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        v.findViewById(R.id.frg_btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().sendDot("click_live_ptype_back|page_pliveset");
                getActivity().finish();
            }
        });

        beautyButton = (ImageView) v.findViewById(R.id.frg_btnBeautyMode);
        // setBeautyMode currently changes nothing visible, so the button's initial image comes
        // from the layout.
        setBeautyMode(AppConfigManager.getInstance().isBeautyToggle());
        beautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    Map<String, Object> map = new HashMap<>();
                    // Records the beauty toggle state as it stands before the listener reacts to
                    // the click.
                    map.put("stat", AppConfigManager.getInstance().isBeautyToggle() ? "1" : "0");
                    PointManager.getInstance().sendDotWithRid("click_live_ptype_beauty|page_pliveset", DotUtil.mapToJson(map));
                }
                if (listener != null) {
                    listener.onBeautyClick();
                }
            }
        });

        mirrorButton = (ImageView) v.findViewById(R.id.frg_btnSwitchMirror);
        setMirrorOn(AppConfigManager.getInstance().isMirrorMode());
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMirrorClick();
                }
            }
        });

        ImageView changeCameraButton = (ImageView) v.findViewById(R.id.frg_btnSwitchCamera);
        changeCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the beauty button, the camera dot is sent only when a listener is set,
                // and it also carries the beauty toggle state.
                if (listener != null) {
                    {
                        Map<String, Object> map = new HashMap<>();
                        map.put("stat", AppConfigManager.getInstance().isBeautyToggle() ? "1" : "0");
                        PointManager.getInstance().sendDotWithRid("click_live_ptype_cam|page_pliveset", DotUtil.mapToJson(map));
                    }
                    listener.onSwitchCameraClick();
                }
            }
        });

        TextView startLive = (TextView) v.findViewById(R.id.frg_btnStartLive);
        startLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Drops rapid repeat taps so the start chain, and its network call, cannot run
                // twice.
                if (UIUtils.isFastClick()) {
                    return;
                }

                // Example: with newlyApplied true and the agreement unchecked, only the toast is
                // shown and nothing further runs.
                if (newlyApplied && !rulesView.isAgreed()) {
                    ToastUtils.showToast("请先阅读并同意《斗鱼直播协议》");

                } else {
                    dismissGuideTip();

                    // While the share box is still launching a third-party share, starting again
                    // would overlap it, so only a toast is shown.
                    if (shareBoxFragment.isSharing()) {
                        ToastUtils.showToast("正在启动第三方分享，请稍候");
                    } else {
                        PointManager.getInstance().sendDot("click_live_ptype_start|page_pliveset");
                        //开播之前，检查直播封面的审核状态
                        if (checkCoverBeforeLive()) {
                            updateVerticalCategory();

                        }
                    }
                }
            }
        });

        locationText = (TextView) v.findViewById(R.id.frg_location_textview);
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocation();
            }
        });

        verticalCateText = (TextView) v.findViewById(R.id.frg_btn_vertical_cate);
        // Refreshed from the same source in onActivityResult after a successful category change.
        verticalCateText.setText(UserRoomInfoManager.getInstance().getCategoryTitle());
        verticalCateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Persisting the flag keeps the "new" badge hidden the next time the view is
                // created (see the check below).
                AppConfig.getInstance().setGuideShown(AppConfig.GuideType.iconYanzhiCateNew);
                v.findViewById(R.id.icon_new).setVisibility(View.GONE);

                // The current label text is passed as the preselected category; the result comes
                // back under REQUEST_MODIFY_CATEGORY.
                ModifyLiveCategoryActivity.startWithOptions(getActivity(),
                        verticalCateText.getText().toString(), true, false, true, false, REQUEST_MODIFY_CATEGORY);
            }
        });

        RelativeLayout _layout = (RelativeLayout) v.findViewById(R.id.frg_main_layout);
        // AvatarWindow is attached to the root layout. Its picker, camera and crop flows return
        // through onActivityResult cases 0 to 2.
        avatarWindow = new AvatarWindow(getActivity(), _layout);
        roomCoverView = (RoomCoverView) v.findViewById(R.id.room_cover_view);
        roomCoverView.setCoverViewListener(this);
        linkPkIntroLayout = (LinearLayout) v.findViewById(R.id.lly_link_pk_intro);
        linkGameIntroLayout = (LinearLayout) v.findViewById(R.id.lly_link_game_intro);
        // The start button and resetShareBox depend on this instance being created here, before
        // any click can happen.
        shareBoxFragment = ShareBoxFragment.newInstance(1);
        shareBoxFragment.setShareBoxListener(new ShareBoxFragment.ShareBoxListener() {
            @Override
            public void onEmptyClick() {
            }

            @Override
            public void onAppNotInstalled() {
            }

            @Override
            public void onShareFinish() {
                if (listener != null) {
                    listener.onShareCancelled();
                }
                // A finished share also cancels any location tip still waiting on the handler.
                handler.removeCallbacksAndMessages(null);
                dismissGuideTip();
            }
        });
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.frg_share_module, shareBoxFragment);
        // commit() only schedules the transaction, so the share box is attached on a later
        // main-thread pass, not immediately.
        transaction.commit();

        if (!AppConfig.getInstance().isGuideShown(AppConfig.GuideType.iconYanzhiCateNew)) {
            v.findViewById(R.id.icon_new).setVisibility(View.VISIBLE);
        }

        // Runs last among the view setup steps so that locationText already exists when the
        // callback fires.
        locationModel.startLocation();

        // Defaults to false when the launching intent lacks the extra. INVISIBLE, unlike GONE,
        // keeps the rules view's space in the layout.
        newlyApplied = getActivity().getIntent().getBooleanExtra("isNewlyApply", false);
        rulesView = ((StartLiveRulesView) v.findViewById(R.id.rules_view));
        rulesView.setVisibility(newlyApplied ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the cover review status each time the fragment becomes visible, so
        // checkCoverBeforeLive sees a current value.
        roomCoverView.requestCoverStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This stops LocationInfoManager, while onDestroyView stops LiveLocationManager, so both
        // managers are told to stop.
        LocationInfoManager.getInstance().stopLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0://找照片
                if (data != null) {
                    Uri photoUri = data.getData();
                    avatarWindow.cropImage(photoUri);
                }
                break;
            case 1://拍照
                // The camera writes to getCameraFile, so no intent data is read here and none is
                // checked.
                avatarWindow.cropImage(Uri.fromFile(avatarWindow.getCameraFile()));
                break;
            case 2://拖图
                if (data != null) {
                    // The bitmap is decoded from the crop file, not from data; data only has to be
                    // non-null for the upload to start.
                    Bitmap mBitmap = avatarWindow.decodeBitmap(Uri.fromFile(avatarWindow.getCropFile()));

                    LiveCoverUpLoader uploader = new LiveCoverUpLoader(mBitmap);

                    // On success the new cover is shown and marked as under review; on failure it
                    // is marked upload-failed and any non-empty message is toasted.
                    uploader.upload(new LiveCoverUpLoader.UploadCoverListener() {

                        @Override
                        public void onSuccess(Bitmap coverBitmap) {

                            ToastUtils.showToast(R.string.upload_cover_succ);
                            roomCoverView.setCover(coverBitmap);
                            roomCoverView.setCheckingResult(RoomCoverView.CoverStatus.COVER_CHECK_ING);
                        }

                        @Override
                        public void onFailure(String msg) {
                            roomCoverView.setCheckingResult(RoomCoverView.CoverStatus.COVER_UPLOAD_FAIL);
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg);
                            }
                        }
                    });

                }
                break;
            case REQUEST_MODIFY_CATEGORY:
                // A cancelled category change leaves the previous label in place.
                if (resultCode == Activity.RESULT_OK) {
                    verticalCateText.setText(UserRoomInfoManager.getInstance().getCategoryTitle());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment must not leave the location tip floating over another screen.
        if (hidden) dismissGuideTip();
    }

    private void requestLocation() {
        dismissGuideTip();
        // Any open tip is dismissed first, so a new status arriving from the toggle starts from a
        // clean state.
        locationModel.toggleLocation();
    }

    @Override
    public void onRulesClick() {
        PointManager.getInstance().sendDot("click_live_ptype_coverstandard|page_pliveset");
        H5WebActivity.startWithType(getActivity(), WebPageType.COVER_REVIEW_CRITERIA);
    }

    @Override
    public void onRootClick() {
        PointManager.getInstance().sendDot("click_live_ptype_addcover|page_pliveset");
        if (listener != null) {
            listener.onAddCoverRequested();
        }
        // The cover picker opens whether or not a listener is set; the listener is only notified.
        avatarWindow.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissGuideTip();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        LiveLocationManager.getInstance().stopLocation();
    }

    public void dismissGuideTip() {
        if (guideTipManager != null) {
            guideTipManager.dismiss();
        }
    }

    /**
     * 开播之前，检查当前直播封面的审核状态
     *
     * @return true-封面可用,能继续开播，false-已弹框提示或已直接处理开播。
     */
    private boolean checkCoverBeforeLive() {
        // Any status other than empty or review-failed counts as usable, so the caller proceeds.
        boolean isContiue = true;

        //封面审核状态,是否能用于开播
        switch (roomCoverView.getCurrentCoverStatus()) {

            //封面为空
            case COVER_IS_NULL: {
                isContiue = false;
                DialogUtil.showSingleButtonDialog(getChildFragmentManager(), null, "请上传封面", new ISingleButtonListener() {
                    @Override
                    public void onConfirm() {
                        PointManager.getInstance().sendDot("click_live_ptype_new_upload|page_pliveset");
                        if (null != avatarWindow) {
                            avatarWindow.show();
                        }
                    }
                });
            }
            break;

            //封面审核未通过
            case COVER_CHECK_FAIL:
                isContiue = false;
                // If local time is not synced, the user chooses: the positive button streams with
                // the old cover and the negative button re-uploads. Otherwise the category update
                // runs at once. Either way false is returned, so the caller does not repeat it.
                if (!DUtils.isLocalTimeSynced()) {
                    DialogUtil.showTwoButtonDialog(getChildFragmentManager(), null, "新封面审核未通过，是否重新上传？",
                            "直接开播", "重新上传", new ITwoButtonListener() {
                                @Override
                                public void onNegativeClick() {
                                    PointManager.getInstance().sendDot("click_live_ptype_old_upload|page_pliveset");
                                    if (null != avatarWindow) {
                                        avatarWindow.show();
                                    }
                                }

                                @Override
                                public void onPositiveClick() {
                                    PointManager.getInstance().sendDot("click_live_ptype_old_live|page_pliveset");
                                    // Even when streaming directly, the category pair is still
                                    // validated before the share step.
                                    updateVerticalCategory();
                                }
                            });
                } else {
                    updateVerticalCategory();
                }
                break;

            default:
                isContiue = true;
                break;
        }
        return isContiue;
    }

    private void showLocationTip(boolean show) {
        if (guideTipManager == null) {
            guideTipManager = new GuideTipManager(getActivity(), Util.getString(R.string.location_tip), false, false);
        }
        // Each call cancels the previous pending tip, so only the latest status counts. Example:
        // status 2 at 0 ms and status 3 at 200 ms show a single tip near 700 ms. The tip shows
        // only if locating is still in progress when the runnable fires.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (locationModel.isLocating()) {
                    guideTipManager.showTip(R.layout.view_live_guide_tip, locationText, 4);
                }
            }
        }, show ? 500 : 0);
    }

    /**
     * There is no null check, so this must only be called after onViewCreated.
     */
    public void setMirrorVisible(boolean visible) {
        mirrorButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBeautyMode(boolean isBeautyToggle) {
        if (beautyButton != null) {
        }
    }

    public void setMirrorOn(boolean isMirrorOn) {
        // Calls made before the view exists are ignored; the initial state is applied in
        // onViewCreated.
        if (mirrorButton != null) {
            int res;
            if (isMirrorOn) {
                res = R.drawable.x_circle_mirror_on;
            } else {
                res = R.drawable.x_circle_mirror_off;
            }
            mirrorButton.setImageResource(res);
        }
    }

    public void setStartLiveSettingListener(StartLiveSettingListener _listener) {
        listener = _listener;
    }

    public interface StartLiveSettingListener {

        public void onSwitchCameraClick();

        public void onBeautyClick();

        public void onMirrorClick();

        public void onAddCoverRequested();

        public void onShareCancelled();
    }

    /**
     * Triggers the same share step that a successful category validation triggers.
     */
    public void resetShareBox() {
        if (shareBoxFragment != null) {
            shareBoxFragment.onShareClick();
        }
    }

    private void updateVerticalCategory() {
        // Sends the stored category id and child id to the server. Success continues the start
        // flow through the share box, while failure offers to change the category or leave.
        DYApiManager.getInstance().getRoomByPair(UserRoomInfoManager.getInstance().getCateId(),
                UserRoomInfoManager.getInstance().getChildId(), new HttpCallback() {
                    @Override
                    public void onSuccess(Object _data, String _msg) {
                        shareBoxFragment.onShareClick();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showCategoryErrorDialog(code, msg);
                        MasterLog.f("devlog-", "\nupdateVerticalCate: " + code + "\n" + msg);
                    }
                });
    }

    private void showCategoryErrorDialog(int code, String msg) {
        // The HTTP callback can arrive after the activity has gone, so the dialog is skipped when
        // the activity is null or destroyed.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            // Code 2 shows the server's message; every other code shows a generic category error.
            // The negative callback closes the activity, and the positive callback reopens the
            // category editor under REQUEST_MODIFY_CATEGORY.
            DialogUtil.showTwoButtonDialog(getChildFragmentManager(), null, code == 2 ? msg : "分类错误", "去修改分类",
                    "取消", new ITwoButtonListener() {
                        @Override
                        public void onNegativeClick() {
                            getActivity().finish();
                        }

                        @Override
                        public void onPositiveClick() {
                            ModifyLiveCategoryActivity.startWithOptions(getActivity(), verticalCateText.getText().toString(), true, false, true, false, REQUEST_MODIFY_CATEGORY);
                        }
                    });
        }
    }

    /**
     * The layout must already be created. Each call makes it visible and replaces its click
     * listener; the click handler ignores fast double taps.
     */
    public void showLinkPkIntro() {
        linkPkIntroLayout.setVisibility(View.VISIBLE);
        linkPkIntroLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()) {
                    H5WebActivity.startWithType(getActivity(), WebPageType.LINK_PK_INTRO);
                    PointManager.getInstance().sendDot("click_live_ptype_micpk_intro|page_pliveset");
                }
            }
        });
    }
}
