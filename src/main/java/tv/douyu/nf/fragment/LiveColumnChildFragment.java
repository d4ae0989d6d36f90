/*
 * Shows one game's tabbed pager. newInstance stores the game, a type and a column short name as
 * arguments, and onAttach reads them back. The first lazy visibility fills
 * LiveColumnChildPagerAdapter with pages built from them. Page fragments that listen for app bar
 * offsets are attached to the app bar, page selection sends click statistics for types 8 and 9,
 * and a LiveToHotPage event moves the pager back to its first page. EventBus registration runs
 * from onAttach to onDetach.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.adapter.adapter.LiveColumnChildPagerAdapter;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.view.eventbus.LiveToHotPage;

/**
 * 单个游戏对应的布局fragment
 */

public class LiveColumnChildFragment extends TablayoutFragment {

    @InjectView(R.id.appbar)
    AppBarLayout appbar;

    @InjectView(R.id.tabframe)
    View tabFrame;
    private Game   game;
    /**
     * Stays -1 when there are no arguments, and onLazyVisible then builds no pages.
     */
    private int    type = -1;
    private String columnShortName;

    public static LiveColumnChildFragment newInstance(Game game, int type, String columnShortName) {
        LiveColumnChildFragment liveColumnChildFragment = new LiveColumnChildFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("game", game);
        bundle.putInt("type", type);
        bundle.putString("columnShortName", columnShortName);
        liveColumnChildFragment.setArguments(bundle);
        return liveColumnChildFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            game = getArguments().getParcelable("game");
            type = getArguments().getInt("type");
            columnShortName = getArguments().getString("columnShortName");
        }
        // Registered with the attach lifecycle rather than the view, so events can arrive while no
        // view exists; onEventMainThread guards against a missing pager.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(LiveToHotPage liveToHotPage) {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    BasePagerAdapter createPagerAdapter() {
        return new LiveColumnChildPagerAdapter(getChildFragmentManager());
    }

    @Override
    protected void onLazyVisible(boolean isVisiable) {
        super.onLazyVisible(isVisiable);
        // Needs both arguments to have been read. With a null game or type -1 the pager stays
        // empty.
        if (isVisiable && !isPagerReady() && game != null && type != -1) {
            MasterLog.g("devlog-", "LiveColumnChildFragment visible");
            LiveColumnChildPagerAdapter colunmPagerAdapter = (LiveColumnChildPagerAdapter) getPagerAdapter();
            colunmPagerAdapter.addPages(columnShortName, game, type);
            if (null != appbar) {
                // The tab frame is shown and the loading view hidden only when the app bar is
                // bound.
                tabFrame.setVisibility(View.VISIBLE);
                List<Fragment> list = colunmPagerAdapter.getFragments();
                for (Fragment fragment : list) {
                    // Only page fragments that implement OnOffsetChangedListener are registered,
                    // so those pages receive the app bar's offset changes.
                    if (fragment instanceof AppBarLayout.OnOffsetChangedListener) {
                        appbar.addOnOffsetChangedListener(((AppBarLayout.OnOffsetChangedListener) fragment));
                    }
                }
                loading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPostCreateView() {
        super.onPostCreateView();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Statistics report the 1-based page, so selecting the first tab sends n_type 1.
                // Other types send nothing.
                if (type == 8) {
                    PointManager.getInstance().sendDotWithRid("click_cate_nearbytype|page_live", DotUtil
                            .buildKeyValueJson("cid", game.getTag_id(), "n_type", String
                                    .valueOf(position + 1)));
                } else if (type == 9) {
                    PointManager.getInstance().sendDotWithRid("click_cate_tag_nearbytype|page_live",
                            DotUtil.buildKeyValueJson("cid", game.getCate_id(), "tid", game.getTag_id(), "n_type",
                                    String.valueOf(position + 1)));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.nf_fragment_live_column_child;
    }

    @Override
    public Context nfGetContext() {
        // Returns the host activity rather than getContext(), so it is null once the fragment is
        // detached.
        return getActivity();
    }
}
