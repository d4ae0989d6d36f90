/*
 * Builds the tabbed room panel of the player. After XML inflation it creates five fragments (chat,
 * anchor info, ranking, noble list, live recommendations), places them in a ViewPager under a
 * PagerSlidingTabStrip, and records the selected tab, reporting each selection to an optional
 * listener and as an analytics dot. While attached it listens on EventBus; noble-count events
 * rewrite the fourth tab title in the shared tabTitles array. Room and extra info are passed on to
 * the info and chat fragments. The context must be both a PlayerActivity and a FragmentActivity,
 * because several methods cast it.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.GoodsManager;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NumOnlineNobleEvent;
import tv.douyu.view.fragment.ChatFragment;
import tv.douyu.view.fragment.LiveRecommendRoomFragment;
import tv.douyu.view.fragment.NobleListDialogFragment;
import tv.douyu.view.fragment.RankFragment;
import tv.douyu.view.fragment.RoomInfoFragment;

public class RoomInfoWidget extends RelativeLayout {
    private Context context;
    public ViewPager viewPager;

    private PagerSlidingTabStrip tabStrip;
    private MainViewPagerAdapter pagerAdapter;
    public RoomInfoFragment infoFragment;
    public ChatFragment chatFragment;
    public RankFragment rankFragment;
    public NobleListDialogFragment nobleFragment;

    private LiveRecommendRoomFragment recommendFragment;
    /**
     * Updated only in onPageSelected; it starts at 0, matching the pager's first item.
     */
    private int currentTab;

    public interface OnPageSelected {
        void onTabSelected(int position);
    }

    private OnPageSelected pageListener;

    public RoomInfoWidget(Context context) {
        super(context);
        this.context = context;
    }

    public RoomInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.viewpager_strip);
        viewPager = (ViewPager) findViewById(R.id.main_vp);
        increaseText = (TextView) findViewById(R.id.increase_tv);
        initFragments();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        // Pending Handler work is removed and the timer is cancelled so nothing runs after the
        // widget is detached.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(FollowEvent event) {

        PlayerActivity playerActivity = (PlayerActivity) context;
        RoomInfoBean roomInfoBean = playerActivity.getRoomInfo();

        if (!TextUtils.isEmpty(event.getSource()) && TextUtils.equals(event.getSource(), roomInfoBean.getRoomId())) {
        }
    }

    public void onEventMainThread(MemberInfoEvent event) {
        PlayerActivity playerActivity = (PlayerActivity) context;
        RoomInfoBean roomInfoBean = playerActivity.getRoomInfo();
        // The FollowManager is fetched again for every member-info event, using the new member
        // info and the activity's current room info.
        followManager = FollowManager.getInstance(context, event.memberInfo, roomInfoBean);
    }


    public void onEventMainThread(NumOnlineNobleEvent event) {
        setNobleNum(event.getNumOnline());
    }

    public void onEventMainThread(NobleListBeanEvent event) {
        setNobleNum(event.getListBean().getNum());
    }

    /**
     * A null or empty count is shown as "0"; any other value must parse as a long, or Long.valueOf
     * throws. Index 3 is the noble tab, and the count is shown in orange inside an HTML font tag.
     */
    private void setNobleNum(String num) {
        String userNum = TextUtils.isEmpty(num) ? "0" : num;
        long onlineNumber = Long.valueOf(userNum);
        String onlineNum = CommonUtils.formatNumber(onlineNumber);
        tabTitles[3] = "贵族<font color='#ff7700'>(" + onlineNum + ")</font>";
        pagerAdapter.setTitles(tabTitles);
        tabStrip.notifyDataSetChanged();
    }

    /**
     * Puts back the plain noble title without a count and refreshes the tab strip.
     */
    public void resetNobleTab() {
        tabTitles[3] = "贵族";
        pagerAdapter.setTitles(tabTitles);
        tabStrip.notifyDataSetChanged();
    }

    /**
     * Jumps without animation. Selecting index 1, the anchor info tab, also hides the chat
     * fragment's follow banner.
     */
    public void setCurrentItem(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
            if (index == 1) {
                chatFragment.setFollowBannerVisible(false);
            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Returns the chat fragment's follow-banner state, not whether the chat tab is selected.
     */
    public boolean isChatShowing() {
        return chatFragment.isFollowBannerShown();
    }


    public void onEventMainThread(LoginSuccesMsgEvent event) {
    }

    public int getCheckId() {
        return viewPager.getCurrentItem();
    }

    /**
     * The order of the list sets the tab indices 0 to 4, which must match tabTitles and the cases
     * in setPointBottom. The noble fragment is told through its arguments to use its
     * TYPE_HOST_LANDSCAPE mode.
     */
    private void initFragments() {
        infoFragment = new RoomInfoFragment();
        chatFragment = new ChatFragment();
        rankFragment = new RankFragment();
        recommendFragment = new LiveRecommendRoomFragment();
        nobleFragment = new NobleListDialogFragment();
        Bundle args = new Bundle();
        args.putInt(NobleListDialogFragment.TYPE_KEY, NobleListDialogFragment.TYPE_HOST_LANDSCAPE);
        nobleFragment.setArguments(args);

        fragments = new ArrayList<Fragment>();
        fragments.add(chatFragment);
        fragments.add(infoFragment);
        fragments.add(rankFragment);
        fragments.add(nobleFragment);
        fragments.add(recommendFragment);
        // A limit of 5 keeps every fragment alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());

        pagerAdapter = new MainViewPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), fragments);
        pagerAdapter.setTitles(tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            /**
             * This method will be invoked when a new page becomes selected.
             * Animation is not necessarily complete.
             *
             * @param position Position index of the new selected page.
             */
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // On every tab change the keyboard is hidden, the listener is told, and a dot is
                // sent.
                currentTab = position;
                DeviceUtils.hideKeyboardFromActivity(getContext());
                if (pageListener != null) {
                    pageListener.onTabSelected(position);
                }
                setPointBottom(position);
            }

        });


    }

    private FollowManager followManager;
    private TextView increaseText;

    public void setOnPageSelected(OnPageSelected listener) {
        this.pageListener = listener;
    }

    /**
     * Sends one dot per tab index from 0 to 4; any other index sends nothing.
     */
    private void setPointBottom(int position) {
        switch (position) {
            case 0:
                PointManager.getInstance().sendDot("click_hchat|page_studio_l");
                break;
            case 1:
                PointManager.getInstance().sendDot("click_hanchor|page_studio_l");
                break;
            case 2:
                PointManager.getInstance().sendDot("click_hsendlist|page_studio_l");
                break;
            case 3:
                PointManager.getInstance().sendDot("click_hnoble|page_studio_l");
                break;
            case 4:
                PointManager.getInstance().sendDot("click_hlive|page_studio_l");
                break;
            default:
                break;
        }
    }

    private Timer timer;
    private Handler handler = new Handler();
    private List<Fragment> fragments;

    /**
     * The same array is passed to the adapter by setTitles, and setNobleNum and resetNobleTab
     * write into it in place before the strip is refreshed.
     */
    private String[] tabTitles = {"聊天", "主播", "排行榜", "贵族", "直播"};

    public void updateGoods() {
        PlayerActivity playerActivity = (PlayerActivity) context;
        // Needs a PlayerActivity whose goodsController is already set.
        playerActivity.goodsController.setGoodsEnabled(GoodsManager.getInstance().isEnabled());
    }

    public void updateExtraInfo(RoomExtraInfoBean info) {
        if (infoFragment != null) {
            infoFragment.updateExtraInfo(info);
        }
        if (chatFragment != null) {
            chatFragment.setRoomExtraInfo(info);
        }
    }

    public void updateRoomInfo(RoomInfoBean bean) {
        if (chatFragment != null && bean != null) {
            chatFragment.updateRoomInfo(bean);
        }
    }
}
