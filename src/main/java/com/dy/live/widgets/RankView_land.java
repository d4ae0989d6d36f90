/*
 * A dialog-hosted panel for the landscape and screen recorders that pages between a week rank
 * list, a gift record view and a fans list, with a segment control kept in step with the pager.
 * initView builds the three pages and links the segment control and the pager to each other. A
 * ViewSwitcher in the inflated layout flips between its other child and the full rank view. The
 * shared rankEventListener drives those flips and sends analytics dots. updateRankList,
 * updateFansRank and updateGifts push new data into the pages, and hideRankAll lets a caller back
 * out of the full view.
 */
package com.dy.live.widgets;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.activity.RecorderScreenActivity;
import com.dy.live.bean.LiveGiftsWrapper;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.view.eventbus.FansRankBeanEvent;
import tv.douyu.view.view.FansListView;
import tv.douyu.view.view.RankView.OnRankEventListener;

// recorder_land
public class RankView_land extends RelativeLayout {
    /**
     * Built with type 0 and flag true and placed at pager index 0; of the pager pages, only this
     * one is handed rankEventListener.
     */
    WeekRankView weekRankView;
    ViewPager viewPager;
    SegmentControl segmentControl;
    FrameLayout rankContainer;
    RankAllView rankAllView;
    ViewSwitcher viewSwitcher;
    /**
     * Pager index 1; its data arrives only through updateGifts.
     */
    GiftRecordView giftRecordView;
    FansListView fansListView;
    /**
     * The order fixes the page indices used by the segment control and the analytics check: 0
     * weekRankView, 1 giftRecordView, 2 fansListView.
     */
    List<View> pageViews;
    private Context context;
    private OnRankEventListener rankEventListener;
    /**
     * Dismissed by the close button. It stays null with the one-argument constructor, and then the
     * close button does nothing.
     */
    Dialog dialog;

    public RankView_land(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RankView_land(Context context, Dialog dialog) {
        super(context);
        this.context = context;
        this.dialog = dialog;
        initView();
    }

    private void initView() {
        weekRankView = new WeekRankView(context, 0, true);
        giftRecordView = new GiftRecordView(context);
        // inflate attaches the layout to this view and returns this view, so view.findViewById and
        // plain findViewById search the same tree.
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_rank_land, this);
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
        segmentControl.setStrokeColor("#ffffff");
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void a(int index) {
                // When the index changes, the pager calls onPageSelected, which sets the segment
                // selection back to the same index.
                viewPager.setCurrentItem(index);
            }
        });
        pageViews = new ArrayList<View>();
        pageViews.add(weekRankView);
        pageViews.add(giftRecordView);
        // Hosted in DanmuActivity, the fans list is seeded with that activity's current fans rank
        // data; otherwise it is built without initial data and relies on updateFansRank.
        if (context instanceof DanmuActivity)
            fansListView = new FansListView(context, ((DanmuActivity) context).getFansRankBean());
        else
            fansListView = new FansListView(context);
        pageViews.add(fansListView);
        viewPager.setAdapter(new GuidePageAdapter());
        // No setCurrentItem call here, so the pager opens on index 0 and the segment control keeps
        // its starting selection until the first page change. A limit of 3 keeps all pages
        // attached.
        viewPager.setOffscreenPageLimit(pageViews.size());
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
                // Only the week page (0) sends a dot, with a different tag for the screen and the
                // landscape camera activities; the gift and fans pages only update the segment
                // control.
                if (index == 0) {
                    if (context instanceof RecorderScreenActivity)
                        PointManager.getInstance().sendDot("click_anchorlive_stype_sendlist_wk|page_live_anchor");
                    else if (context instanceof RecorderCameraLandActivity)
                        PointManager.getInstance().sendDot("click_anchorlive_ltype_sendlist_wk|page_live_anchor");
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
                // The new view slides in from the right while the current one leaves to the left,
                // then a dot is sent for the matching recorder; showPreviousPage mirrors the
                // animations and sends no dot.
                if (viewSwitcher != null) {
                    viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.right_in));
                    viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.left_out));
                    viewSwitcher.showNext();
                    if (context instanceof RecorderScreenActivity)
                        PointManager.getInstance().sendDot("click_anchorlive_stype_sendlist_wk_all|page_live_anchor");
                    else if (context instanceof RecorderCameraLandActivity)
                        PointManager.getInstance().sendDot("click_anchorlive_ltype_sendlist_wk_all|page_live_anchor");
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
        // The full view's close button returns through showPreviousPage, and the week page gets
        // the same listener.
        rankAllView.setOnRankEventListener(rankEventListener);
        weekRankView.setOnRankEventListener(rankEventListener);
    }


    /**
     * There is no day list in this panel, so the bean goes only to the week page and the full
     * view. With the default getItemPosition the pager keeps its existing pages.
     */
    public void updateRankList(RankListBean rankListBean) {
        weekRankView.onEventMainThread(rankListBean);
        rankAllView.onEventMainThread(rankListBean);
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public void updateFansRank(FansRankBean fansRankBean) {
        fansListView.onEventMainThread(new FansRankBeanEvent(fansRankBean));
    }

    /**
     * Hands the list to the gift page, then rechecks the pager, which does not rebuild existing
     * pages.
     */
    public void updateGifts(List<LiveGiftsWrapper> giftsWrappers) {
        giftRecordView.setGifts(giftsWrappers);
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns true only if the full view was showing and has been swapped back, so the caller can
     * tell whether this call did anything.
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
     * Serves the prebuilt views in pageViews, each view being its own page key, so identity
     * comparison in isViewFromObject is enough.
     */
    class GuidePageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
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
