/*
 * Shows the live-stream category tabs and fetches the category list when the fragment is lazily
 * loaded. onViewInflated registers with EventBus, wraps the loading, empty and error views in a
 * LoadViewHelper, and seeds gameParts with one placeholder part plus the pager listeners. loadData
 * requests the game parts, and on success the list gets the fixed tabs added and is handed to the
 * pager with index 1 selected. On failure the pager shows only the fixed tabs. handler2 reruns
 * loadData when refreshIfStale finds the last success is old, and onDestroyView cancels that
 * refresh and unregisters from EventBus.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.view.eventbus.GoToAllLivePageEvent;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.LiveOneLevelViewPage;

/**
 * 直播视图返回的Fragment
 */

public class LiveFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {

    private static final String TAG = "LiveFragment";

    public static LiveFragment onChangeRequested() {
        return new LiveFragment();
    }

    /**
     * Filled by LiveFragment$$ViewInjector.inject before onViewInflated runs. Each field stays
     * null until injection.
     */
    @InjectView(R.id.btpager_live_one_level)
    LiveOneLevelViewPage btpager_live_one_level;
    @InjectView(R.id.layout_title_content)
    LinearLayout layout_title_content;
    @InjectView(R.id.hsv_title)
    HorizontalScrollView hsv_title;

    //root view
    @InjectView(R.id.notify_live_main)
    RelativeLayout notify_live_main;


    /**
     * Built in onViewInflated. Until then every call on it in loadData and the callbacks throws,
     * and the surrounding try blocks swallow that.
     */
    private LoadViewHelper loadViewHelper;
    @InjectView(R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
    @InjectView(R.id.empty_layout)
    RelativeLayout empty_layout;
    @InjectView(R.id.empty_icon)
    ImageView empty_icon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    /**
     * Set only in onSuccess. While it is still 0, refreshIfStale sees an age far above 600 s and
     * always refreshes.
     */
    private long lastUpdateTime;//上次更新时间


    /**
     * Starts as the one-entry placeholder list from onPageEnd and is replaced by the server list
     * on success. onFailure clears and refills whichever list it holds.
     */
    private List<GamePartBean> gameParts;
    /**
     * The message code that refreshIfStale posts and that getPageName and onDestroyView remove.
     */
    private int refreshMessage = 1;

    /**
     * 用Handler来触发数据的重新加载
     */
    private Handler handler2 = new Handler() {

        // Any message reaching this handler runs loadData after normal dispatch, whatever its
        // code. The no-argument Handler binds to the Looper of the thread that constructs the
        // fragment.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            //重新设置数据
            loadData();
        }
    };

    //页面选中的监听器
    private OnPageSelectorListener pageSelectorListener = new OnPageSelectorListener() {
        // Asks the pager's adapter for the item at position. A GameOneLevelFragment whose
        // pageModels list exists but is empty gets getPageName called, and a null list is skipped.
        @Override
        public void onPageSelected(int position) {
            Object fragment = btpager_live_one_level.getAdapter().instantiateItem(btpager_live_one_level, position);
            if (fragment instanceof GameOneLevelFragment) {
                GameOneLevelFragment gameOneLevelFragment = (GameOneLevelFragment)fragment;
                if (gameOneLevelFragment.pageModels != null && gameOneLevelFragment.pageModels.size() == 0) {
                    gameOneLevelFragment.getPageName();
                }
            }
        }
    };


    /**
     * Inflation goes through the base class's createView, and the rest of the setup waits for
     * onViewInflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return createView(inflater, container, null, R.layout.fragment_live);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Registration must come first so GoToAllLivePageEvent reaches onEventMainThread, and it is
     * undone in onDestroyView. LoadViewHelper takes the injected views, so injection must already
     * have run.
     */
    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        EventBus.getDefault().register(this);
        loadViewHelper = new LoadViewHelper(getActivity(), load_layout, imageViewLoading, textViewMessage, empty_layout, empty_icon, buttonEmpty, error_layout, buttonError, buttonMore);
        loadViewHelper.setOnErrorClick(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

        }

