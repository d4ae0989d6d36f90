/*
 * Hosts the message home screen: a header with two tabs that switches between the conversation
 * child fragment and the friend-list child fragment. The theme string mTheme picks which header is
 * shown, whether the close button and divider appear, and which loading indicator showLoading and
 * hideLoading drive. initLocalData starts a login when the login state is offline or failed. Each
 * tab's child fragment is created once and reused, found again through its tag.
 */
package com.evmeto.message.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.event.LoginEvent;
import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.theme.ThemeFrameLayout;
import com.evmeto.message.theme.ThemeRelativeLayout;
import com.evmeto.message.views.AddActivity;
import com.evmeto.message.widget.LoadingCollectView;
import com.evmeto.message.widget.NoConnectView;
import com.evmeto.message.widget.TopTabView;

/**
 * 功    能：    首页（上栏 + fragment）
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener, TopTabView.OnTabChangeListener {


    /**
     * Tags under which showFragment registers the child fragments, so a later tab switch finds
     * them instead of creating new ones.
     */
    public static final String IM_FRAGMENT_TAG_SESSION = "im_session_fragment";
    public static final String IM_FRAGMENT_TAG_FRIEND = "im_friend_fragment";

    private ImageView mBack;
    private ImageView mClose;
    private ImageView mAddFriends;
    private ImageView mLoading;
    private AnimationDrawable mLoadingDrawable;
    private LoadingCollectView mLoadingCollectView;


    private NoConnectView mNoConnectView;

    public TopTabView mTopTabView;
    public TextView mTitle;

    private Fragment mCurrentFragment;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {

        return inflater.inflate(R.layout.im_fragment_home, null);
    }

    @Override
    protected void initLocalData() {


        // A login starts only from the OFFLINE or FAIL state; any other state is left alone.
        if (LoginEvent.getInstance().getLoginState() == LoginEvent.LoginState.OFFLINE || LoginEvent.getInstance().getLoginState() == LoginEvent.LoginState.FAIL) {
            LoginEvent.getInstance().Login();
        }

    }


    @Override
    protected void initView(View view) {

        ThemeRelativeLayout themeMainHead = (ThemeRelativeLayout) view.findViewById(R.id.im_view_main_head);
        ThemeFrameLayout themeHead = (ThemeFrameLayout) view.findViewById(R.id.im_view_head);

        mNoConnectView = (NoConnectView) view.findViewById(R.id.view_no_connect);

        // The anchor half-screen theme uses the compact head, and every other theme uses the main
        // head.
        if ("im_theme_half_show_anchor".equals(mTheme)) {
            themeMainHead.setVisibility(View.GONE);
            themeHead.setVisibility(View.VISIBLE);
        } else {
            themeMainHead.setVisibility(View.VISIBLE);
            themeHead.setVisibility(View.GONE);
        }

        mTitle = (TextView) view.findViewById(R.id.tv_head_nv_title);
        mTitle.setText("消息");
        mLoadingCollectView = (LoadingCollectView) view.findViewById(R.id.ll_chat_request);

        //左侧不显示
        View back_left = view.findViewById(R.id.iv_head_nv_left);
        back_left.setVisibility(View.GONE);

        //关闭
        mClose = (ImageView) view.findViewById(R.id.iv_head_nav_right);
        // The close button appears only in the plain half-screen theme.
        mClose.setVisibility("im_theme_half_show".equals(mTheme) ? View.VISIBLE : View.GONE);

        //返回主界面
        mBack = (ImageView) view.findViewById(R.id.iv_main_back);
        //请求加载
        mLoading = (ImageView) view.findViewById(R.id.iv_main_loading);
        // The layout must give this view an AnimationDrawable background, or this cast throws.
        mLoadingDrawable = (AnimationDrawable) mLoading.getBackground();

        //添加好友
        mAddFriends = (ImageView) view.findViewById(R.id.iv_main_add);

        mTopTabView = (TopTabView) view.findViewById(R.id.view_main_tab);

        View divider = view.findViewById(R.id.view_divider);
        // The divider shows in either half-screen theme.
        divider.setVisibility("im_theme_half_show".equals(mTheme) || "im_theme_half_show_anchor".equals(mTheme) ? View.VISIBLE : View.GONE);
        View mainHead = view.findViewById(R.id.im_view_main_head);
        // A null listener still makes the head clickable, so it consumes taps instead of letting
        // them reach the views beneath.
        mainHead.setOnClickListener(null);

        mNoConnectView.handleReConnect();

    }


    @Override
    protected void initListener() {

        mBack.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mAddFriends.setOnClickListener(this);
        mTopTabView.setOnTabChangeListener(this);


    }

    @Override
    protected void initData() {
        // Starts on tab 0, which showFragment maps to the conversation fragment.
        mTopTabView.setSelectTab(0);
    }


    /**
     * Tab 0 maps to the session fragment, and any other value maps to the friend-list fragment.
     */
    private void showFragment(int tab) {

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        String tag = tab == 0 ? IM_FRAGMENT_TAG_SESSION : IM_FRAGMENT_TAG_FRIEND;
        // The other tab's fragment is hidden only if it already exists and is visible.
        Fragment oldFragment = fragmentManager.findFragmentByTag(tab == 0 ? IM_FRAGMENT_TAG_FRIEND : IM_FRAGMENT_TAG_SESSION);
        if (oldFragment != null && !oldFragment.isHidden()) {
            fragmentTransaction.hide(oldFragment);
        }


        // An existing fragment is reused when found by tag. A new one is created only when absent,
        // and it receives this fragment's arguments so it sees the same theme.
        mCurrentFragment = fragmentManager.findFragmentByTag(tab == 0 ? IM_FRAGMENT_TAG_SESSION : IM_FRAGMENT_TAG_FRIEND);
        if (mCurrentFragment == null) {

            mCurrentFragment = tab == 0 ? new ConversationFragment() : new FriendListFragment();
            mCurrentFragment.setArguments(getArguments());
            fragmentTransaction.add(R.id.fl_message_containter, mCurrentFragment, tag);

        }
        fragmentTransaction.show(mCurrentFragment);
        // Allowing state loss lets a tab switch go through even after state was saved, but that
        // switch may not survive a restore.
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    protected void showLoading() {
        // The anchor theme uses the collect-style loader and hides the title while loading. Other
        // themes start the frame animation and show the spinner image.
        if("im_theme_half_show_anchor".equals(mTheme)){
            mLoadingCollectView.show();
            mTitle.setVisibility(View.GONE);
        }else {
            if (mLoadingDrawable != null)
                mLoadingDrawable.start();
            mLoading.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void hideLoading() {
        if("im_theme_half_show_anchor".equals(mTheme)){
            mLoadingCollectView.hide();
            mTitle.setVisibility(View.VISIBLE);
        }else {
            // Stops the animation only if it is running, then hides the image.
            if (mLoadingDrawable != null && mLoadingDrawable.isRunning()) {
                mLoadingDrawable.stop();
            }
            mLoading.setVisibility(View.GONE);
        }

    }

    @Override
    public void onTabChange(int selectedPosition) {
        showFragment(selectedPosition);
    }

    @Override
    public void onClick(View v) {

        // Repeated taps within 800 ms are ignored, as in LazyFragment.isRepeatClick.
        if (isRepeatClick()) {
            return;
        }

        int vId = v.getId();
        if (vId == R.id.iv_main_back) {
            mActivity.onBackPressed();

        } else if (vId == R.id.iv_main_add) {
            AddActivity.start(mActivity);
            MessageHelper.handleEvent("click_prmsg_add|page_prmsg");
        } else if (vId == R.id.iv_head_nav_right) {
            // The close button leaves the whole message UI through FragmentRouter.
            FragmentRouter.getInstance().exitMessage();
        }

    }


    @Override
    public void onDestroy() {
        // mNoConnectView is set only in initView, so this guard covers a fragment destroyed before
        // its view was built.
        if (mNoConnectView != null) {
            mNoConnectView.destroy();
        }

        super.onDestroy();
    }

}
