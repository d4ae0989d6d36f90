/*
 * Builds a paged sticker picker: items arrive in showPasterList, are split into GridView pages of
 * ten inside a ViewPager with a row of page dots, and clicks are routed by item type. The view
 * owns a BeautyPasterPresenter attached in the constructor; loadData asks it for items, and it can
 * call back through the IViewBeautyPaster methods to change item status, refresh cells or report
 * errors. All pages share one item list, so a status or checked change on a PasterItem shows once
 * its grid adapter is notified. Applying a paster, progress, settings, load-more and retry go out
 * through PasterViewCallback.
 */
package com.dy.live.module.beauty.paster;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.utils.DialogUtil;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ToastUtils;

public class BeautyPasterView implements IViewBeautyPaster {
    /**
     * Cells per page, and also the stride used to turn a page index and cell position back into an
     * index in items.
     */
    private static final int pageSize = 10;
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private List<PasterItem> items;
    private BeautyPasterPresenter presenter;
    private PasterViewCallback callback;
    /**
     * One GridView per page, cleared and refilled on each rebuild; the pager adapter is built over
     * this same list.
     */
    private List<GridView> gridViews;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private Context context;
    /**
     * rootView must contain both ids, or the field stays null and fails later when pages and dots
     * are built.
     */
    public BeautyPasterView(Context context, @NonNull View rootView, @NonNull PasterViewCallback cb) {
        this.context = context;
        this.callback = cb;
        viewPager = (ViewPager) rootView.findViewById(R.id.paster_view_pager);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.dots_layout);
        presenter = new BeautyPasterPresenter();
        presenter.attachView(this);
    }


    public void loadData() {
        presenter.loadPasters();
    }

    @Override
    public void showLoadError(String err) {
        // The cast requires context to be a FragmentActivity. The negative button hands retry to
        // the callback, while the positive button reloads through the presenter directly.
        DialogUtil.showTwoButtonDialog(((FragmentActivity)context).getFragmentManager(), null, "贴纸数据获取失败", "重试", "确定", new ITwoButtonListener() {
            @Override
            public void onNegativeClick() {
                if (BeautyPasterView.this.callback != null) BeautyPasterView.this.callback.onRetryLoad();
            }

            @Override
            public void onPositiveClick() {
                presenter.loadPasters();
            }
        });
    }

    @Override
    public void showPasterList(@NonNull List<PasterItem> pteps) {
        initViewPagerContent(pteps);
    }
    @Override
    public void refreshGrids() {
        if(null != gridViews){
            for(GridView gridView : gridViews){
                ((PasterGridAdapter)gridView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void applyPaster(PasterItem item) {
        // While a face effect is active a paster is never passed to the callback; a toast is shown
        // instead.
        if (isFaceGiftShowing()) {
            showToast("目前正在展示脸部礼物特效");
        } else {
            callback.onPasterApply(item);
        }
    }

    @Override
    public void markRetry(GridView gridView,PasterItem item) {
        item.setStatus(PasterItem.STATUS_RETRY);
        ((PasterGridAdapter)gridView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void markLoading(GridView gridView,PasterItem item) {
        item.setStatus(PasterItem.STATUS_LOADING);
        ((PasterGridAdapter)gridView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void markIdle(GridView gridView,PasterItem item) {
        item.setStatus(PasterItem.STATUS_IDLE);
        ((PasterGridAdapter)gridView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void refreshItem(GridView gridView,PasterItem item) {
        ((PasterGridAdapter)gridView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onDownloadProgress(int percent) {
        if (callback != null) {
            callback.onDownloadProgress(percent);
        }
    }

    @Override
    public void showDeleteSuccess() {
        ToastUtils.showToast("删除成功");
    }

    @Override
    public boolean isFaceGiftShowing() {
        // False for any context other than RecorderCameraPortraitActivity, so outside that
        // activity stickers are never blocked.
        return context instanceof RecorderCameraPortraitActivity && ((RecorderCameraPortraitActivity) context).isFaceEffectActive();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showDownloadLimitReached() {
        ToastUtils.showToast("贴纸下载数量已到达上限");
    }

    @Override
    public void loadMore() {
        // Fires at most once per current item: after the callback the presenter's current item is
        // cleared, so a repeat call does nothing until hasCurrent is true again.
        if (callback != null && !isFaceGiftShowing() && presenter.hasCurrent()) {
            callback.onLoadMore();
            presenter.clearCurrent();
        }
    }

    private void initViewPagerContent(List<PasterItem> pteps) {
        this.items = pteps;
        MasterLog.f("jdoe-", "initViewPagerContent:" + items);
        int total = items.size();
        int pageCount;
        // Ceiling division: 23 items give 23/10 = 2 plus 1 for the remainder, so 3 pages; 20 give
        // exactly 2; an empty list gives 0 pages, no grids and no dots.
        if (total%pageSize == 0) {
            pageCount = total/pageSize;
        } else {
            pageCount = total/pageSize + 1;
        }

        if (gridViews == null) {
            gridViews = new ArrayList<>();
        } else {
            gridViews.clear();
        }

        for (int i=0; i<pageCount; i++) {
            final int pageIndex = i;
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.layout_grid_paster, null);
            // Every adapter gets the whole items list plus its own page index and does its own
            // slicing.
            gridView.setAdapter(new PasterGridAdapter(context, items, i, pageSize));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the cell back to the shared list; on page 2, position 3 is index 2*10+3
                    // = 23.
                    int index = pageIndex * pageSize + position;
                    handlePasterClick((GridView) parent, items.get(index));
                }
            });
            gridViews.add(gridView);
        }

        dotsLayout.removeAllViews();
        final ImageView[] dots = new ImageView[pageCount];
        final int count = pageCount;
        // With a single page no dots are created, so the array holds one null entry that the page
        // listener skips.
        if (pageCount > 1) {
            for (int i=0; i<dots.length; i++) {
                dots[i] = new ImageView(context);
                dots[i].setBackgroundResource(R.drawable.face_dot_bg);
                if (i == 0) {
                    dots[0].setSelected(true);
                }

                // -2 is WRAP_CONTENT for width and height; the margin is 4 dp converted to pixels
                // on every side.
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(-2, -2);
                int margin = DisPlayUtil.dip2px(context, 4.0F);
                para.setMargins(margin,margin,margin,margin);
                dotsLayout.addView(dots[i],para);
            }
        }

        // The previous listener is removed on every rebuild before a new one is added. Each listener
        // indexes only its own dots array and skips entries that were never created.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i=0; i<count; i++) {
                    if (dots[i] != null) {
                        dots[i].setSelected(i==position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The adapter shows the same GridView instances stored in gridViews, and the listener is
        // already in place when it is set.
        viewPager.setAdapter(new MyViewPagerAdapter(gridViews));
    }

    /**
     * Pages are the prebuilt GridViews themselves, so instantiateItem adds and returns the view
     * and isViewFromObject is an identity check.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        private List<GridView> grids;
        MyViewPagerAdapter(List<GridView> grids) {
            this.grids = grids;
        }
        @Override
        public int getCount() {
            return grids != null ? grids.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(grids.get(position));
            return grids.get(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object o) {
            // A removed grid stays in the list and is added back when its page is instantiated
            // again.
            container.removeView((View) o);
        }
    }

    /**
     * Null items are ignored. Stop and setting items are handled here; every other type, pasters
     * included, goes to the presenter together with the clicked grid.
     */
    private void handlePasterClick(GridView gridView,@Nullable PasterItem item) {
        if (item != null) {
            switch (item.getType()) {
                case PasterItem.TYPE_STOP: {
                    // Event name depends on SoraApplication's isAnchorLive flag.
                    if (SoraApplication.getInstance().isAnchorLive) {
                        PointManager.getInstance().onEvent("click_pbeauty_sticker_real|page_live_anchor");
                    } else {
                        PointManager.getInstance().onEvent("click_live_ptype_beauty_sticker_real|page_pliveset");
                    }
                    // Every item is then unchecked and all pages redrawn, even when loadMore's
                    // checks skip the callback.
                    loadMore();
                    for (PasterItem item1 : items) {
                        item1.setChecked(false);
                    }
                    refreshGrids();
                    break;
                }
                case PasterItem.TYPE_SETTING: {
                    if (SoraApplication.getInstance().isAnchorLive) {
                        PointManager.getInstance().onEvent("click_pbeauty_sticker_setting|page_live_anchor");
                    } else {
                        PointManager.getInstance().onEvent("click_live_ptype_beauty_sticker_setting|page_pliveset");
                    }
                    // Settings open only with at least one downloaded paster and a non-null
                    // callback; edit mode is switched on in the presenter before the callback
                    // runs.
                    if (presenter.getLocalCount() < 1) {
                        ToastUtils.showToast("当前没有已下载的贴纸");
                    } else {
                        if (callback != null) {
                            setSettingMode(true);
                            callback.onOpenSettings();
                        }
                    }

                    break;
                }
                default: {
                    presenter.onItemClick(gridView,item);
                    break;
                }
            }
        }
    }

    public void release() {
        presenter.deleteSelected();
    }

    public void setSettingMode(boolean checked) {
        presenter.setEditMode(checked);
    }

    /**
     * Receiver for what the panel does not handle itself; the constructor requires a non-null
     * instance.
     */
    public interface PasterViewCallback {
        void onLoadMore();
        void onDownloadProgress(int percent);
        void onPasterApply(PasterItem item);
        void onOpenSettings();
        void onRetryLoad();
    }
}