        // Installs the placeholder data and pager listeners before any load has completed.
        onPageEnd();

    }

    /**
     * The first network fetch happens here, not in onCreateView.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadData();
    }

    /**
     * Sends the page-show dot every time the fragment becomes visible, including repeat visits.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MasterLog.c("POINT", "LiveFragment is Visiable");
            PointManager.getInstance().sendDot("show_page_live|page_live");
        }
    }

    /**
     * The placeholder keeps gameParts non-null for onTabPositionChanged before data arrives. Both
     * pager listeners read shared fields, so they follow later replacements of gameParts.
     */
    protected void onPageEnd() {
        gameParts = new ArrayList<>();
        GamePartBean part = new GamePartBean();
        part.setCate_name("temp_name");
        part.setCate_id("temp_id");
        part.setTag_id("-110");
        gameParts.add(part);
        // Forwards the pager's selection callback to pageSelectorListener.
        btpager_live_one_level.setOnPageSelectorListener(new LiveOneLevelViewPage.OnPageSelectorListener() {
            @Override
            public void onPageSelected3(int position) {
                pageSelectorListener.onPageSelected(position);
            }
        });
        btpager_live_one_level.setOnTabPagePositionListener(new LiveOneLevelViewPage.OnTabPagePostionListener() {
            @Override
            public void onTabPositionChanged(int position) {
                if (gameParts != null) {
                    MasterLog.c("v2.0-dot", "The title is " + gameParts.get(position).getCate_name());
                }

            }
        });

    }

    /**
     * Only cancels a pending refresh message and never posts one.
     */
    public void getPageName() {
        handler2.removeMessages(refreshMessage);
    }

    /**
     * Age is measured in whole seconds. A last success 660 s ago gives 660 ≥ 600 and posts a
     * zero-delay message, so handler2 runs loadData on its next loop turn. At 540 s nothing
     * happens.
     */
    public void refreshIfStale() {
        long curTime = System.currentTimeMillis();
        long delta = (curTime - lastUpdateTime) / 1000;
        if (delta >= 600L) {
            handler2.sendEmptyMessageDelayed(refreshMessage, 0);
        }
    }

    /**
     * Removing the pending message stops loadData from running after the views are gone.
     * Unregistering pairs with the register in onViewInflated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler2.removeMessages(refreshMessage);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers methods with this name on the main thread. Index 1 is the "全部" tab after
     * addFixedCategories.
     */
    public void onEventMainThread(GoToAllLivePageEvent event) {
        btpager_live_one_level.setCurrentItem(1);
    }

    /**
     *  加载数据
     */
    protected void loadData() {
        // When offline, a notification is shown inside notify_live_main along with the error
        // state, and no request is sent. When online, the loading state is shown first and the
        // request follows.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_live_main, null);
            try {
                loadViewHelper.showError();
            } catch (Exception e) {
            }

        } else {
            try {
                loadViewHelper.showLoading("正在加载中");
            } catch (Exception e) {

            }
            // A fresh callback is built for each request and tagged with getRequestTag().
            APIHelper.getInstance().getGameParts(SoraApplication.getInstance(), createListCallback());//获得数据

        }
    }

    private DefaultListCallback createListCallback() {

        return new DefaultListCallback<GamePartBean>(getRequestTag()) {

            // Hides every state view 1000 ms after the request ends. The new Handler posts to the
            // Looper of the thread running this callback.
            @Override
            public void onComplete() {
                super.onComplete();
                //延迟隐藏状态框
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadViewHelper.hideAll();
                        }
                    }, 1000);
                } catch (Exception e) {
                }
            }

            // lastUpdateTime restarts the staleness clock. addFixedCategories changes the received
            // list in place, so that list must accept add.
            @Override
            public void onSuccess(List<GamePartBean> list) {
                super.onSuccess(list);
                lastUpdateTime = System.currentTimeMillis();//刷新成功开始计时
                //加入了固定的分类,等待TabPager的刷新操作;
                addFixedCategories(list);

                // 如果没有直播服返回空数据
                if (list.size() < 1) {
                    try {
                        loadViewHelper.showMessage("暂无直播,去其他栏目看看吧~");
                    } catch (Exception e) {
                    }
                } else {
                    // Example: 5 server parts become [常用, 全部, the 5 parts], plus a trailing 体育直播
                    // when enabled, giving 7 or 8 tabs, with 全部 at index 1 selected.
                    gameParts = list;
                    btpager_live_one_level.setupTabs(getActivity(), LiveFragment.this, gameParts, layout_title_content, hsv_title);
                    //设置默认游戏分类展示界面
                    btpager_live_one_level.setCurrentItem(1);
                }

            }

            // Clears the current list and refills it with the fixed tabs only, so after a failure
            // the pager shows 2 or 3 tabs. Exceptions are swallowed before the message is logged.
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                try {
                    if (gameParts != null) {
                        gameParts.clear();
                        addFixedCategories(gameParts); // 也要加入固定的分类
                        btpager_live_one_level.setupTabs(getActivity(), LiveFragment.this, gameParts, layout_title_content, hsv_title);
                        btpager_live_one_level.setCurrentItem(1);
                    }
                } catch (Exception e) {
                }
                MasterLog.g("tag", "msg:" + msg);
            }

        };
    }

    /**
     * Inserts 常用 at index 0 and 全部 at index 1, shifting every server part right by two. 体育直播 is
     * appended last only when getQieH5 is non-empty. Each entry carries the fragment class the
     * pager shows for it, and these entries set no cate_id.
     */
    private void addFixedCategories(List<GamePartBean> list) {
        GamePartBean often = new GamePartBean();
        often.setCate_name("常用");

        often.setCurrentFragment(OftenGameFragment.class);
        GamePartBean all = new GamePartBean();
        all.setCate_name("全部");
        all.setCurrentFragment(AllLiveFragment.class);

        list.add(0, often);
        list.add(1, all);
        //如果也有体育直播就添加
        if (!TextUtils.isEmpty(AppConfig.getInstance().getQieH5())) {
            GamePartBean sport = new GamePartBean();
            sport.setCate_name("体育直播");
            sport.setCurrentFragment(SportLiveFragment.class);
            list.add(sport);
        }
    }

    /**
     * 接口,提供给外界回调,得到当前的页面信息
     */
    public interface OnPageSelectorListener {

        /**
         * pageSelectorListener implements this method and is fed from the pager's onPageSelected3.
         */
        void onPageSelected(int pos);
    }

    /**
     * Called from LoadViewHelper when the error view is tapped, and repeats the whole load,
     * including the network check.
     */
    @Override
    public void onRetry() {
        loadData();
    }

    /**
     * Same page id as the one in the dot sent by setUserVisibleHint.
     */
    @Override
    protected String getDotPageId() {
        return "page_live";
    }

}
