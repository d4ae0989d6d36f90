/*
 * Shows the user's released videos in a two-column staggered grid. It loads them from the server
 * page by page and keeps a released-video count in the host activity's first tab title. loadData
 * sends a request at the current loadedCount offset, and the callback from createCallback either
 * appends the page and updates hasMore and the count, or shows the error layout. Scrolling to the
 * bottom loads the next page while hasMore is true and no request is in flight, and lazy load and
 * each return to visible refresh from offset zero. Item buttons open an edit/share dialog or a
 * delete confirmation, and a deletion removes the item from releaseList and lowers the count. The
 * host must be a MyVideoActivity, because the title update and the refresh stop cast to it.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.VideoHasReleaseAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.model.bean.MyVideoReleaseModel;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.dialog.ShareVideoWindow;
import tv.douyu.view.dialog.VideoReleaseEditerDialog;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.vod.DYVodActivity;

public class VideoHasReleaseFragment extends BaseLazyFragment {
    @InjectView(R.id.video_list)
    RecyclerView mRecyclerView;

    @InjectView(R.id.lly_bottom)
    LinearLayout mLlyBottom;

    @InjectView(R.id.empty_layout)
    LinearLayout empty_layout;

    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;

    @InjectView(R.id.buttonError)
    TextView buttonError;

    @InjectView(R.id.buttonMore)
    TextView buttonMore;

    /**
     * Non-cancelable progress dialog shared by list loads and deletions; the load callback
     * dismisses it on both success and failure.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built on first use and then reused, so its delegate is set only once.
     */
    private VideoReleaseEditerDialog editerDialog;
    private VideoHasReleaseAdapter adapter;
    /**
     * List handed to the adapter at construction; it is cleared on refresh and on error, and
     * deleted items are removed from it before the adapter is notified.
     */
    private List<MyVideoReleaseBean> releaseList = new ArrayList<>();
    /**
     * Number of items received since the last refresh, sent as the offset of the next request.
     */
    private int loadedCount = 0;
    /**
     * True when the last page held 10 or more items and the server total has not yet been reached.
     */
    private boolean hasMore = false;
    /**
     * Set while a request is in flight so the scroll listener does not start a second one.
     */
    private boolean loading = false;
    /**
     * When true, onViewInflated loads the list once the views exist.
     */
    private boolean needRefresh = false;
    /**
     * Server-reported total, lowered by local deletions and shown in the tab title.
     */
    private int releaseCount = 0;
    public ShareVideoWindow shareVideoWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, null, R.layout.fragment_video_has_release);
        return view;
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setCancelable(false);
        // Two columns stacked vertically; items of different heights fill each column
        // independently.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridItemDecoration());
        mRecyclerView.setItemAnimator(null); // 取消闪烁

        adapter = new VideoHasReleaseAdapter(getContext(), releaseList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseAdapter baseAdapter, View view, int position) {

                // Plain clicks read the bean from releaseList, while child clicks below read it
                // through adapter.getItem; both use the same position.
                MyVideoReleaseBean release = releaseList.get(position);

                // A status of "1" or "3" only shows the video_sold_out toast instead of opening
                // the player; the click dot below is sent in every case.
                if ("1".equals(release.getStatus()) || "3".equals(release.getStatus())) {
                    ToastUtils.showToast(getString(R.string.video_sold_out));
                } else {
                    // Vertical videos pass their vertical cover and the vertical flag to the
                    // player; others pass picSrc.
                    DYVodActivity.startVod(getActivity(), release.getHashId(), release.isVertical() ? release.getVideoVerticalCover() : release.getPicSrc(), release.isVertical());
                }
                String jsonDotParams = DotUtil.buildKeyValueJson(new String[]{"vid", release.getHashId(), "tid", release.getCid2()});
                PointManager.getInstance().sendDotWithRid("click_video_upload_video|page_my", jsonDotParams);
            }

            @Override
            public void onItemChildClick(BaseAdapter baseAdapter, View view, int position) {
                MyVideoReleaseBean release = adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.btn_more:
                        showEditDialog(release);
                        break;
                    case R.id.btn_delete:
                        confirmDelete(release);
                        break;
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                int totalY = recyclerView.computeVerticalScrollOffset();
                int visibleY = recyclerView.computeVerticalScrollExtent();
                int scrollY = recyclerView.computeVerticalScrollRange();
                // The scroll offset plus the visible extent reaching the full range means the
                // bottom is on screen. For example, offset 900, extent 600 and range 1500 give
                // 1500 >= 1500, so the next page loads. onScrolled fires repeatedly, and the
                // hasMore and loading checks keep this to a single request.
                if (visibleY + totalY >= scrollY) {
                    if (hasMore && !loading) {
                        loadData(false, false);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Runs only when setNeedRefresh(true) was called before inflation; it loads from offset
        // zero without the dialog.
        if (needRefresh) {
            loadData(false, true);
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Lazy load and every later return to visible both reload from offset zero with the dialog
        // shown.
        loadData(true, true);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        loadData(true, true);
    }

    public void loadData(boolean isShowDialog, boolean refresh) {
        // With no network it shows a notification, stops the activity's refresh and switches to
        // the error layout. hideErrorState runs first so the empty layout is hidden as well.
        // showErrorState clears releaseList and zeroes the title count, and only then is the
        // adapter notified.
        if (!SoraApplication.getInstance().isNetworkAvailable()) {
            NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_follow, null);
            hideErrorState();
            notifyParentActivity();
            showErrorState();
            adapter.notifyDataSetChanged();
            return;
        }
        // loading is reset only in the callback's onSuccess and onFailure, so a request that never
        // calls back blocks further page loads.
        loading = true;
        if (isShowDialog) {
            loadingDialog.showLoading();
        }

        // A refresh empties the grid and restarts the offset at 0 before the request, so the
        // server is asked for the first page.
        if (refresh) {
            releaseList.clear();
            adapter.notifyDataSetChanged();
            loadedCount = 0;
            hideErrorState();
        }
        APIHelper.getInstance().getMyVideoReleaseList(loadedCount, createCallback(refresh));
    }

    /**
     * The callback is bound to one request: refresh decides whether a success replaces the list
     * and whether a failure shows the error layout.
     */
    public DefaultCallback<MyVideoReleaseModel> createCallback(final boolean refresh) {
        return new DefaultCallback<MyVideoReleaseModel>() {

            @Override
            public void onSuccess(MyVideoReleaseModel myVideoReleaseModel) {
                super.onSuccess(myVideoReleaseModel);
                loading = false;
                loadingDialog.dismiss();
                // A null model is routed to onFailure, so a refresh ends on the error layout;
                // onFailure resets loading and dismisses the dialog again.
                if (myVideoReleaseModel == null) {
                    onFailure("-12343", "获取数据异常");
                    return;
                }

                hideErrorState();
                releaseCount = 0;
                // The count string from the server becomes the total shown in the tab title.
                releaseCount = NumberUtils.toInt(myVideoReleaseModel.getCount());
                updateTitleCount();
                // A page of 10 or more items is taken to mean more may follow; a shorter or
                // missing list ends paging.
                hasMore = myVideoReleaseModel.getList() != null && myVideoReleaseModel.getList().size() >= 10;
                // Clearing again here makes this first page replace whatever the list holds when
                // the response arrives. It also restarts loadedCount, so after the add below it
                // equals this page's size.
                if (refresh) {
                    releaseList.clear();
                    adapter.notifyDataSetChanged();
                    loadedCount = 0;
                }

                if (myVideoReleaseModel.getList() != null) {
                    loadedCount += myVideoReleaseModel.getList().size();
                }
                int totalCount = NumberUtils.toInt(myVideoReleaseModel.getCount());

                // For example, a total of 20 after pages of 10 and 10 gives loadedCount 20, so
                // hasMore turns false even though the last page was full. A total of 0 skips this
                // check, and hasMore then rests on page size alone.
                if (totalCount == loadedCount && totalCount != 0) {
                    hasMore = false;
                }

                if (myVideoReleaseModel.getList() != null) {
                    adapter.addData(myVideoReleaseModel.getList());
                } else {
                    adapter.notifyDataSetChanged();
                }

                // The empty layout appears only when nothing has been loaded at all;
                // hideErrorState above had hidden it.
                if (releaseList.size() == 0) {
                    empty_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Stops the host activity's refresh indicator once the request completes.
                notifyParentActivity();
            }

            @Override
            public void onFailure(String s, String s1) {
                super.onFailure(s, s1);
                loading = false;
                loadingDialog.dismiss();
                // Only a failed refresh clears the grid and shows the error layout. A failed
                // next-page load keeps what is shown and leaves hasMore unchanged, so further
                // scrolling tries again.
                if (refresh) {
                    releaseList.clear();
                    adapter.notifyDataSetChanged();
                    showErrorState();
                }
            }
        };
    }

    private class GridItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Every item gets the same offsets on all four sides. Neighbouring columns are therefore 2
         * × horizontalSpacing apart, while the outer edges get one horizontalSpacing.
         */
        private int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_3);
        private int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_5);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
        }
    }

    private void notifyParentActivity() {
        MyVideoActivity activity = (MyVideoActivity) getActivity();
        if (activity != null) {
            activity.stopRefresh();
        }
    }

    /**
     * Returns false for a null view. Otherwise it returns true unless the raw touch point lies
     * strictly inside the view's screen bounds, with the right edge widened by 300 pixels. For a
     * view at x 100 with width 200, a raw x of 550 counts as inside and 600 as outside, provided y
     * falls within the view.
     */
    public boolean isTouchOutside(View view, MotionEvent event) {
        boolean isOut = true;
        if (view == null) {
            return false;
        }

        int[] l = {0, 0};
        view.getLocationOnScreen(l);
        int x = l[0];
        int y = l[1];
        int w = view.getWidth();
        int h = view.getHeight();

        if (event.getRawX() > x && event.getRawX() < x + w + 300 && event.getRawY() > y && event.getRawY() < y + h) {
            isOut = false;
        }
        return isOut;
    }

    private void updateTitleCount() {
        MyVideoActivity activity = (MyVideoActivity) getActivity();
        if (activity != null) {
            // Overwrites the first pager title with a fixed prefix and the count, then redraws the
            // tab strip so the new text shows.
            activity.pagerAdapter.getTitles()[0] = "已发布 " + releaseCount;
            activity.mTabStrip.notifyDataSetChanged();
        }
    }

    /**
     * The listeners are set again on each call: retry reloads from offset zero with the dialog,
     * and the other button opens the DNS_HELPER web page. The method also clears releaseList and
     * zeroes the title count.
     */
    protected void showErrorState() {
        error_layout.setVisibility(View.VISIBLE);

        buttonError.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadData(true, true);
            }
        });

        buttonMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                H5WebActivity.startWithType(getContext(), WebPageType.DNS_HELPER);
            }
        });

        releaseList.clear();
        releaseCount = 0;
        updateTitleCount();
    }

    protected void hideErrorState() {
        error_layout.setVisibility(View.GONE);
        empty_layout.setVisibility(View.GONE);
    }

    private void showEditDialog(MyVideoReleaseBean bean) {
        // Built once with the edit button hidden; later calls only swap in the new bean before
        // showing.
        if (editerDialog == null) {
            editerDialog = new VideoReleaseEditerDialog(getActivity());
            editerDialog.hideEditButton();
            editerDialog.setDelegate(new VideoReleaseEditerDialog.VideoEditerDelegate() {
                @Override
                public void onDelete(MyVideoReleaseBean videoBean) {
                    // The count drops only when the bean was actually in the list, and it is
                    // clamped at zero before the title and grid are refreshed.
                    if (releaseList != null && releaseList.remove(videoBean)) {
                        releaseCount--;
                        if (releaseCount < 0) {
                            releaseCount = 0;
                        }
                        updateTitleCount();
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onShare(MyVideoReleaseBean bean) {
                    shareVideo(bean);
                    PointManager.getInstance().sendDot("click_myvideo_share|page_my");

                }
            });
        }
        editerDialog.setVideoBean(bean);
        editerDialog.show();
    }

    private void shareVideo(MyVideoReleaseBean bean) {

        // A window left from an earlier share is hidden before the new one is checked and shown.
        if (shareVideoWindow != null) {
            shareVideoWindow.hideWindow();
        }

        // Sharing needs a cover address starting with "http"; otherwise it shows a toast and
        // stops.
        if (TextUtils.isEmpty(bean.getPicSrc()) || !bean.getPicSrc().startsWith("http")) {
            ToastUtils.showToast("分享图片地址不正确");
            return;
        }

        VideoDetailsBean videoBean = new VideoDetailsBean();
        videoBean.setVideoTitle(bean.getTitle());
        videoBean.setContents(bean.getContent());
        videoBean.setHashId(bean.getHashId());
        videoBean.setVideoCover(bean.getPicSrc());

        // The window is created once with the first bean, and setVideo gives it the current bean
        // on every call.
        if (shareVideoWindow == null) {
            shareVideoWindow = new ShareVideoWindow(getActivity(), 4, videoBean);
        }
        shareVideoWindow.setVideo(videoBean);
        shareVideoWindow.showWindow();
    }

    private void confirmDelete(final MyVideoReleaseBean video) {
        // A new dialog is built for each request, and only the positive button starts the
        // deletion.
        MyAlertDialog alertDialog = new MyAlertDialog(getActivity());
        alertDialog.showPositiveButton("确定");
        alertDialog.setNegativeButtonText("取消");
        alertDialog.setMessage("确定删除视频?");
        alertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositive() {
                deleteVideo(video);
            }

            @Override
            public void onNegative() {

            }
        });
        alertDialog.show();
    }

    private void deleteVideo(final MyVideoReleaseBean video) {
        if (video == null) {
            return;
        }
        // Recreates the loading dialog if it is missing and avoids showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showLoading();
        }
        APIHelper.getInstance().deleteMyVideo(video.getHashId(), video.getVideoId(), "1", new DefaultStringCallback() {
            @Override
            public void onSuccess3(String s) {
                loadingDialog.dismiss();
                // On server success the same bean object is removed locally and the count is
                // lowered, clamped at zero. On failure only a toast is shown and the list is
                // unchanged.
                if (releaseList != null && releaseList.remove(video)) {
                    releaseCount--;
                    if (releaseCount < 0) {
                        releaseCount = 0;
                    }
                    updateTitleCount();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure2(String s, String s1) {
                loadingDialog.dismiss();
                ToastUtils.showToast("删除视频失败");
            }
        });
    }

    /**
     * Read only in onViewInflated, so it affects loading only when set before the views are
     * inflated.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** As on VideoNoReleaseFragment: whether the views skip loading the list once created. */
    public void setSkipInitialLoad(boolean skipInitialLoad) {
        // Skipping maps to needRefresh false, so inflation starts no load; lazy load and
        // visibility changes still load.
        setNeedRefresh(!skipInitialLoad);
    }
}
