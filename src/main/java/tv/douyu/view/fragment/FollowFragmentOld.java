/*
 * Shows a title bar, a two-tab pager of followed-room fragments and a recommendation list. The
 * title bar is set when the view is inflated, while the pager, the list, the network check and the
 * manage-follow button are set up in onLazyLoad. The list's adapter is driven through the STATE_
 * codes: loading while the request runs, then normal, empty or error. Which of the logged-in and
 * logged-out views is shown is rechecked on resume and on UpdateMyFollowEvent. Visibility and the
 * chosen tab are kept in static fields shared by every instance.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.FollowRecoAdapter;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.FollowRecoCallBack;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.FollowRecoBean;
import tv.douyu.view.activity.MyFollowActivity;
import tv.douyu.view.eventbus.FragmentInditorEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.PagerSlidingTabStrip;

public class FollowFragmentOld extends BaseLazyFragment implements FollowRecoAdapter.OnReloadListener {

    /**
     * Passed to recoAdapter.setStatus; the recommendation flow uses all four.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_LOADING = 3;

    @InjectView(R.id.view_title)
    LinearLayout view_title;
    @InjectView(R.id.txt_title)
    TextView txt_title;
    @InjectView(com.evmeto.bridge.R.id.btn_back)
    ImageView btn_back;
    @InjectView(R.id.view_logined)
    LinearLayout view_logined;
    @InjectView(R.id.view_unlogin)
    LinearLayout view_unlogin;
    @InjectView(R.id.viewpager_strip)
    PagerSlidingTabStrip viewpager_strip;
    @InjectView(R.id.follow_vp)
    ViewPager follow_vp;
    @InjectView(R.id.reco_list_view)
    ListView reco_list_view;
    @InjectView(R.id.btn_manager_follow)
    TextView btnManagerFollow;


    /**
     * Static, so shared by every instance; written by setUserVisibleHint and by
     * FragmentInditorEvent with index 2.
     */
    public static boolean isVisibleToUser = false;
    private List<FollowRecoBean> recoBeans = null;
    private FollowRecoAdapter recoAdapter = null;
    private List<Fragment> pageFragments = null;
    private FollowOnlineFragment onlineFragment = null;
    private FollowOfflineFragment offlineFragment = null;

    /**
     * Index of the tab last chosen in the strip, written by the tab listener.
     */
    public static int selectedTab = 0;

    public static FollowFragmentOld newInstance() {
        return new FollowFragmentOld();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_follow_old);
    }

    @Override
    protected void onLazyLoad() {

        // The list must exist before checkNetworkAndLoad, which sets its adapter's status.
        initViewPager();
        initRecoList();
        checkNetworkAndLoad();
        btnManagerFollow.setVisibility(View.VISIBLE);
        btnManagerFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFollowSettings();
            }
        });
    }

    /**
     * Users with a nickname go to MyFollowActivity; others get the login dialog tagged with this
     * click's source.
     */
    private void openFollowSettings() {
        PointManager.getInstance().sendDot("click_follow_setting|page_follow");
        if (UserInfoManger.getInstance().hasNickname()) {
            getActivity().startActivity(new Intent(getContext(), MyFollowActivity.class));
        }else{
            showLoginDialog("click_follow_setting");
        }
    }

    private void showLoginDialog(String value) {
        // Passes the host activity's class name along with value to the login dialog.
        LoginDialogManager.getInstance().startLogin(getActivity(), getActivity().getClass().getName(), value);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecked on every resume, so a login made on another screen is reflected when this one
        // returns.
        if (UserInfoManger.getInstance().hasNickname()) {
            view_logined.setVisibility(View.VISIBLE);
            view_unlogin.setVisibility(View.GONE);
        } else {
            view_unlogin.setVisibility(View.VISIBLE);
            view_logined.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        initTitleBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            // A page-view dot is sent each time the fragment becomes visible.
            PointManager.getInstance().sendDot("show_page_follow|page_follow");
        } else {
            this.isVisibleToUser = false;

        }

    }

    public void onEventMainThread(FragmentInditorEvent event) {

        MasterLog.c("v2.0-dot", "FollowFragment type is " + event.isShowing());
        if (event.getIndex() == 2) {

            if (!event.isShowing()) {
                isVisibleToUser = false;

            } else {
                isVisibleToUser = true;
            }
            MasterLog.c("v2.0-dot", "FollowFragment is " + isVisibleToUser + " show!");
        }
    }

    /**
     * Only switches between the logged-in and logged-out views; the pager and recommendations are
     * not reloaded.
     */
    public void onEventMainThread(UpdateMyFollowEvent data) {
        if (UserInfoManger.getInstance().hasNickname()) {
            view_logined.setVisibility(View.VISIBLE);
            view_unlogin.setVisibility(View.GONE);
        } else {
            view_unlogin.setVisibility(View.VISIBLE);
            view_logined.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        if (Build.VERSION.SDK_INT >= 19) {
        }

        btn_back.setVisibility(View.GONE);
        txt_title.setText(R.string.title_activity_follow);
    }

    private void initViewPager() {
        pageFragments = new ArrayList<Fragment>();
        onlineFragment = new FollowOnlineFragment();
        offlineFragment = new FollowOfflineFragment();

        // Insertion order sets tab order: the online fragment is index 0 and the offline one index
        // 1, which the tab listener's dots rely on.
        pageFragments.add(onlineFragment);
        pageFragments.add(offlineFragment);

        // The pager uses the child fragment manager, so the tab fragments belong to this fragment.
        follow_vp.setAdapter(new MainViewPagerAdapter(getChildFragmentManager(), pageFragments));

        viewpager_strip.setViewPager(follow_vp);

        viewpager_strip.setOnTabChangeListner(new PagerSlidingTabStrip.OnTabChanged() {
            @Override
            public void onTabChanged(int index) {
                // Index 0 sends one dot, and every other index sends the other.
                selectedTab = index;

                if (index == 0) {
                    PointManager.getInstance().sendDot("click_nowlive|page_follow");
                } else {
                    PointManager.getInstance().sendDot("click_notlive|page_follow");
                }
            }
        });
    }

    private void initRecoList() {
        // recoBeans is created before the adapter that receives it; the request callback later
        // adds to this same list.
        recoBeans = new ArrayList<FollowRecoBean>();
        recoAdapter = new FollowRecoAdapter(getActivity(), recoBeans);
        reco_list_view.setAdapter(recoAdapter);
        recoAdapter.setOnReloadListener(this);
    }

    private void checkNetworkAndLoad() {
        // Offline, no request is made and the list goes straight to the error state.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(),
                    "网络连接已断开", R.id.notify_follow, null);
            recoAdapter.setStatus(STATE_ERROR);
        } else {
            requestRecoData();
        }
    }

    private void requestRecoData() {
        // Set before the request, so the list stays in the loading state until a callback sets
        // another one.
        recoAdapter.setStatus(STATE_LOADING);
        APIHelper.getInstance().requestFollowRecommend(getContext(), new FollowRecoCallBack<FollowRecoBean>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(List<FollowRecoBean> data) {
                // Results are added to whatever recoBeans already holds, and an empty total gives
                // STATE_EMPTY.
                Util.addAll(data, recoBeans);
                if (recoBeans == null || recoBeans.size() == 0) {
                    recoAdapter.setStatus(STATE_EMPTY);
                } else {
                    recoAdapter.setStatus(STATE_NORMAL);
                }
            }

            @Override
            public void onFailure(String msg, String st) {
                recoAdapter.setStatus(STATE_ERROR);
            }
        });
    }

    @Override
    public void onReload() {
        // Cleared first because onSuccess adds to the list, so a retry would otherwise repeat
        // rows.
        recoBeans.clear();
        checkNetworkAndLoad();
    }
    @Override
    protected String getDotPageId() {
        return "page_follow";
    }
}
