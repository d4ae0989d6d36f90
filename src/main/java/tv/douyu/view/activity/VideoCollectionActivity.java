/*
 * Lists video collection entries fetched from the server in pages of 20, opens playback on tap and
 * removes an entry after a confirmed long press. The offset and loadingMore fields are shared by
 * three paths. The first load and pull-down reset offset to 0 and replace the rows, while reaching
 * the last row moves offset up by 20 and appends. Every load passes through loadData, which checks
 * connectivity before requestCollections sends the request. A failed, empty or offline load-more
 * takes its 20 back off offset, so the next try asks for the same page. collectionList is handed
 * to the adapter at creation, and the callbacks change it before notifying the adapter.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.VideoCollectionListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.VideoCollectionBean;
import tv.douyu.model.bean.VideoCollectionBean.VideoCollectionInfo;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.vod.DYVodActivity;

public class VideoCollectionActivity extends BaseBackActivity {

    /**
     * Server error codes compared in cancelCollection's failure callback.
     */
    private static final String CODE_COLLECTION_MISSING = "20029";
    private static final String CODE_COLLECTION_EXPIRED = "20030";
    private static final String CODE_COLLECTION_GONE = "20031";
    private static final String CODE_COLLECTION_LOCKED = "20032";

    @InjectView(R.id.video_collection_list)
    PullToRefreshListView collectionListView;

    private VideoCollectionListAdapter collectionAdapter;

    private List<VideoCollectionInfo> collectionList;

    private ListViewPromptMessageWrapper promptWrapper;


    private LoadingDialog loadingDialog = null;

    /**
     * Start index of the last requested page; it only moves by plus or minus 20 or resets to 0, so
     * it stays a multiple of 20.
     */
    private int offset = 0;

    /**
     * True while a load-more request is out; the last-row listener ignores triggers until a
     * callback clears it, so the same page is not asked for twice.
     */
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_collection);
        initViews();
        // The first load shows the loading state and counts as a reset, so paging starts at offset
        // 0.
        loadData(true, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Pull-down reloads from offset 0 without the full loading state, and the rows are
        // replaced on success.
        loadData(false, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        collectionList.clear();
        collectionList = null;
    }

    private void initViews() {
        collectionList = new ArrayList<>();
        collectionAdapter = new VideoCollectionListAdapter(this, collectionList);
        loadingDialog = new LoadingDialog(this);
        // Tapping the prompt repeats the first load, loading state included.
        promptWrapper = new ListViewPromptMessageWrapper(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true, true);
            }
        }, collectionListView.getRefreshableView());
        promptWrapper.setEmptyImage(R.layout.video_collection_empty_view);
        collectionListView.setAdapter(collectionAdapter);
        collectionListView.setOnRefreshListener(this);

        collectionListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Header rows are counted in the list position, so they are subtracted: with one
                // header, a press on position 3 targets adapter row 2.
                showCancelDialog(getString(R.string.video_collection_cancel_dlg_title), position
                        - collectionListView.getRefreshableView().getHeaderViewsCount());
                return true;
            }
        });
        collectionListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void a() {
                // Advanced before the request and rolled back if the load-more request fails.
                if (loadingMore) {
                    return;
                }
                // Example: after the first page offset is 0; reaching the last row asks for offset
                // 20, then 40, each time for 20 rows.
                offset += 20;
                loadData(false, false);
            }
        });
        collectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position -= collectionListView.getRefreshableView().getHeaderViewsCount();
                VideoCollectionInfo videoCollectionInfo = collectionAdapter.getCollectionInfo(position);
                // Status "1" or "3" only shows the sold-out toast instead of opening playback; the
                // dot below is sent in both cases.
                if ("1".equals(videoCollectionInfo.getStatus()) || "3".equals(videoCollectionInfo.getStatus())) {
                    ToastUtils.showToast(getString(R.string.video_sold_out));
                } else {
                    DYVodActivity.startVod(getActivity(), videoCollectionInfo.getHashId(),
                            videoCollectionInfo.getIsVideoVertical());
                }

                // pos is reported 1-based, so adapter index 2 is sent as "3".
                PointManager.getInstance().sendDotWithRid("click_videocollect_video|page_my",
                        DotUtil.buildKeyValueJson("pos", String.valueOf(position + 1), "vid",
                                videoCollectionInfo.getHashId(), "tid", videoCollectionInfo.getCid2()));
            }
        });
    }

    /**
     * showPrompt also serves as the reset flag: true restarts from offset 0 and replaces the rows,
     * false appends the next page. showLoading alone decides whether the loading state shows and
     * pulling is turned off.
     */
    private void loadData(boolean showLoading, boolean showPrompt) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect),
                    R.id.notify_follow, null);
            promptWrapper.showEmptyState();
            collectionListView.h();
            // Offline, a load-more has already moved offset forward, so it is moved back; a reset
            // never moved it.
            if (!showPrompt) {
                offset -= 20;
            }
        } else {
            if (showLoading) {
                promptWrapper.showLoadingState();
                // Pulling stays off while the loading state shows; the request's onStart turns
                // pull-from-start back on.
                collectionListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            requestCollections(showPrompt);
        }
    }

    private void requestCollections(boolean reset) {
        if (reset) {
            offset = 0;
        } else {
            loadingMore = true;
        }
        // Asks for 20 entries from offset. The same 20 is the step used wherever offset changes
        // and the size that marks the last page.
        APIHelper.getInstance().getVideoCollections(this, offset, 20, new DefaultCallback<VideoCollectionBean>() {

            @Override
            public void onSuccess2(VideoCollectionBean data) {
                if (!reset) {
                    loadingMore = false;
                }
                if (data == null) {
                    // A null body during a load-more counts as no page, so offset steps back by 20
                    // for a retry.
                    if (!reset) {
                        offset -= 20;
                    }
                    promptWrapper.showContent();
                } else {
                    List<VideoCollectionInfo> info = data.getCollectionList();
                    // A short page ends paging: 13 entries at offset 40 mark the last page, while
                    // exactly 20 leaves paging open.
                    if (info == null || info.size() < 20) {
                        // 加载完成了
                        collectionListView.setIsLastPage(true);
                    } else {
                        collectionListView.setIsLastPage(false);
                    }
                    if (reset) {
                        // Clearing only after the response arrives keeps the old rows on screen
                        // while a refresh is in flight.
                        collectionList.clear();
                    }
                    if (info != null) {
                        collectionList.addAll(info);
                    }
                    collectionAdapter.notifyDataSetChanged();
                    // Leaves the loading state: the rows show, or the empty layout when there are
                    // none (showContent is the list's empty-view state).
                    promptWrapper.showContent();
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                // Failure undoes the load-more's offset step and frees the listener for another
                // try.
                if (!reset) {
                    loadingMore = false;
                    offset -= 20;
                }
                promptWrapper.showEmptyState();
            }

            @Override
            public void onStart() {
                collectionListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                collectionListView.h();
            }
        });
    }

    private void showCancelDialog(String message, final int position) {
        MyAlertDialog dlg = new MyAlertDialog(this);
        dlg.setMessage(message);
        dlg.setNegativeButtonText("取消");
        dlg.showPositiveButton("确定");
        // The negative button does nothing; only the positive button calls cancelCollection with
        // the adapter index.
        dlg.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositive() {
                cancelCollection(position);
            }

            @Override
            public void onNegative() {
            }
        });
        dlg.show();
    }

    private void cancelCollection(final int position) {
        // The index must fall inside the current list; the server is sent the row's point id, not
        // its position.
        if (collectionList != null && position <= collectionList.size() - 1 && collectionList.get(position) != null) {
            loadingDialog.showLoadingMessage(getString(R.string.video_collection_canceling));
            APIHelper.getInstance().cancelVideoCollection(collectionList.get(position).getPointId(),
                    new DefaultStringCallback() {
                        @Override
                        public void onSuccess3(String data) {
                            // The row is removed by the position captured at long-press time; once
                            // none remain, the list switches to showContent.
                            collectionAdapter.removeCollectionInfo(position);
                            if (collectionAdapter.getCount() <= 0) {
                                promptWrapper.showContent();
                            }
                        }

                        @Override
                        public void onFailure2(String code, String msg) {
                            // These two codes are handled like success and the row is dropped
                            // locally; any other code keeps the row and shows a failure toast.
                            if (CODE_COLLECTION_MISSING.equals(code) || CODE_COLLECTION_GONE.equals(code)) {
                                collectionAdapter.removeCollectionInfo(position);
                                if (collectionAdapter.getCount() <= 0) {
                                    promptWrapper.showContent();
                                }
                            } else {
                                ToastUtils.showToast(getString(R.string.video_collection_cancel_failed));
                            }
                        }

                        @Override
                        public void onStart() {
                            loadingDialog.dismiss();
                        }
                    });
        }
    }

}
