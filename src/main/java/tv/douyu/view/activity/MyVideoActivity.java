/*
 * Shows the user's video page: a header with avatar, nickname, play and subscriber totals, buttons
 * to apply for a live room, record a contribution and open a chat, and a two-tab pager of released
 * and unreleased video fragments. onCreate runs readIntent, which creates the fragments and reads
 * the launch extras, before initView places those fragments in the pager; it then requests the
 * totals, whose callback rewrites the header counts. Pull-to-refresh repeats that request and
 * reloads only the visible tab. Scroll offsets from the NestScrollFrameLayout drive the toolbar
 * fade, pager and root heights, refresh enabling and the contact bar.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.ApplyLiveRoomActivity;
import com.dy.live.common.DYActivityManager;
import com.dy.video.activity.DYVideoRecorderActivity;
import com.dy.video.bean.TranscodingBean;
import com.dy.video.service.VideoTransCodeService;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.MyVideoInfoBean;
import tv.douyu.view.fragment.VideoHasReleaseFragment;
import tv.douyu.view.fragment.VideoNoReleaseFragment;
import tv.douyu.view.view.PagerSlidingTabStrip;
import tv.douyu.view.view.scroll.NestScrollFrameLayout;

/**
 * 我的视频界面(页面含顶部背景、申请直播间按钮、联系我们、TabStrip 已发布、未发布
 * Tab横向滚动列表)
 */
public class MyVideoActivity extends SoraActivity implements View.OnClickListener {

    /**
     * Holds the same key that readIntent reads as a literal; when true, selectTab opens the
     * unreleased tab.
     */
    public static final String EXTRA_FROM_MYVIDEO = "from_myvideo";

    @InjectView(R.id.main_layout)
    NestScrollFrameLayout main_layout;

    @InjectView(R.id.pager)
    ViewPager mViewPager;
    @InjectView(R.id.top_bg_layout)
    RelativeLayout mRlyTopBg;

    @InjectView(R.id.txt_title)
    TextView mTvTitle;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;


    // 申请直播间
    @InjectView(R.id.tv_apply_room)
    TextView mTvApplyRoom;

    // 用户头像
    @InjectView(R.id.avatar_image)
    ImageView mImgvUserIcon;
    // 用户昵称
    @InjectView(com.evmeto.yuba.R.id.tv_user_name)
    TextView mTvUserName;
    // 累计播放数
    @InjectView(R.id.tv_play_total)
    TextView mTvPlayTotal;
    // 投稿按钮
    @InjectView(R.id.tv_want_contribute)
    TextView mTvWantContribute;
    //累计订阅数
    @InjectView(R.id.tv_subscribe_total)
    TextView mTvSubscribeTotal;

