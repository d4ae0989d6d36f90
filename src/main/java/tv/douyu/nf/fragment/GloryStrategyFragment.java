/*
 * Hosts an info page and a video page in a ViewPager and uses two title images as tab buttons.
 * Clicking an image moves the pager, and selecting a page swaps the images between pressed and
 * unpressed backgrounds. A StrategyEvent posted on EventBus can also select a page by index. The
 * bus registration lasts from onPostCreateView to onDestroyView, which is the span in which
 * mViewPager is bound.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.nf.adapter.adapter.GloryStrategyPageAdapter;
import tv.douyu.nf.core.bean.event.StrategyEvent;

public class GloryStrategyFragment extends BindFragment {
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.info_title_iv)
    ImageView mInfoTitleIv;
    @InjectView(R.id.video_title_iv)
    ImageView mVideoTitleIv;
    @InjectView(R.id.root_layout)
    LinearLayout mRootLayout;

    private List<Fragment> fragments;
    private GloryStrategyPageAdapter pageAdapter;

    /**
     * These tab indexes match the order in which initViewPager adds the child fragments: info
     * first, video second.
     */
    public static final int TAB_INFO = 0;
    public static final int TAB_VIDEO = 1;


    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.fragment_glory_strategy;
    }

    @Override
    protected void onPostCreateView() {
        // Registering here and unregistering in onDestroyView keeps events from reaching
        // onEventMainThread while mViewPager is unbound.
        EventBus.getDefault().register(this);
        initViewPager();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(GloryStrategyInfoFragment.newInstance());
        fragments.add(GloryStrategyVideoFragment.newInstance());

        // The adapter uses the child fragment manager, so the pages belong to this fragment; once
        // built, it is reused as is on later calls.
        if (pageAdapter == null) {
            pageAdapter = new GloryStrategyPageAdapter(getChildFragmentManager(), fragments);
        }

        mViewPager.setAdapter(pageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Only indexes 0 and 1 change the backgrounds. ViewPager does not call this method for
            // the first page shown after setAdapter, so it never sets the starting backgrounds.
            @Override
            public void onPageSelected(int position) {
                if (position == TAB_INFO) {
                    mInfoTitleIv.setBackground(getResources().getDrawable(R.drawable.icon_glory_info_pressed));
                    mVideoTitleIv.setBackground(getResources().getDrawable(R.drawable.icon_glory_video_unpressed));
                } else if (position == TAB_VIDEO) {
                    mInfoTitleIv.setBackground(getResources().getDrawable(R.drawable.icon_glory_info_unpressed));
                    mVideoTitleIv.setBackground(getResources().getDrawable(R.drawable.icon_glory_video_pressed));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @OnClick(R.id.info_title_iv)
    public void infoClick() {
        if (mViewPager.getCurrentItem() != TAB_INFO) {
            mViewPager.setCurrentItem(TAB_INFO);
        }
    }

    @OnClick(R.id.video_title_iv)
    public void videoClick() {
        if (mViewPager.getCurrentItem() != TAB_VIDEO) {
            mViewPager.setCurrentItem(TAB_VIDEO);
        }
    }


    /**
     * EventBus's method-name convention runs this on the main thread. An index is applied only
     * when it is below the adapter's page count: with two pages, index 1 selects the video tab and
     * index 2 is ignored.
     */
    public void onEventMainThread(StrategyEvent event) {
        if (event != null) {
            int index = event.getIndex();
            if (pageAdapter != null && index < pageAdapter.getCount()) {
                mViewPager.setCurrentItem(index);
            }
        }
    }
}
