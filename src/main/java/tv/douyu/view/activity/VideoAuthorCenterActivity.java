/*
 * Shows a video author's profile header over a pager of that author's videos and lets the user
 * follow or unfollow the author. onCreate registers with EventBus and runs initViews, which sizes
 * the scrolling container and pager from the screen height, starts loadAuthor and installs one
 * AuthorVideoListFragment. loadAuthor sends an author-info request and, for users with a nickname,
 * a follow-status request; authorLoaded and followStatus let whichever reply arrives last set the
 * follow button. Follow and unfollow requests share requestPending, and their callbacks update
 * subscribeCount and the button and post EventBus messages.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import tv.douyu.base.SoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.VideoAuthor;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.CancelSubSuccessMsgEvent;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.SubSuccessMsgEvent;
import tv.douyu.view.fragment.AuthorVideoListFragment;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.scroll.NestScrollFrameLayout;

public class VideoAuthorCenterActivity extends SoraActivity {

    @InjectView(R.id.main_layout)
    NestScrollFrameLayout main_layout;
    @InjectView(R.id.pager)
    ViewPager pager;
    @InjectView(R.id.top_bg_layout)
    RelativeLayout top_bg_layout;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.title_txt)
    TextView title_txt;
    @InjectView(R.id.avatar_image)
    CustomImageView avatar_image;
    @InjectView(R.id.author_name_txt)
    TextView author_name_txt;
    @InjectView(R.id.video_count_txt)
    TextView video_count_txt;
    @InjectView(R.id.subscribe_count_txt)
    TextView subscribe_count_txt;
    @InjectView(R.id.live_txt)
    TextView live_txt;
    @InjectView(R.id.iv_live)
    GifImageView mLiveImageView;
    @InjectView(R.id.layout_live)
    LinearLayout mLiveLayout;
    @InjectView(com.evmeto.yuba.R.id.btn_follow)
    TextView mFollowBtn;

    /**
     * Header height that can scroll away: head_height minus the toolbar size, in pixels; the
     * toolbar fade is keyed to half of it.
     */
    private int topViewHeight;
    /**
     * Pager height before any scroll: screen height minus head_height minus one pixel;
     * onRequestLayout adds the current scrollY to it.
     */
    private int pagerHeight;
    /**
     * Full screen height set on main_layout, likewise grown by scrollY while the header scrolls.
     */
    private int mainLayoutHeight;
    private List<Fragment> fragments = new ArrayList<>();

    private VideoAuthor author;
    private String authorId;
    /**
     * Raw "status" string from the follow-status reply, where "1" means followed; it stays null
     * until that reply arrives, or for good when no request is sent.
     */
    private String followStatus;
    /**
     * Set once the author-info reply is non-null; it gates the follow-state update from the status
     * reply and the count changes in the follow callbacks.
     */
    private boolean authorLoaded;
    private boolean requestPending;
    /**
     * Button state written only by updateFollowState; follow() reads it to choose between
     * subscribing and showing the unfollow dialog.
     */
    private boolean followed;
    private MyAlertDialog cancelDialog;

    /**
     * Follower count parsed from the author reply and changed by one on each successful follow or
     * unfollow, so the label updates without reloading.
     */
    private int subscribeCount;

    @Override
    protected String getPageCode() {
        // The same code appears as the suffix of the point names sent from this screen, such as
        // init_page_author|page_author.
        return "page_author";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_author_center);

        // Registration lets the onEventMainThread handlers below receive FollowEvent and
        // LoginSuccesMsgEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);

        initViews();

        PointManager.getInstance().sendPoint("init_page_author|page_author");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page label, so the analytics page span
        // covers the time the screen is in the foreground.
        UMengUtils.onPageStart(this, "视频-作者视频页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "视频-作者视频页");
    }

    private void initViews() {
        // Example: with head_height 600 px and toolbarSize 150 px, topViewHeight is 450 px.
        topViewHeight = getResources().getDimensionPixelSize(R.dimen.head_height) - getResources().getDimensionPixelSize(R.dimen.toolbarSize);
        String author_name = getIntent().getStringExtra("author_name");
        if (!TextUtils.isEmpty(author_name)) {
            title_txt.setText(author_name);
            author_name_txt.setText(author_name);
        }
        // Without an author_id nothing is requested, though the pager fragment below is still
        // created with that same id.
        authorId = getIntent().getStringExtra("author_id");
        if (!TextUtils.isEmpty(authorId)) {
            loadAuthor();
        }
        main_layout.setTopViewHeight(topViewHeight);
        ViewGroup.LayoutParams main_layout_params = main_layout.getLayoutParams();
        mainLayoutHeight = DisPlayUtil.getScreenHeight((Context) this);
        main_layout_params.height = mainLayoutHeight;
        main_layout.setLayoutParams(main_layout_params);
        ViewGroup.LayoutParams pager_params = pager.getLayoutParams();
        // Example: on a 1920 px screen with head_height 600 px, pagerHeight is 1319 px.
        pagerHeight = (DisPlayUtil.getScreenHeight((Context) this) - getResources().getDimensionPixelSize(R.dimen.head_height) - 1);
        pager_params.height = pagerHeight;
        pager.setLayoutParams(pager_params);

        main_layout.setOnRequestLayout(new NestScrollFrameLayout.OnRequestLayout() {
            @Override
            public void onRequestLayout(int scrollY) {
                // fade the toolbar in over the second half of the header scroll
                if (scrollY >= topViewHeight / 2) {
                    toolbar.setVisibility(View.VISIBLE);
                    // topViewHeight / 2 is integer division. Example: topViewHeight 450 gives a
                    // half of 225, so scrollY 225 gives alpha 0, scrollY 337 about 0.5 and scrollY
                    // 450 gives 1.
                    toolbar.setAlpha(((float) scrollY - topViewHeight / 2) / (topViewHeight / 2));
                } else {
                    toolbar.setVisibility(View.GONE);
                    toolbar.setAlpha(0);
                }

                ViewGroup.LayoutParams pager_params = pager.getLayoutParams();
                // Both heights grow by exactly the scrolled amount; with pagerHeight 1319,
                // mainLayoutHeight 1920 and scrollY 100, the pager becomes 1419 px and main_layout
                // 2020 px.
                pager_params.height = pagerHeight + scrollY;
                pager.setLayoutParams(pager_params);

                ViewGroup.LayoutParams main_layout_params = main_layout.getLayoutParams();
                main_layout_params.height = mainLayoutHeight + scrollY;
                main_layout.setLayoutParams(main_layout_params);
            }
        });

        // The pager has a single page, and the adapter receives the same list the field holds.
        fragments.add(AuthorVideoListFragment.newInstance(authorId));
        MainViewPagerAdapter pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public void addToolBar(int imgs) {

    }

    @Override
    protected void setToolBarInfo() {

    }

    public static void launch(Context context, String authorId, String authorName) {
        // A null context falls back to the application instance, both for building the intent and
        // for starting it.
        Intent intent = new Intent(context == null ? SoraApplication.getInstance() : context, VideoAuthorCenterActivity.class);
        intent.putExtra("author_id", authorId);
        intent.putExtra("author_name", authorName);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; null is
        // not an instance of Activity, so the fallback path sets it too.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context == null) {
            SoraApplication.getInstance().startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * EventBus delivers to methods named onEventMainThread on the main thread, so the button can
     * be changed directly whenever a FollowEvent is posted.
     */
    public void onEventMainThread(FollowEvent followVideoMsgEvent) {
        updateFollowState(followVideoMsgEvent.isFollowStatus());
    }


    private void loadAuthor() {
        // The info and follow-status requests go out together with no ordering between replies;
        // the two callbacks coordinate through authorLoaded and followStatus.
        APIHelper.getInstance().getVideoAuthorInfo(this, authorId, new DefaultCallback<VideoAuthor>() {
            @Override
            public void onSuccess2(VideoAuthor videoAuthor) {
                super.onSuccess2(videoAuthor);
                if (videoAuthor != null) {
                    authorLoaded = true;
                    // If the status reply has not come yet, followStatus is null and the button
                    // shows not-followed until that reply calls updateFollowState again.
                    updateFollowState("1".equals(followStatus));
                    author = videoAuthor;
                    showAuthorInfo();
                }
            }
        });

        // Users without a nickname never get a status request, so followStatus stays null and the
        // button stays at not-followed.
        if (UserInfoManger.getInstance().hasNickname()) {
            APIHelper.getInstance().checkFollowStatus(authorId, new DefaultStringCallback() {
                @Override
                public void onSuccess3(String result) {
                    super.onSuccess3(result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    // Applied at once when the author is already loaded; otherwise it is only
                    // stored and the info callback applies it.
                    followStatus = jsonObject.getString("status");
                    if (authorLoaded) {
                        updateFollowState("1".equals(followStatus));
                    }
                }
            });
        }
    }

    private void showAuthorInfo() {
        video_count_txt.setText(VideoAuthor.getVideoCountStr(author.getVideoCount()));
        // NumberUtils.toInt gives the number used for the plus-one and minus-one updates, while
        // the label itself is formatted from the raw string.
        subscribeCount = NumberUtils.toInt(author.getSubscribeCount());
        subscribe_count_txt.setText(VideoAuthor.getSubscribeCountStr(author.getSubscribeCount()));
        if (!TextUtils.isEmpty(author.getName())) {
            title_txt.setText(author.getName());
            author_name_txt.setText(author.getName());
        }
        ImageLoader.getInstance().display(avatar_image, author.getAvatar_url());

        // The live row appears only for anchors (is_anchor "1"). is_living "1" then picks the live
        // text and shows the animated icon; otherwise the icon is hidden.
        if ("1".equals(author.getIs_anchor())) {
            if ("1".equals(author.getIs_living())) {
                live_txt.setText("正在直播");
                mLiveImageView.setVisibility(View.VISIBLE);
            } else {
                live_txt.setText("进入直播间");
                mLiveImageView.setVisibility(View.GONE);
            }
            mLiveLayout.setVisibility(View.VISIBLE);
        } else {
            mLiveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sole writer of followed, so the flag and the button's text, color and background change
     * together.
     */
    private void updateFollowState(boolean subscribed) {
        if (subscribed) {
            followed = true;
            mFollowBtn.setText("已关注");
            mFollowBtn.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
            mFollowBtn.setBackgroundResource(R.drawable.subscribe_btn_bg);
        } else {
            followed = false;
            mFollowBtn.setText("关注");
            mFollowBtn.setTextColor(getResources().getColor(R.color.subscribe_btn_color));
            mFollowBtn.setBackgroundResource(R.drawable.not_subscribe_btn_bg);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (!LoginDialogManager.getInstance().isDialogShowing()) {
            LoginDialogManager.getInstance().dismissDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any login dialog tied to this activity and stops event delivery before the
        // base class tears the activity down.
        LoginDialogManager.getInstance().dismissDialog(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void subscribeAuthor() {
        // requestPending guards against sending two follow requests at once; it is cleared when
        // the request finishes.
        if (!requestPending) {
            requestPending = true;
            APIHelper.getInstance().followVideoAuthor(authorId, createSubscribeCallback());
        }
    }

    /**
     * A new dialog is built only when none is on screen, so repeated taps do not stack dialogs;
     * setCancelable(false) leaves its buttons as the way to close it.
     */
    private void showUnsubscribeDialog() {
        if (cancelDialog == null || !cancelDialog.isShowing()) {
            cancelDialog = new MyAlertDialog(this);
            cancelDialog.setMessage("确认取消关注此主播?");
            cancelDialog.showPositiveButton("确认");
            cancelDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositive() {
                    // Same requestPending guard as subscribeAuthor, so a confirm while a follow
                    // request is pending is ignored.
                    if (!requestPending) {
                        requestPending = true;
                        APIHelper.getInstance().unfollowVideoAuthor(authorId, createUnsubscribeCallback());
                    }
                }

                @Override
                public void onNegative() {

                }
            });
            cancelDialog.setCancelable(false);
            cancelDialog.show();
        }
    }

    public void onEventMainThread(LoginSuccesMsgEvent loginSuccesMsgEvent) {
        // "Subscribe" is the tag follow() passes to startLoginWithFac, so a login event carrying
        // that account value continues straight into subscribing.
        if (!TextUtils.isEmpty(loginSuccesMsgEvent.getAccount()) && loginSuccesMsgEvent.getAccount().equals("Subscribe")) {
            subscribeAuthor();
        }
    }

    @OnClick(com.evmeto.yuba.R.id.btn_follow)
    public void follow() {
        if (!UserInfoManger.getInstance().hasNickname()) {
            LoginDialogManager.getInstance().startLoginWithFac(this, "Subscribe", "click_author_order");
        } else {
            // followed still reflects the state before this tap, because the requests below only
            // start here and complete in their callbacks.
            if (followed) {
                showUnsubscribeDialog();
            } else {
                subscribeAuthor();
            }
            if (UserInfoManger.getInstance().hasNickname()) {
                Map<String, String> data = new HashMap<>();
                // stat records the intended action from that pre-tap state: "0" when the tap leads
                // to unfollowing, "1" when it leads to following.
                data.put("stat", followed ? "0" : "1");
                data.put("aid", authorId);
                PointManager.getInstance().sendPoint("click_author_order|page_author", DotUtil.mapToJson(data));
            } else {
                PointManager.getInstance().sendPoint("click_author_order|page_author");
            }
        }
    }

    private DefaultStringCallback createUnsubscribeCallback() {
        return new DefaultStringCallback() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess3(String result) {
                super.onSuccess3(result);
                // Cleared before the UI work so the next follow or unfollow tap is accepted.
                requestPending = false;
                ToastUtils.showToast("取消关注成功");
                // Decremented only when the count came from a loaded author and is positive, so it
                // never goes below zero; for example 5 becomes 4 and the label is formatted from
                // "4".
                if (authorLoaded && subscribeCount > 0) {
                    subscribe_count_txt.setText(VideoAuthor.getSubscribeCountStr(String.valueOf(--subscribeCount)));
                }

                updateFollowState(false);

                // CancelSubSuccessMsgEvent is posted for other subscribers; this activity has no
                // handler for it.
                EventBus.getDefault().post(new CancelSubSuccessMsgEvent());

            }

            @Override
            public void onFailure2(String errorCode, String errorMsg) {
                super.onFailure2(errorCode, errorMsg);
                requestPending = false;
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showToast(errorMsg);
                }
            }
        };
    }

    private DefaultStringCallback createSubscribeCallback() {
        return new DefaultStringCallback() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess3(String result) {
                super.onSuccess3(result);
                requestPending = false;
                ToastUtils.showToast("关注成功");
                // Unlike the unfollow path there is no lower bound to check; for example 5 becomes
                // 6.
                if (authorLoaded) {
                    subscribe_count_txt.setText(VideoAuthor.getSubscribeCountStr(String.valueOf(++subscribeCount)));
                }

                updateFollowState(true);

                EventBus.getDefault().post(new SubSuccessMsgEvent());
            }

            @Override
            public void onFailure2(String errorCode, String errorMsg) {
                super.onFailure2(errorCode, errorMsg);
                requestPending = false;
                // Error code 20023 is the one failure that still switches the button to the
                // followed state; its message is shown like any other error.
                if ("20023".equals(errorCode)) {
                    updateFollowState(true);
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showToast(errorMsg);
                }
            }
        };
    }

    @OnClick(R.id.back_btn)
    public void back() {
        onBackPressed();
    }

    @OnClick(com.evmeto.bridge.R.id.btn_back)
    public void goBack() {
        onBackPressed();
    }

    @OnClick(R.id.live_txt)
    public void gotoRoom() {
        // Nothing happens until the author reply has arrived, since both the player start and the
        // room id come from author.
        if (author != null) {
            EventBus.getDefault().post(new BaseEvent(19));
            author.startPlayer(this);

            Map<String, String> data = new HashMap<>();
            data.put("aid", authorId);
            data.put("rid", author.getRoomId());
            PointManager.getInstance().sendPoint("click_author_room|page_author", DotUtil.mapToJson(data));
        }
    }

    @OnClick(R.id.avatar_image)
    public void gotoPersonalCenter() {
        // Passes only this screen's context and the author id to the bridge request.
        DYSDKBridgeUtil.sendBridgeRequest(getContext(), authorId);
    }
}
