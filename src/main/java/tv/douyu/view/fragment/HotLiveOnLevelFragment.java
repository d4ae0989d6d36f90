/*
 * Fetches the hot live categories and shows each one as a tab of a view pager, with loading, empty
 * and error panels driven by a LoadViewHelper. onViewInflated builds the helper and starts the
 * request through onPageEnd. With no network, onPageEnd shows the error panel instead of sending
 * the request, and the helper's retry calls onPageEnd again. On success, each category becomes a
 * MobileHotFragment that receives the category under the "model" key, and the tab strip is bound
 * to the pager. An empty result shows a message instead of tabs.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.PagerSlidingTabStrip;

/**
 * Registered as the helper's error-click listener, so its retry button reaches onRetry.
 */
public class HotLiveOnLevelFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(R.id.viewpager_strip)
    PagerSlidingTabStrip viewpagerStrip;
    @InjectView(R.id.load_layout)
    RelativeLayout loadLayout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
    @InjectView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @InjectView(R.id.empty_icon)
    ImageView emptyIcon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(R.id.error_layout)
    RelativeLayout errorLayout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;

    /**
     * Built in onViewInflated from the injected panel views. Every call on it in this class sits
     * inside a try block that ignores exceptions.
     */
    private LoadViewHelper loadHelper;

    private List<Fragment> fragmentList;
    /**
     * Static factory that returns a fresh fragment with no arguments.
     */
    public static HotLiveOnLevelFragment onChangeRequested() {
        return new HotLiveOnLevelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_hot_live_onelevel);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        loadHelper = new LoadViewHelper(getActivity(), loadLayout, imageViewLoading, textViewMessage, emptyLayout, emptyIcon, buttonEmpty, errorLayout, buttonError, buttonMore);
        loadHelper.setOnErrorClick(this);
        // The request starts as soon as the view is built, not on lazy load; onLazyLoad only calls
        // the base class.
        onPageEnd();

    }
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public void onRetry() {
        onPageEnd();
    }
    protected void onPageEnd() {
        // The network is checked first. When disconnected, a notification and the error panel are
        // shown, and no request is sent.
        boolean isNetworkConnect = SoraApplication.getInstance().isNetworkConnected();
        if (!isNetworkConnect) {
            //网络断开
            String rs = "网络连接已断开";
            NiftyNotification.getInstance().show(getActivity(), rs, R.id.notify_live_main, null);
            try {
                loadHelper.showError();
            } catch (Exception ignore) {
            }
        } else {
            try {
                loadHelper.showLoading("正在加载中");
            } catch (Exception ignore) {
            }
            APIHelper.getInstance().requestHotLiveParts(SoraApplication.getInstance(), getPageName());
        }
    }
    /**
     * Builds a new callback for each call, tagged with getRequestTag(). On success it schedules
     * hiding the panels and, in the same call, either shows the empty message or builds the tabs.
     */
    private DefaultListCallback getPageName() {
        return new DefaultListCallback<GamePartBean>(getRequestTag()) {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSuccess(List<GamePartBean> result) {
                super.onSuccess(result);
                // 加载成功
                try {
                    // Hides the loading views one second after success, unless the empty message
                    // is shown below; the Handler is bound to the thread running this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (result == null || result.size() > 0) {
                                loadHelper.hideAll();
                            }
                        }
                    }, 1000);
                } catch (Exception ignore) {
                }
                // Example: a result of 0 items shows the message and leaves the panels visible. A
                // result of 3 items builds 3 tabs. A null result goes to showGameParts, which does
                // nothing with null.
                if (result != null && result.size() < 1) {
                    try {
                        String msg = "暂无热播榜,去其他栏目看看吧~";
                        loadHelper.showMessage(msg);
                    } catch (Exception ignore) {
                    }
                } else {
                    showGameParts(result);
                }
            }
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                try {
                    // On failure, the error panel is shown so that its retry button can call
                    // onRetry, and the error message is logged.
                    loadHelper.showError();
                } catch (Exception ignore) {
                }
                MasterLog.g("tag", "msg:" + errorMessage);
            }
        };
    }

    /**
     * Builds one title and one child fragment per category, in list order, then gives the pager a
     * new adapter. An exception while building a category's fragment is printed, and the loop
     * moves on to the next category.
     */
    private void showGameParts(List<GamePartBean> gameParts) {
            if (gameParts != null) {
                List<String> titles = new ArrayList<>();
                List<Fragment> fragments = new ArrayList<>();
                for (GamePartBean part : gameParts) {
                    try {
                        //设置Tab标题
                        titles.add(part.getCate_name());
                        //设置绑定的目标Fragment
                        part.setCurrentFragment(MobileHotFragment.class);
                        // Creates an instance of the class set just above through its no-argument
                        // constructor. The cast requires that class to be a SoraFragment.
                        SoraFragment fragment = (SoraFragment) part.getCurrentFragment().newInstance();
                        //写入Bundle
                        Bundle bundle = new Bundle();
                        // The category is passed under the key "model", so GamePartBean must be
                        // Serializable for putSerializable to accept it.
                        bundle.putSerializable("model", part);
                        fragment.setArguments(bundle);
                        //添加到Fragment列表
                        fragments.add(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Uses the child fragment manager because the pages live inside this fragment.
                // Titles are converted to an array for the tab labels.
                MainViewPagerAdapter adapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);
                adapter.setTitles(Util.toArray(titles));
                viewPager.setAdapter(adapter);
                viewpagerStrip.setViewPager(viewPager);
                // The tab-change listener is empty, so switching tabs triggers nothing extra here.
                viewpagerStrip.setOnTabChangeListner(new PagerSlidingTabStrip.OnTabChanged() {
                    @Override
                    public void onTabChanged(int position) {
                    }
                });
        }
    }
}
