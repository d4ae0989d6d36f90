/*
 * Prepares a screen-capture live stream before it starts: the user picks a category, title,
 * picture definition and orientation, then starts recording. initData creates the presenter and an
 * empty fakeRoom, initViews binds the views, and initListeners needs both before it branches on
 * whether the user already has a live room. With a room, the start button runs checkIntroAndStart,
 * which leads to startScreenRecorder and RecorderScreenActivity. Without one, the user must agree
 * to the rules and pick a category, and applyLiveRoom then creates the room through the API. The
 * presenter reports back through the IScreenPreLiveView methods, and definition, screenMode,
 * secondCateGory and fakeRoom are shared across these steps.
 */
package com.dy.live.activity.screenprelive;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.BaseActivity;
import com.dy.live.activity.ConfigSettingsActivity;
import com.dy.live.activity.RecorderScreenActivity;
import com.dy.live.activity.modifycategory.ModifyLiveCategoryActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.FakeRoomBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.LiveDefinition;
import com.dy.live.common.MobileGameLiveLauncher;
import com.dy.live.common.ScreenMode;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.dyinterface.CategoryParams;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.DialogUtil;
import com.dy.live.widgets.StartLiveRulesView;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.ShareLiveWindow;

public class ScreenPreLiveActivity extends BaseActivity implements IScreenPreLiveView, CategoryParams {

    /**
     * Request code for the category picker; onActivityResult handles only this code and ignores
     * all others.
     */
    private static final int REQUEST_CODE_CATE = 2;

    @InjectView(R.id.tv_cate)
    TextView mTxtCate;
    @InjectView(R.id.txt_land)
    TextView mTxtLand;
    @InjectView(R.id.txt_port)
    TextView mTxtPort;
    @InjectView(R.id.btnClose)
    ImageView mBtnClose;
    @InjectView(R.id.btn_gotoLiveSettings)
    TextView mBtnGotoLiveSettings;
    @InjectView(R.id.tv_definition)
    TextView mTvDefinition;
    @InjectView(R.id.area_cate)
    FrameLayout mAreaCate;
    @InjectView(R.id.layout_choose_orientation)
    LinearLayout mLayoutChooseOrientation;
    @InjectView(R.id.edt_title)
    EditText mEditTitle;
    @InjectView(R.id.tv_share)
    TextView mTvShare;
    @InjectView(R.id.rules_view)
    StartLiveRulesView mRulesView;
    /**
     * Created on the first tap of its button and reused afterwards.
     */
    private ShareLiveWindow shareLiveWindow;
    private DefinitionWindow definitionWindow;

    /**
     * Set once in initListeners. It decides whether the start button launches the existing room or
     * applies for a new one.
     */
    private boolean hasLiveRoom;

    private ScreenPreLivePresenter presenter;

    /**
     * Loaded from app config in initListeners, changed by DefinitionWindow, and saved back to
     * config in startScreenRecorder.
     */
    private LiveDefinition definition;
    /**
     * Collects the category ids from the picker and the typed title, which applyLiveRoom sends
     * when the user has no room.
     */
    private FakeRoomBean fakeRoom;

    /**
     * Starts as landscape and changes through the orientation buttons or showAuthRequired.
     */
    private ScreenMode screenMode = ScreenMode.LANDSCAPE;
    /**
     * Null until showAuthRequired gets a non-null bean; startScreenRecorder adds the category
     * extras only when it is set.
     */
    private SecondCateGoryBean secondCateGory;

