/*
 * A dialog-hosted panel for the portrait recorder that pages between a day rank list, a week rank
 * list and a fans list, with a segment control kept in step with the pager. initView builds the
 * three pages, links the segment control and the pager to each other, and opens on the week page
 * at index 1. A ViewSwitcher in the inflated layout flips between its other child and the full
 * rank view. The shared rankEventListener drives those flips and sends analytics dots.
 * updateRankList and updateFansRank push new data into the pages, and hideRankAll lets a caller
 * back out of the full view.
 */
package com.dy.live.widgets;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.dy.live.activity.DanmuActivity;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.activity.RecorderScreenActivity;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.view.eventbus.FansRankBeanEvent;
import tv.douyu.view.view.FansListView;
import tv.douyu.view.view.RankView.OnRankEventListener;

// recorder
public class RankView extends RelativeLayout {
    /**
     * Built with type 0 and placed at pager index 1; of the pager pages, only this one is handed
     * rankEventListener.
     */
    WeekRankView weekRankView;
    /**
     * Built with type 2 and placed at pager index 0.
     */
    WeekRankView dayRankView;
    ViewPager viewPager;
    SegmentControl segmentControl;
    FrameLayout rankContainer;
    RankAllView rankAllView;
    ViewSwitcher viewSwitcher;
    FansListView fansListView;
    /**
     * The order fixes the page indices used by the segment control and the analytics checks: 0
     * dayRankView, 1 weekRankView, 2 fansListView.
     */
    List<View> pageViews;
    private Context context;
    private OnRankEventListener rankEventListener;
    /**
     * Dismissed by the close button. It stays null when the view is built through an AttributeSet
     * constructor, and then the close button does nothing.
     */
    Dialog dialog;

    public RankView(Context context, Dialog dialog) {
        super(context);
        this.context = context;
        this.dialog = dialog;
        initView();
    }

    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        weekRankView = new WeekRankView(context, 0, false);
        // The third argument is false for both lists here, while the landscape panel passes true.
        dayRankView = new WeekRankView(context, 2, false);
        // inflate attaches the layout to this view and returns this view, so view.findViewById
        // below and plain findViewById later search the same tree.
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_rank2, this);
        view.findViewById(R.id.close_rank_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.main_vp);
        segmentControl = (SegmentControl) view.findViewById(R.id.segment_control);
        segmentControl.setIsCustomPage(true);
        segmentControl.setStrokeColor("#dddddd");
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void a(int index) {
                // When the index changes, the pager calls onPageSelected, which sets the segment
                // selection back to the same index.
                viewPager.setCurrentItem(index);
            }
        });
        pageViews = new ArrayList<View>();
        pageViews.add(dayRankView);
        pageViews.add(weekRankView);

        // Hosted in DanmuActivity, the fans list is seeded with that activity's current fans rank
        // data; otherwise it is built without initial data and relies on updateFansRank.
        if (context instanceof DanmuActivity)
            fansListView = new FansListView(context, ((DanmuActivity) context).getFansRankBean());
        else {
            fansListView = new FansListView(context);
        }
        pageViews.add(fansListView);

        viewPager.setAdapter(new GuidePageAdapter());
        // Runs before the page change listener is attached, so this initial selection sends no
        // analytics dot, and the segment index has to be set by hand to match.
        viewPager.setCurrentItem(1);
        // A limit equal to the page count (3) keeps every page attached once it has been created.
        viewPager.setOffscreenPageLimit(pageViews.size());
        segmentControl.setSelectedIndex(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                segmentControl.setSelectedIndex(index);
                // Only the day (0) and week (1) pages send dots. Day dots are sent only from the
                // portrait camera activity. Selecting the fans page (2) only updates the segment
                // control.
                if (index == 0) {
                    if (context instanceof RecorderCameraPortraitActivity)
                        PointManager.getInstance().sendDot("click_anchorlive_ptype_sendlist_day|page_live_anchor");
                } else if (index == 1) {
                    if (context instanceof RecorderCameraPortraitActivity)
                        PointManager.getInstance().sendDot("click_anchorlive_ptype_sendlist_wk|page_live_anchor");
                    else if (context instanceof RecorderScreenActivity)
                        PointManager.getInstance().sendDot("click_anchorlive_stype_sendlist_wk|page_live_anchor");
                }
            }

        });
        // These children come from the inflated layout. rankAllView must exist there, since the
        // listener is set on it without a check below.
        rankContainer = (FrameLayout) findViewById(R.id.rank_container);
        rankAllView = (RankAllView) findViewById(R.id.rank_all_view);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);
        rankEventListener = new OnRankEventListener() {

            @Override
            public void showNextPage() {
                // The new view slides in from the right while the current one leaves to the left;
                // showPreviousPage uses the mirrored animations, and both skip everything if the
                // layout has no switcher.
                if (viewSwitcher != null) {
                    viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.right_in));
                    viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.left_out));
                    viewSwitcher.showNext();
                    if (context instanceof RecorderCameraPortraitActivity)
                        PointManager.getInstance().sendDot("click_anchorlive_ptype_sendlist_wk_all|page_live_anchor");
                    else if (context instanceof RecorderScreenActivity)
                        PointManager.getInstance().sendDot("click_anchorlive_stype_sendlist_wk_all|page_live_anchor");
                }

            }

            @Override
            public void showPreviousPage() {
                if (viewSwitcher != null) {
                    viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.left_in));
                    viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.right_out));
                    viewSwitcher.showPrevious();
                }
            }

        };
        // The same listener is shared: the full view's close button returns through
        // showPreviousPage, and the week page gets it as well.
        rankAllView.setOnRankEventListener(rankEventListener);
        weekRankView.setOnRankEventListener(rankEventListener);
    }

    /**
     * Sends the same bean to both lists and to the full view. Because the adapter keeps the
     * default getItemPosition, notifyDataSetChanged only rechecks the page count and does not
     * rebuild existing pages.
     */
    public void updateRankList(RankListBean rankListBean) {
        weekRankView.onEventMainThread(rankListBean);
        dayRankView.onEventMainThread(rankListBean);
        rankAllView.onEventMainThread(rankListBean);
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Wraps the bean in the event type the fans list handles and calls that handler directly.
     */
    public void updateFansRank(FansRankBean fansRankBean) {
        fansListView.onEventMainThread(new FansRankBeanEvent(fansRankBean));
    }

    /**
     * Returns true only if the full view was showing and has been swapped back, so the caller can
     * tell whether this call did anything. Unlike the listener, it assumes viewSwitcher is
     * present.
     */
    public boolean hideRankAll() {
        if (viewSwitcher.getCurrentView() == rankAllView) {
            viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.left_in));
            viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.right_out));
            viewSwitcher.showPrevious();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Serves the prebuilt views in pageViews. Each view is its own page key, so instantiateItem
     * adds and returns the view, and isViewFromObject compares by identity.
     */
    class GuidePageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position rather than by the passed object; both are the same view,
            // because the view is the key.
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));

            return pageViews.get(position);
        }

    }
}