    // 下拉刷新
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.viewpager_strip)
    public PagerSlidingTabStrip mTabStrip;

    // 联系我们布局
    @InjectView(R.id.lly_contact_qq)
    LinearLayout mLlyContactQQ;
    // 联系我们
    @InjectView(R.id.tv_contact_qq)
    TextView mTvContactQQ;

    /**
     * viewpager滑动的高度
     */
    private int viewPagerHeight;

    /**
     * 主视图的高度
     */
    private int screenHeight;

    /**
     * 顶部布局高度
     */
    private int topViewHeight;

    /**
     * Order matters: index 0 is the released list and index 1 the unreleased list, which is what
     * the pager positions and the refresh branch assume.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private VideoHasReleaseFragment hasReleaseFragment;
    private VideoNoReleaseFragment noReleaseFragment;
    public MainViewPagerAdapter pagerAdapter;
    private boolean fromMyVideo = false;

    /**
     * Initial tab labels with zero counts, handed to the pager adapter in initView.
     */
    private String[] tabTitles = new String[]{"已发布 0", "未发布 0"};

    /**
     * Tab to open, taken from the "tab" extra with default 0; selectTab replaces it with 1 when
     * fromMyVideo is set.
     */
    private int tabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before this instance is registered at the next try block, so the request cannot
        // reach the new instance; any exception from the manager is ignored so the screen still
        // opens.
        try {
            DYActivityManager.getInstance().finishActivity(MyVideoActivity.class);
        } catch (Exception e) {
        }
        super.onCreate(savedInstanceState);
        try {
            DYActivityManager.getInstance().addActivity(this);
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_my_video);
        // readIntent must come before initView, because initView adds the two fragments it creates
        // to the pager list.
        readIntent();
        initView();
        // A fresh callback is built per request; a successful reply updates the play and
        // subscriber totals.
        APIHelper.getInstance().getMyVideoInfo(createInfoCallback());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageResume(this, "个人中心-我的视频");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPagePause(this, "个人中心-我的视频");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Undoes the registration made in onCreate; failures are ignored as there.
            DYActivityManager.getInstance().removeActivity(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so readIntent sees the new extras; the existing fragments are reused
        // and only their skip flag and the selected tab change.
        setIntent(intent);
        readIntent();
        selectTab();
    }

    private void initView() {
        // 设置下拉刷新
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, 200); //修改下拉刷新“圈圈”的显示位置
        mSwipeRefreshLayout.setColorSchemeResources(R.color.dy_orange);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//修改“圈圈”大小
        // Refresh reloads the header totals and only the tab currently shown: position 0 reloads
        // the released list, any other position the unreleased list.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                APIHelper.getInstance().getMyVideoInfo(createInfoCallback());
                int position = mViewPager.getCurrentItem();
                if (position == 0) {
                    hasReleaseFragment.loadData(false, true);
                } else {
                    noReleaseFragment.loadData(false, true);
                }
            }
        });

        // Hidden at start; the scroll callback makes it visible and fades it in once the header is
        // half scrolled away.
        toolbar.setVisibility(View.GONE);
        initScrollLayout();

        UserInfoManger userInfoManger = UserInfoManger.getInstance();
        // The apply button appears only for users without a live room; contribution visibility
        // follows the app config switch.
        mTvApplyRoom.setVisibility(userInfoManger.hasLiveRoom() ? View.GONE : View.VISIBLE);
        mTvUserName.setText(userInfoManger.getString("nickname"));
        mTvTitle.setText(userInfoManger.getString("nickname"));
        mTvWantContribute.setVisibility(AppConfig.getInstance().isVideoContributeEnabled() ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().loadImage(mImgvUserIcon, userInfoManger.getString("avatar"));
        // A null bean shows "0" for both totals until the info request answers.
        updateTotals(null);

        fragments.add(hasReleaseFragment);
        fragments.add(noReleaseFragment);
        pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        pagerAdapter.setTitles(tabTitles);
        mViewPager.setAdapter(pagerAdapter);
        mTabStrip.setViewPager(mViewPager);
        // Called after the adapter is attached so setCurrentItem has pages to select.
        selectTab();
    }

    @Override
    @OnClick({R.id.imgv_back, R.id.tv_apply_room, com.evmeto.bridge.R.id.btn_back, R.id.tv_want_contribute, R.id.tv_contact_qq})
    @Optional
    public void onClick(View v) {
        // Receives clicks wired by the view injector; both back ids share the finish branch.
        switch (v.getId()) {
            case R.id.imgv_back:
            case com.evmeto.bridge.R.id.btn_back:
                finish();
                break;
            case R.id.tv_apply_room:
                // Repeated fast taps are ignored; the dot is sent only for a click that passes
                // this guard.
                if (!CommonUtils.isFastDoubleClick()) {
                    PointManager.getInstance().sendDot("click_myvideo_apply|page_my");
                    UserInfoManger manger = UserInfoManger.getInstance();
                    // Decision chain: without a bound phone only a toast shows; with one,
                    // ident_status empty gives a failure toast, "1" a pending-review toast, "2"
                    // starts applyLiveRoom unless the user already has a room, and any other
                    // value, for example "0", opens real-name verification.
                    if (!manger.isMobileBound()) {
                        ToastUtils.show("实名认证需要绑定手机号");
                    } else {
                        String identStatus = manger.getString("ident_status");
                        if (TextUtils.isEmpty(identStatus)) {
                            ToastUtils.show("认证状态获取失败");
                        } else if (TextUtils.equals("1", identStatus)) {
                            ToastUtils.show("实名认证正在审核中，请耐心等待");
                        } else if (TextUtils.equals("2", identStatus)) {
                            if (!UserInfoManger.getInstance().hasLiveRoom()) {
                                applyLiveRoom();
                            }
                        } else {
                            SwitchUtil.openRealNameAuth(MyVideoActivity.this);
                        }
                    }

                }
                break;
            case R.id.tv_want_contribute:
                if (!CommonUtils.isFastDoubleClick()) {
                    // Below API 19 recording is refused with a toast; otherwise, when the
                    // permission check under request code 14 fails, recording can still start from
                    // onRequestPermissionsResult once every grant comes back.
                    if (Build.VERSION.SDK_INT < 19) {
                        ToastUtils.show("安卓4.4以下系统不支持录制视频功能");
                    } else if (PermissionUtils.checkPermissions(getActivity(), 14)) {
                        SoraApplication.getInstance().prepareVideoRecord();
                        PointManager.getInstance().sendDot("click_myvideo_submit|page_my");
                        DYVideoRecorderActivity.start(this);
                    }
                }
                break;
            case R.id.tv_contact_qq:
                try {
                    // Builds a QQ chat URI from the configured contact number; when no installed
                    // app handles it, startActivity throws and a toast says QQ is missing or too
                    // old.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppConfig.getInstance().getContactQQ();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtils.show("未安装QQ或版本不支持");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // This stack count comes from a different manager class than the one used in onCreate and
        // onDestroy; with one entry or fewer, back opens the splash screen and closes this page
        // instead of leaving the task.
        if (tv.douyu.control.manager.DYActivityManager.getInstance().getStackSize() > 1) {
            super.onBackPressed();
        } else {
            SplashActivity.start(this, null);
            finish();
        }
    }

    /**
     * A null bean is passed to onFailure with a local code and message; on failure the header
     * keeps whatever totals it already shows.
     */
    public DefaultCallback<MyVideoInfoBean> createInfoCallback() {
        return new DefaultCallback<MyVideoInfoBean>() {
            @Override
            public void onSuccess(MyVideoInfoBean info) {
                super.onSuccess(info);
                if (info == null) {
                    onFailure("-12343", "获取数据异常");
                } else
                    updateTotals(info);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        };
    }

    /**
     * Empty override: the page uses the toolbar from its own layout, driven by the scroll
     * callback.
     */
    @Override
    public void addToolBar(int visibility) {
    }

    @Override
    protected void setToolBarInfo() {

    }

    /**
     * 结束刷新
     */
    public void stopRefresh() {
        // Checked first so calling it when no refresh is running has no effect.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Each total string is parsed to a number and then formatted before filling the resource
     * template; a null bean fills both templates with "0".
     */
    private void updateTotals(MyVideoInfoBean info) {
        mTvPlayTotal.setText(String.format(getResources().getString(R.string.play_total),
                info == null ? "0" :
                        NumberUtils.formatNumber(NumberUtils.parse(info.getPlayedNum())))
        );
        mTvSubscribeTotal.setText(String.format(getResources().getString(R.string.follow_total),
                info == null ? "0" :
                        NumberUtils.formatNumber(NumberUtils.parse(info.getSubscribedNum())))
        );
    }

    private void initScrollLayout() {
        // The header height minus the toolbar height is the distance the header can scroll, given
        // to the scroll layout and used for the toolbar fade.
        topViewHeight = getResources().getDimensionPixelSize(R.dimen.head_height) - getResources()
                .getDimensionPixelSize(
                        R.dimen.toolbarSize);
        main_layout.setTopViewHeight(topViewHeight);
        ViewGroup.LayoutParams params = main_layout.getLayoutParams();
        // The root is sized to the full screen height so the layout can later grow past it by the
        // scroll offset.
        screenHeight = DisPlayUtil.getScreenHeight((Context) this);
        params.height = screenHeight;
        main_layout.setLayoutParams(params);

        ViewGroup.LayoutParams param = mViewPager.getLayoutParams();
        //设置viewpager高度
        viewPagerHeight = DisPlayUtil.getScreenHeight((Context) this)
                - getResources().getDimensionPixelSize(R.dimen.head_height)
                - 1
                - getResources().getDimensionPixelSize(R.dimen.toolbarSize);
        param.height = viewPagerHeight;
        mViewPager.setLayoutParams(param);

        main_layout.setOnRequestLayout(new NestScrollFrameLayout.OnRequestLayout() {
            @Override
            public void onRequestLayout(int scrollY) {
                // Fade starts at half the scroll distance: with topViewHeight 432 the half is 216,
                // so scrollY 324 gives alpha (324-216)/216 = 0.5 and scrollY 432 gives 1.0; below
                // 216 the toolbar is hidden.
                if (scrollY >= (topViewHeight / 2)) {
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.setAlpha((float) (scrollY - (topViewHeight / 2)) / (topViewHeight / 2));
                } else {
                    toolbar.setVisibility(View.GONE);
                    toolbar.setAlpha(0);
                }

                ViewGroup.LayoutParams paramViewPager = mViewPager.getLayoutParams();
                // Pager and root grow by the scroll offset so the content still fills the screen
                // as the header moves away; scrollY 200 turns a 1151 pager into 1351.
                paramViewPager.height = viewPagerHeight + scrollY;
                mViewPager.setLayoutParams(paramViewPager);

                ViewGroup.LayoutParams paramMainLy = main_layout.getLayoutParams();
                paramMainLy.height = screenHeight + scrollY;
                main_layout.setLayoutParams(paramMainLy);

                // Refresh is only possible at the very top, so a pull during a scroll does not
                // trigger it.
                if (scrollY == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                    //显示联系我们
                    if (!mLlyContactQQ.isShown()) {
                        showContactLayout();
                    }
                } else {
                    if (mSwipeRefreshLayout.isEnabled()) {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                    // touchAction 0 is ACTION_DOWN, so the contact bar hides only while a finger
                    // is down; the initial -1 keeps it visible before any touch.
                    if (touchAction == 0 && mLlyContactQQ.isShown()) {
                        hideContactLayout();
                    }
                }
            }
        });
        // Only DOWN and UP are recorded, so during a drag touchAction stays at DOWN; lifting the
        // finger brings the contact bar back.
        main_layout.setOnTouchDelegate(new NestScrollFrameLayout.OnTouchDelegate() {
            @Override
            public void onDispatchTouchEvent(MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchAction = ev.getAction();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchAction = ev.getAction();
                        //显示联系我们
                        if (!mLlyContactQQ.isShown()) {
                            showContactLayout();
                        }
                        break;
                }
            }
        });

    }

    private void readIntent() {
        // Any transcoding bean passed in is handed to the transcode service queue.
        TranscodingBean bean = (TranscodingBean) getIntent().getSerializableExtra("transcodingBean");
        VideoTransCodeService.enqueue(this, bean);
        fromMyVideo = getIntent().getBooleanExtra("from_myvideo", false);
        tabIndex = getIntent().getIntExtra("tab", 0);
        // Fragments are created once and reused when a new intent arrives, so their state and
        // pager pages are kept.
        if (hasReleaseFragment == null) {
            hasReleaseFragment = new VideoHasReleaseFragment();
        }
        if (noReleaseFragment == null) {
            noReleaseFragment = new VideoNoReleaseFragment();
        }
        // Both fragments skip their first load when the page was opened with the my-video flag.
        noReleaseFragment.setSkipInitialLoad(fromMyVideo);
        hasReleaseFragment.setSkipInitialLoad(fromMyVideo);
        if (getIntent().getBooleanExtra("from_notification", false)) {
            PointManager.getInstance().sendDot("click_upstat_remind|com_module_video");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 14 is the one used by the contribution button's permission check; recording
        // starts only if every permission was granted.
        switch (requestCode) {
            case 14:
                if (PermissionUtils.allGranted(grantResults)) {
                    SoraApplication.getInstance().prepareVideoRecord();
                    PointManager.getInstance().sendDot("click_myvideo_submit|page_my");
                    DYVideoRecorderActivity.start(getActivity());
                }
                break;
        }
    }

    private void selectTab() {

        // The flag is consumed once: extras tab=0 with from_myvideo=true select tab 1, and the
        // cleared flag leaves later calls using tabIndex.
        if (fromMyVideo) {
            fromMyVideo = false;
            tabIndex = 1;
        }
        mViewPager.setCurrentItem(tabIndex);
    }

    // 申请直播间
    private void applyLiveRoom() {
        // Users below the configured minimum level are checked against a whitelist: level 5 with a
        // minimum of 10 asks the server, where a reply of "1" opens the apply screen and any other
        // reply or a failure shows the level toast; users at or above the minimum go straight to
        // the apply screen.
        if (checkRecordSupported()) {
            // 检查用户等级是否在允许范围内
            if (NumberUtils.parse(String.valueOf(UserInfoManger.getInstance().getLevel())) < AppConfig.getInstance()
                    .getApplyRoomMinLevel()) {
                // 超出等级范围,检查白名单
                APIHelper.getInstance().getStartLiveWhiteList(this, new DefaultStringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        MasterLog.c("devtag", "getStartLiveWhiteList: " + data);
                        if (TextUtils.equals("1", data)) {
                            Intent intent = new Intent(MyVideoActivity.this, ApplyLiveRoomActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.show("申请直播间需要达到用户等级" + AppConfig.getInstance().getApplyRoomMinLevel() + "级");
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // 检查白名单失败,提示
                        ToastUtils.show("申请直播间需要达到用户等级" + AppConfig.getInstance().getApplyRoomMinLevel()
                                + "级");
                    }
                });
            } else {
                startActivity(new Intent(this,
                        ApplyLiveRoomActivity.class));
            }
        }
    }

    private boolean checkRecordSupported() {
        // Returns false, with a toast, only below API 19.
        boolean supported = true;
        if (Build.VERSION.SDK_INT < 19) {
            ToastUtils.show("安卓4.4以下系统不支持录制视频功能");
            supported = false;
        }

        return supported;
    }

    /**
     * Slide animations are loaded on first use and kept, each shortened to 150 ms.
     */
    Animation slideOutAnim;
    Animation slideInAnim;

    private void hideContactLayout() {
        if (slideOutAnim == null) {
            slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_translate_self_out);
            slideOutAnim.setDuration(150);
        }
        mLlyContactQQ.startAnimation(slideOutAnim);
        // Visibility changes right after the animation starts, so isShown checks in the scroll
        // callback see the new state at once.
        mLlyContactQQ.setVisibility(View.GONE);

    }

    /**
     * Last touch action seen by the touch delegate; -1 until the first touch.
     */
    int touchAction = -1;

    private void showContactLayout() {

        if (slideInAnim == null) {
            slideInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_translate_self_in);
            slideInAnim.setDuration(150);
        }
        // Made visible before the slide-in starts so the animation is drawn.
        mLlyContactQQ.setVisibility(View.VISIBLE);
        mLlyContactQQ.startAnimation(slideInAnim);

    }

}