    /**
     * Launching goes through MobileGameLiveLauncher rather than an Intent built here.
     */
    public static void start(Activity activity) {
        MobileGameLiveLauncher launcher = new MobileGameLiveLauncher();
        launcher.launch(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        setFullScreen();
        return R.layout.activity_screen_pre_live_new;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CATE:
                if (resultCode == RESULT_OK) {
                    // Room status is read again here rather than from hasLiveRoom. Without a room,
                    // the chosen ids go into fakeRoom and the label is built locally; with a room,
                    // the second-category bean goes to showAuthRequired.
                    if (!UserInfoManger.getInstance().hasRoomStatus()) {
                        fakeRoom.setCateId2(data.getStringExtra("apply_tagId"));
                        fakeRoom.setCateId3(data.getStringExtra("apply_3ID"));

                        String cate = data.getStringExtra("apply_tagName");
                        String cate2 = data.getStringExtra("apply_cate_name_3");
                        // For example, tagName "A" with cate_name_3 "B" gives "A-B". An empty
                        // tagName restores the placeholder text, which the start button compares
                        // against, so both strings must stay identical.
                        if (TextUtils.isEmpty(cate)) {
                            cate = "请选择分类";
                        } else {
                            if (!TextUtils.isEmpty(cate2)) {
                                cate += ("-" + cate2);
                            }
                        }
                        mTxtCate.setText(cate);
                    } else {
                        showAuthRequired((SecondCateGoryBean) data.getSerializableExtra("KEY_SECOND_CATE_BEAN"));
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter callbacks from reaching a destroyed view. This assumes
        // initData has already created the presenter.
        presenter.detachView();
    }

    @Override
    protected void initData() {
        presenter = new ScreenPreLivePresenter(this);
        fakeRoom = new FakeRoomBean();
    }

    @Override
    protected void initViews() {
        ButterKnife.inject(this);
    }

    @Override
    protected void initListeners() {
        // Cached room info is cleared first. With a room, the start button refuses to continue
        // while getRoomBean() returns null, which makes the user wait for this load.
        UserRoomInfoManager.getInstance().clear();
        hasLiveRoom = UserInfoManger.getInstance().hasRoomStatus();
        // Without a room the rules agreement is shown and sharing is hidden, since there is no
        // room to share yet; with a room it is the other way round.
        if (!hasLiveRoom) {
            mRulesView.setVisibility(View.VISIBLE);
            mTvShare.setVisibility(View.GONE);
        } else {
            mRulesView.setVisibility(View.GONE);
            mTvShare.setVisibility(View.VISIBLE);
        }

        MasterLog.f("devlog-", "\n手游直播-是否有直播间: " + hasLiveRoom);

        // Both branches reset and then load room data. Only the middle step differs:
        // requestRoomInfo(false) with a room, showOwnRoomTitle without one.
        if (hasLiveRoom) {
            presenter.reset();
            presenter.requestRoomInfo(false);
            presenter.loadRoomData();
        } else {
            presenter.reset();
            presenter.showOwnRoomTitle();
            presenter.loadRoomData();
        }

        // updateDefinition and updateScreenMode each send a dot, so opening the page reports the
        // stored definition and landscape once each.
        definition = AppConfigManager.getInstance().getLiveDefinition();
        updateDefinition(definition);

        updateScreenMode(screenMode);
    }

    @Override
    @OnClick({R.id.btn_gotoLiveSettings, R.id.btnClose, R.id.tv_definition, R.id.area_cate, R.id.txt_land,
            R.id.txt_port, R.id.btnGoStartScreenRecorder, R.id.tv_share, R.id.btn_gotoScreenGuidance})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gotoLiveSettings://设置
                PointManager.getInstance().sendDot("click_live_stype_setting|page_pliveset");
                gotoSettings();
                break;
            case R.id.btnClose://关闭
                PointManager.getInstance().sendDot("click_live_stype_close|page_pliveset");
                finish();
                break;
            case R.id.tv_definition://清晰度选择
                if (definitionWindow == null) {
                    definitionWindow = new DefinitionWindow(this);
                }
                // The popup is shifted left by a quarter of the label's width and up by a third of
                // its height. For a 200x60 label, that is an offset of x -50 and y -20.
                definitionWindow.showAsDropDown(mTvDefinition, 0 - mTvDefinition.getWidth() / 4, 0 - mTvDefinition
                        .getHeight() / 3);
                break;
            case R.id.area_cate://选择分类
                PointManager.getInstance().sendDot("click_live_stype_tagsel|page_pliveset");
                openCategoryPicker();
                break;
            case R.id.txt_land:// 横屏
                updateScreenMode(ScreenMode.LANDSCAPE);
                break;
            case R.id.txt_port:// 竖屏
                updateScreenMode(ScreenMode.PORTRAIT);
                break;
            case R.id.btnGoStartScreenRecorder:// 开启直播
                // With a room, the room bean must be loaded before starting. reportStart runs
                // after checkIntroAndStart and reads the current definition and screenMode.
                if (hasLiveRoom) {
                    if (UserRoomInfoManager.getInstance().getRoomBean() == null) {
                        showToast2("房间信息获取失败，请重试");
                        return;
                    }
                    checkIntroAndStart();
                    reportStart();
                } else {
                    //自动申请直播间
                    if (mRulesView.isAgreed()) {
                        // Category choice is checked against the label text itself, so any label
                        // other than the placeholder counts as chosen.
                        if (!TextUtils.equals(mTxtCate.getText().toString(), "请选择分类")) {
                            String title = mEditTitle.getText().toString();
                            fakeRoom.setRoomTitle(title);
                            applyLiveRoom();
                        } else {
                            showToast2("请选择分类");
                        }
                    } else {
                        showToast2("请先阅读并同意《斗鱼直播协议》");
                    }
                }
                break;
            case R.id.tv_share://分享
                if (shareLiveWindow == null) {
                    // The share window captures the room bean present at the first tap and keeps
                    // using that instance afterwards.
                    shareLiveWindow = new ShareLiveWindow(this, ShareWindow.Mode.LIVETOOL_SCREEN,
                            UserRoomInfoManager.getInstance().getRoomBean());
                }
                shareLiveWindow.show();
                break;
            case R.id.btn_gotoScreenGuidance:// 跳转到直播指南
                PointManager.getInstance().sendDot("click_live_stype_introduce|page_pliveset");
                openLiveGuide();
                break;

        }
    }

    @Override
    public void showLoading() {
        // Shows a single-button dialog about location permission with no listener attached, so
        // confirming only closes it.
        DialogUtil.showSingleButtonDialog(getFragmentManager(), "没有权限访问您的位置", "请到系统设置中允许斗鱼访问您的定位信息。", null);
    }


    @Override
    public void showError(String error) {
        Map<String, String> map = new HashMap<>();
        // stat is "0" when the error text equals the location-off string and "1" for any other
        // value, including null.
        map.put("stat", TextUtils.equals(error, "定位关") ? "0" : "1");

        PointManager.getInstance().sendDotWithRid("click_live_stype_location|page_pliveset", DotUtil.mapToJson(map));
    }

    @Override
    public void showWarning(String title) {
        mEditTitle.setText(title);
        // Moves the cursor to the end of the inserted title so typing continues after it.
        mEditTitle.setSelection(mEditTitle.getText().toString().length());
    }

    @Override
    public void showInfo(String cateName) {
        mTxtCate.setText(cateName);
    }

    @Override
    public void showTip(String tip) {
        dismissDialog();
        showSingleButtonDialog(this, null, tip, new ISingleButtonListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
    }

    @Override
    public void showAuthRequired(SecondCateGoryBean secondCate) {
        // A null bean means the orientation is not fixed, so the chooser is shown. Otherwise the
        // bean is stored, the category title comes from UserRoomInfoManager, and the chooser shows
        // only for uncertain types.
        if (secondCate == null) {
            mLayoutChooseOrientation.setVisibility(View.VISIBLE);
        } else {
            secondCateGory = secondCate;

            mTxtCate.setText(UserRoomInfoManager.getInstance().getCategoryTitle());
            MasterLog.f("devlog-", "\nUI刷新分类,当前分类为: " + UserRoomInfoManager.getInstance().getCategoryTitle());
            mLayoutChooseOrientation.setVisibility(!secondCateGory.isUncertainType() ? View.GONE : View.VISIBLE);

            if (secondCateGory.isLandType()) {//横屏
                // screenMode is assigned directly, not through updateScreenMode, so no orientation
                // dot is sent for this change.
                screenMode = ScreenMode.LANDSCAPE;
            } else if (secondCateGory.isPortType()) {//竖屏
                screenMode = ScreenMode.PORTRAIT;
            }
        }
    }

    @Override
    public void hideLoading() {
        // A presenter callback here starts the same intro-check and start sequence as the start
        // button.
        checkIntroAndStart();
    }

    /**
     * 更新直播清晰度并上报
     */
    private void updateDefinition(LiveDefinition definition) {
        this.definition = definition;

        Map<String, String> map = new HashMap<>();

        // Definition codes are NORMAL "3", HIGH "2" and SUPER "1"; reportStart repeats this
        // mapping, so change both together.
        switch (definition) {
            case NORMAL:
                mTvDefinition.setText("标清");
                map.put("clar", "3");
                break;
            case HIGH:
                mTvDefinition.setText("高清");
                map.put("clar", "2");
                break;
            case SUPER:
                mTvDefinition.setText("超清");
                map.put("clar", "1");
                break;
        }

        PointManager.getInstance().sendDotWithRid("click_live_stype_clarity|page_pliveset", DotUtil.mapToJson(map));
    }

    /**
     * 更新屏幕显示模式
     */
    private void updateScreenMode(ScreenMode screenMode) {
        this.screenMode = screenMode;

        Map<String, String> map = new HashMap<>();

        // Orientation codes are LANDSCAPE "2" and PORTRAIT "1", the same codes reportStart sends.
        switch (screenMode) {
            case LANDSCAPE:
                setOrientationIcon(mTxtLand, true);
                setOrientationIcon(mTxtPort, false);

                map.put("s_type", "2");
                break;
            case PORTRAIT:
                setOrientationIcon(mTxtLand, false);
                setOrientationIcon(mTxtPort, true);

                map.put("s_type", "1");
                break;
        }

        PointManager.getInstance().sendDotWithRid("click_live_stype_ssel|page_pliveset", DotUtil.mapToJson(map));
    }

    private void setOrientationIcon(TextView textView, boolean highlighted) {
        Drawable drawable = CommonUtils.getDrawable(highlighted ? R.drawable.ic_screen_checked : R.drawable.ic_screen_uncheck);
        // setCompoundDrawables does not size the drawable, so bounds are set to its minimum size
        // or nothing would be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 跳转到直播指引页
     */
    private void openLiveGuide() {
        H5WebActivity.startWithType(this, WebPageType.LIVE_GUIDE);
    }

    /**
     * 前往设置
     */
    private void gotoSettings() {
        ConfigSettingsActivity.start(this, false);
    }

    /**
     * 打开分类菜单以选择分类
     */
    private void openCategoryPicker() {
        // The !hasLiveRoom flag tells the picker whether the user lacks a room. The choice comes
        // back through onActivityResult with REQUEST_CODE_CATE.
        ModifyLiveCategoryActivity.start(this, mTxtCate.getText().toString(), true, true, !hasLiveRoom,  REQUEST_CODE_CATE);
    }

    /**
     * 开启屏幕录制
     */
    private void startScreenRecorder() {
        if (!isNetworkConnected()) showToast2("网络未连接");
        // The title is sent to the presenter before the definition is saved, whether or not that
        // save succeeds.
        presenter.changeRoomTitle(mEditTitle.getText().toString());
        // Recording starts only when saveLiveDefinition returns true; otherwise the user stays on
        // this page.
        if (AppConfigManager.getInstance().saveLiveDefinition(definition)) {
            MasterLog.c("devlog-", "\n去截屏直播，当前分类: " + secondCateGory);
            Intent intent = new Intent(this, RecorderScreenActivity.class);
            // isVertical is true only for PORTRAIT.
            intent.putExtra("isVertical", screenMode == ScreenMode.PORTRAIT);
            if (secondCateGory != null) {
                intent.putExtra("second_cate_name", secondCateGory.getTag_name());
                intent.putExtra("KEY_GAME_PKG_NAME", secondCateGory.getPackgeName());
            }
            startActivity(intent);
            // Finishing removes this page, so going back from the recorder does not return here.
            finish();
        }
    }

    /**
     * 检查并开始直播
     */
    private void checkIntroAndStart() {
        // The stored count limits the intro overlay to three showings. Counts 0, 1 and 2 show it
        // and store 1, 2 and 3; at 3, or for other categories, recording starts directly.
        int count = AppConfigManager.getInstance().getWangzherongyaoTip();
        if (mTxtCate.getText().toString().contains("王者荣耀") && count < 3) {
            AppConfigManager.getInstance().setWangzherongyaoTip(++count);
            // A ViewStub leaves the view hierarchy once inflated, so after the first time this
            // returns null and the inflated layout is shown again instead.
            ViewStub introStub = (ViewStub) findViewById(R.id.stub_intro_cate);
            if (introStub != null) {
                introStub.inflate();
            } else {
                findViewById(R.id.layout_intro_cate).setVisibility(View.VISIBLE);
            }
            // Tapping the intro image hides the overlay and only then starts recording, so the
            // overlay stands in front of the start.
            findViewById(R.id.intro_cate_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.layout_intro_cate).setVisibility(View.GONE);
                    startScreenRecorder();
                }
            });
        } else {
            startScreenRecorder();
        }
    }

