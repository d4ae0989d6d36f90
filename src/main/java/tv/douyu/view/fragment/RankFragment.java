/*
 * Hosts a three-page rank screen and a stealth switch backed by the room-list hide API.
 * onViewInflated builds the pager and keeps it in step with the segment control. Rank data
 * arriving over EventBus is cached in lastRankData and pushed to whichever week page is showing.
 * onLazyLoad and noble-payment events run updateStealthState, which calls onPageEnd for eligible
 * users to fetch the hide status, inflate the switch once and attach its listener. Switch changes
 * reach toggleStealth only while skipNextCheckCallback is true, and toggleStealth rate-limits the
 * enable and disable requests.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.orhanobut.logger.MasterLog;
import com.sevenheaven.segmentcontrol.SegmentControl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RoomInfoDotManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.NobleConfigBean;
import tv.douyu.model.bean.UserRoomListHideStatusBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;
import tv.douyu.view.view.SwitchButton;

public class RankFragment extends BaseLazyFragment {
    static String TAG = "RankFragment";

    @InjectView(R.id.main_vp)
    ViewPager main_vp;
    @InjectView(R.id.segment_control)
    SegmentControl segment_control;
    @InjectView(R.id.stub_stealth)
    ViewStub mStub;

    /**
     * Page order matters: indices 0 and 1 are WeekRankFragment instances and index 2 is
     * FansListFragment, and onPageSelected casts pages by these positions.
     */
    List<Fragment> fragments;
    /**
     * Holds the most recent rank data from EventBus and replays it to a week page when that page
     * is selected. It is null until the first event and again after getPageName.
     */
    RankListBean lastRankData;
    /**
     * Null until onPageEnd first succeeds and inflates the stub.
     */
    SwitchButton invisibilitySwitch;

    /**
     * Non-null only while a throttle window is running; onFinish clears it, so the next toggle
     * starts a fresh window.
     */
    CountDownTimer clickLimitTimer;

    int clickCount = 0;

    @Override
    public void onDestroy() {
        // Cancelling stops a pending onFinish from touching the switch after destruction.
        // Unregistering balances the register call in onViewInflated.
        if (clickLimitTimer != null) clickLimitTimer.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.view_rank);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        EventBus.getDefault().register(this);

        segment_control.setOnSegmentControlClickListener(
                new SegmentControl.OnSegmentControlClickListener() {

                    @Override
                    public void a(int index) {
                        // Segment indexes map one to one onto pager pages, so tapping a segment
                        // selects the same page.
                        main_vp.setCurrentItem(index);
                    }
                }
        );

        fragments = new ArrayList<Fragment>();

        fragments.add(WeekRankFragment.newInstance(2));
        fragments.add(WeekRankFragment.newInstance(0));
        fragments.add(new FansListFragment());//粉丝团

        // With a limit of 3, all three pages stay alive, so switching pages does not recreate
        // them.
        main_vp.setOffscreenPageLimit(fragments.size());

        MainViewPagerAdapter adapter = new MainViewPagerAdapter(
                getChildFragmentManager(), fragments);
        main_vp.setAdapter(adapter);
        // The listener below is not attached yet, so this selection does not reach onPageSelected.
        // The segment is therefore highlighted by hand.
        main_vp.setCurrentItem(1);
        segment_control.setSelectedIndex(1);

        main_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int pos) {
                segment_control.setSelectedIndex(pos);
                // Only pages 0 and 1 are week pages. They receive the cached data, which is still
                // null if no event has arrived.
                switch (pos) {
                    case 0:
                    case 1:
                        ((WeekRankFragment) fragments.get(main_vp.getCurrentItem())).updateRankList(lastRankData);
                        break;
                }

                // Each page sends its own analytics dot; only page 1 adds the room id and only
                // page 2 adds badge JSON.
                if (pos == 0) {
                    PointManager.getInstance().sendDot("click_hsendlist_day|page_studio_l");
                } else if (pos == 1) {
                    PointManager.getInstance().sendDotWithExt("click_hsendlist_wk|page_studio_l", RoomInfoManager.getInstance().getRoomId(), null);
                } else if (pos == 2) {
                    PointManager.getInstance().sendDot("click_hsendlist_fans|page_studio_l", DotUtil.buildBadgeJson());
                }
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Passing true stores true in skipNextCheckCallback before the eligibility check.
        updateStealthState(true);

    }

    public void onChangeRequested() {
        // Passing false means the next checked-change callback does not call toggleStealth; the
        // listener then sets the flag back to true.
        updateStealthState(false);
    }

    /**
     * The switch listener calls toggleStealth only while this is true and sets it to true after
     * every callback. Setting it false therefore suppresses exactly one forwarded change.
     */
    boolean skipNextCheckCallback = true;

    void updateStealthState(boolean notTrigger) {
        skipNextCheckCallback = notTrigger;
        // Only users with a nickname are checked. Inside PlayerActivity, a non-empty getIh() on
        // the member info decides eligibility; elsewhere, the noble config for the user's level
        // must allow room hiding.
        if (UserInfoManger.getInstance().hasNickname()) {
            if (getActivity() instanceof PlayerActivity) {
                MemberInfoResBean info = ((PlayerActivity) getActivity()).getMemberInfo();
                if (info != null && !TextUtils.isEmpty(info.getIh())) {
                    onPageEnd();
                }
            } else {
                NobleConfigBean config = NobleManager.getInstance().getConfigByLevel(UserInfoManger.getInstance().getNobleLevel());
                if (config != null && config.hasIntoRoomHide()) {
                    onPageEnd();
                }
            }
        } else if (invisibilitySwitch != null) {
            invisibilitySwitch.setChecked(false);
            skipNextCheckCallback = true;
        }
    }

    /**
     * EventBus delivers this on the main thread by method-name convention, so views are touched
     * directly. The data is cached even when the fans page is showing.
     */
    public void onEventMainThread(RankListBean data) {
        lastRankData = data;
        if (fragments.get(main_vp.getCurrentItem()) instanceof WeekRankFragment) {
            ((WeekRankFragment) fragments.get(main_vp.getCurrentItem())).updateRankList(data);
        }
    }

    /**
     * A noble payment can change eligibility, so the stealth state is checked again without
     * forwarding the resulting switch change.
     */
    public void onEventMainThread(NoblePaySuccessEvent event) {
        onChangeRequested();
    }

    void onPageEnd() {
        APIHelper.getInstance().getRoomListHideStatus(2, RoomInfoDotManager.getInstance().getRoomId(), new DefaultListCallback<UserRoomListHideStatusBean>() {
            @Override
            public void onSuccess(List<UserRoomListHideStatusBean> data) {
                super.onSuccess(data);
                MasterLog.g(TAG, "data:" + data);

                if (invisibilitySwitch == null) {
                    // A ViewStub can be inflated only once, so the switch is looked up on the
                    // first success and reused afterwards.
                    invisibilitySwitch = (SwitchButton) mStub.inflate().findViewById(R.id.switch_invisibility);
                }

                // A null or empty list leaves the switch as it was. Status "1" turns it on and any
                // other status turns it off.
                if (data != null && data.size() > 0) {
                    if (data.get(0).getStatus().equals("1")) {// 隐身中
                        invisibilitySwitch.setChecked(true);
                    } else {
                        invisibilitySwitch.setChecked(false);
                    }
                }
                // On the first success, the listener is attached only after setChecked, so the
                // loaded state sends no request. With the flag at true, the next user change is
                // forwarded.
                skipNextCheckCallback = true;
                invisibilitySwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        if (skipNextCheckCallback)
                            toggleStealth(isChecked);
                        skipNextCheckCallback = true;
                    }
                });
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.g(TAG, "msg:" + msg);
                // A failed request still resets the flag, so later user changes are forwarded.
                skipNextCheckCallback = true;
            }
        });
    }

    /**
     * Example: toggles 1 to 4 inside the window each send a request. The fifth shows the
     * too-frequent toast and disables the switch. After 3000 ms, onFinish sets the count back to 0
     * and enables the switch again.
     */
    void toggleStealth(boolean stealthOn) {
        // Throttle: at most 4 toggles per 3-second window, then the switch is disabled until the timer ends
        clickCount++;
        if (clickCount < 5) {
            if (clickLimitTimer == null) {
                // Created only on the first toggle of a window, so the window runs 3000 ms from
                // that toggle. Because the tick interval equals the duration, only onFinish does
                // work.
                clickLimitTimer = new CountDownTimer(3000, 3000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        clickCount = 0;
                        clickLimitTimer = null;
                        if (invisibilitySwitch != null)
                            invisibilitySwitch.setEnabled(true);
                    }
                };
                clickLimitTimer.start();
            }

            // Each direction sends an analytics dot with stat "1" or "0", then the matching API
            // call; only success is overridden here, to show a toast.
            if (stealthOn) {
                PointManager.getInstance().sendDot("click_hsendlist_instealth_setting|page_studio_l", DotUtil.buildStatJson("1"));
                APIHelper.getInstance().enableRoomListHide(2, RoomInfoDotManager.getInstance().getRoomId(), new DefaultStringCallback() {

                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        ToastUtils.showToast("榜单隐身开启");
                    }
                });
            } else {
                PointManager.getInstance().sendDot("click_hsendlist_instealth_setting|page_studio_l", DotUtil.buildStatJson("0"));
                APIHelper.getInstance().disableRoomListHide(2, RoomInfoDotManager.getInstance().getRoomId(), new DefaultStringCallback() {

                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        ToastUtils.showToast("榜单隐身关闭");
                    }
                });
            }
        } else {
            ToastUtils.showToast("操作过于频繁，请稍后尝试");
            // toggleStealth is called only from the switch listener, so the switch exists here. It
            // stays disabled until the timer's onFinish.
            invisibilitySwitch.setEnabled(false);
        }
    }

    /**
     * Clears the cached rank data and asks every child page to run its own onChangeRequested.
     * Before onViewInflated, fragments is null and no page is touched.
     */
    public void getPageName() {
        lastRankData = null;
        if (fragments != null)
            for (Fragment item : fragments) {
                if (item instanceof WeekRankFragment)
                    ((WeekRankFragment) item).onChangeRequested();
                else if (item instanceof FansListFragment)
                    ((FansListFragment) item).onChangeRequested();
            }
    }
}