    /**
     * 上报开播数据
     */
    private void reportStart() {
        Map<String, String> map = new HashMap<>();
        switch (definition) {
            case NORMAL:
                map.put("clar", "3");
                break;
            case HIGH:
                map.put("clar", "2");
                break;
            case SUPER:
                map.put("clar", "1");
                break;
        }

        switch (screenMode) {
            case LANDSCAPE:
                map.put("s_type", "2");
                break;
            case PORTRAIT:
                map.put("s_type", "1");
                break;
        }

        PointManager.getInstance().sendDotWithRid("click_live_stype_start|page_pliveset", DotUtil.mapToJson(map));
    }

    /**
     * 申请开通直播间
     */
    private void applyLiveRoom() {
        MasterLog.f("devlog-", "\n自动申请直播间: " + fakeRoom);
        showMessageDialog(this, "请稍候");
        // Binds a room with the second-level id, a fixed "0", and the third-level id gathered from
        // the picker.
        DYApiManager.getInstance().bindRoomTriple(fakeRoom.getCateId2(), "0", fakeRoom.getCateId3(), new
                HttpCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        showLongToast(getString(R.string.toast_apply_lroom_success));
                        dismissDialog();
                        MasterLog.f("devlog-", "\n自动申请直播间成功");
                        // Marks the user as having a room in local config before asking the
                        // presenter to fetch room info with true and apply the typed title.
                        UserInfoManger.getInstance().setConfigString("has_room", "1");
                        presenter.requestRoomInfo(true);
                        presenter.changeRoomTitle(fakeRoom.getRoomTitle());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        dismissDialog();
                        // Code 12 offers a real-name-auth flow and leaves the page open. Any other
                        // failure shows the server message, and confirming it finishes the
                        // activity.
                        if (code == 12) {//该分类需要实名认证
                            showTwoButtonDialog(ScreenPreLiveActivity.this, "创建直播间失败", "该分类需要先进行实名认证", "去认证",
                                    "知道了", new ITwoButtonListener() {
                                        @Override
                                        public void onNegativeClick() {
                                            dismissDialog();
                                        }

                                        @Override
                                        public void onPositiveClick() {
                                            SwitchUtil.openRealNameAuth(ScreenPreLiveActivity.this);
                                        }
                                    });
                        } else {
                            showSingleButtonDialog(ScreenPreLiveActivity.this, "创建直播间失败", msg, new
                                    ISingleButtonListener() {
                                        @Override
                                        public void onConfirm() {
                                            finish();
                                        }
                                    });
                        }
                    }
                });
    }


    /**
     * 清晰度选择面板
     */
    private class DefinitionWindow extends PopupWindow implements View.OnClickListener {

        /**
         * Item views are kept so updateColors can recolor them. The colors follow the outer
         * definition field, not a copy.
         */
        private TextView normalItem;
        private TextView highItem;
        private TextView superItem;

        DefinitionWindow(Context context) {
            super(context);

            View contentView = LayoutInflater.from(context).inflate(R.layout.popup_screen_definition, null);
            setContentView(contentView);

            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside touches and focus are enabled, and a fully transparent ColorDrawable is set
            // as background, so PopupWindow can handle touches outside it.
            setOutsideTouchable(true);
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(0));

            bindViews(contentView);
        }

        private void bindViews(View contentView) {
            normalItem = (TextView) contentView.findViewById(R.id.tv_item_normal);
            normalItem.setOnClickListener(this);

            highItem = (TextView) contentView.findViewById(R.id.tv_item_hight);
            highItem.setOnClickListener(this);

            superItem = (TextView) contentView.findViewById(R.id.tv_item_super);
            superItem.setOnClickListener(this);

            // Colors are set at creation so the current definition is highlighted the first time
            // the popup opens.
            updateColors();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_item_normal:
                    updateDefinition(LiveDefinition.NORMAL);
                    break;
                case R.id.tv_item_hight:
                    updateDefinition(LiveDefinition.HIGH);
                    break;
                case R.id.tv_item_super:
                    updateDefinition(LiveDefinition.SUPER);
                    break;
            }

            // updateDefinition has just changed the outer definition, so recoloring here
            // highlights the new choice before dismissing.
            updateColors();

            dismiss();
        }

        private void updateColors() {
            // The selected definition gets color fc_09 and the other two get fc_05.
            switch (definition) {
                case NORMAL:
                    normalItem.setTextColor(CommonUtils.getColor(R.color.fc_09));
                    highItem.setTextColor(CommonUtils.getColor(R.color.fc_05));
                    superItem.setTextColor(CommonUtils.getColor(R.color.fc_05));
                    break;
                case HIGH:
                    normalItem.setTextColor(CommonUtils.getColor(R.color.fc_05));
                    highItem.setTextColor(CommonUtils.getColor(R.color.fc_09));
                    superItem.setTextColor(CommonUtils.getColor(R.color.fc_05));
                    break;
                case SUPER:
                    normalItem.setTextColor(CommonUtils.getColor(R.color.fc_05));
                    highItem.setTextColor(CommonUtils.getColor(R.color.fc_05));
                    superItem.setTextColor(CommonUtils.getColor(R.color.fc_09));
                    break;
            }
        }
    }
}
