/*
 * Lists the user's unpublished videos in a two-column grid, built from three sources: pages
 * fetched from the server, upload tasks stored by WCSUploader, and the queue of a bound
 * VideoTransCodeService. Local rows sit in beans and are indexed in beanByCacheKey by the file
 * path from getCacheKey, so uploader and transcoder callbacks can find and redraw their row. A
 * full reload clears every collection, merges local upload tasks and transcodes first, then
 * appends server pages; scrolling to the bottom fetches the next page at offset loadedCount. A
 * finished upload goes from onTaskChanged to uploadVideoInfo, which posts the video metadata and
 * reloads. The view must be inflated before loadData runs, because it uses loadingDialog, adapter
 * and the layouts.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.pridelix.wcs.android.entity.OperationMessage;
import com.pridelix.wcs.android.upload.WCSUploadTask;
import com.pridelix.wcs.android.upload.WCSUploader;
import com.evmeto.dot.PointManager;
import com.dy.video.bean.TinyVideoInfo;
import com.dy.video.bean.TranscodingBean;
import com.dy.video.bean.data.VideoIndentBean;
import com.dy.video.service.VideoTransCodeService;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.VideoNoReleaseAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.service.VideoUploadService;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NotificationUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.model.bean.MyVideoReleaseModel;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.SetupActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.UploaderTasksEvent;
import tv.douyu.view.helper.NiftyNotification;

/**
 * Implements WCSUploader.Callback so upload task changes arrive in onTaskChanged. The fragment
 * registers itself in onViewInflated and hands the slot back to the service's global callback in
 * onDestroyView.
 */
public class VideoNoReleaseFragment extends BaseLazyFragment implements WCSUploader.Callback {

    @InjectView(R.id.video_list)
    RecyclerView mRecyclerView;
    @InjectView(R.id.empty_layout)
    LinearLayout empty_layout;
    /**
     * Made visible by onChangeRequested. onPageEnd hides it together with empty_layout.
     */
    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;

    /**
     * This list is passed to the adapter's constructor, so every change here must be followed by a
     * notify call to be drawn. addOrUpdateBean puts local rows at index 0, and the load callback
     * appends server rows at the end.
     */
    private List<MyVideoReleaseBean> beans = new ArrayList<>();
    /**
     * Only addOrUpdateBean puts entries here, so it holds local rows from upload tasks and
     * transcodes but not the server rows appended in the load callback. findBeanByKey and
     * refreshItem therefore locate local rows only.
     */
    private HashMap<String, MyVideoReleaseBean> beanByCacheKey = new HashMap<>();
    /**
     * Only mergeUploadTasks fills this map, with local rows whose status is "2", that have an
     * upload task and a non-empty video id. The load callback uses it to drop such a local row
     * when a server page returns the same video id.
     */
    private HashMap<String, MyVideoReleaseBean> beanByVideoId = new HashMap<>();

    /**
     * Takes effect only if it is set before onViewInflated, where it suppresses the first silent
     * load.
     */
    private boolean skipInitialLoad = false;

    /**
     * totalCount holds the server's reported count. loadedCount is the number of server rows
     * fetched so far; it is sent as the page offset and reset to 0 on a full reload.
     * updateTabTitle combines the two.
     */
    private int totalCount = 0;
    private int loadedCount = 0;
    /**
     * Together with loading, this gates scroll paging in onScrolled. It is set from the size of
     * the last page and cleared once loadedCount reaches totalCount.
     */
    private boolean hasMore = false;
    private boolean loading = false;

    /**
     * Holds the last list request, which a full reload cancels before it sends a new one.
     */
    private RequestCall pendingRequest;
    private LoadingDialog loadingDialog;
    private VideoNoReleaseAdapter adapter;

    /**
     * Non-null only between onServiceConnected and either onServiceDisconnected or onDestroyView,
     * so callers check it for null before use.
     */
    private VideoTransCodeService transCodeService;

    /**
     * retryUpload compares a failed task's OperationMessage with both values. When both match, it
     * fetches a new upload token instead of resuming with the old one.
     */
    private static final int tokenExpiredCode = 401;
    private static final String tokenExpiredMessage = "Token Expired";

    /**
     * Holds the task between retryUpload, which sets it, and resumeUpload, which restarts it once
     * requestUploadToken returns a new token.
     */
    WCSUploadTask pendingTask;

    /**
     * On connect, the service callback is wired up and the current transcoding queue is merged
     * into the rows. The list is redrawn only when at least one row was added or updated.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Detaches the callback so the service stops reporting into this fragment.
            transCodeService.setCallback((VideoTransCodeService.TransCodeServiceCallback) null);
            transCodeService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            VideoTransCodeService.MyBinder mb = (VideoTransCodeService.MyBinder) binder;
            transCodeService = mb.getService();
            transCodeService.setCallback(new MyTransCodeServiceCallback());
            MasterLog.f("alexlinupload", "onServiceConnected ");
            // When the fragment is not visible, the queue is still picked up later, because every
            // full reload in createLoadCallback calls mergeTranscodeData.
            if (isVisible() && mergeTranscodeData()){
                MasterLog.f("alexlinupload", "onServiceConnected add cache");
                adapter.notifyDataSetChanged();
                // Rows now exist, so the error and empty layouts are hidden before the tab count
                // is refreshed.
                onPageEnd();
                updateTabTitle();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The matching unbindService in onDestroyView runs only if onServiceConnected has set
        // transCodeService.
        getContext().bindService(new Intent(getContext(), VideoTransCodeService.class),serviceConnection, Context.BIND_AUTO_CREATE);
        // Lets EventBus deliver UploaderTasksEvent to onEventMainThread. onDestroyView unregisters
        // it.
        EventBus.getDefault().register(this);
        return createView(inflater, container, null, R.layout.fragment_video_has_release);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // onLazyLoad and onVisible both run a full reload with the loading popup.
        loadData(true, true);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        loadData(true, true);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        loadingDialog = new LoadingDialog(getContext());
        // Not cancelable, so only the request callbacks close it through dismiss.
        loadingDialog.setCancelable(false);

        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridItemDecoration());
        // Without an item animator, the frequent notifyItemChanged calls made by progress
        // callbacks redraw a row in place, with no change animation.
        mRecyclerView.setItemAnimator(null);


        adapter = new VideoNoReleaseAdapter(getContext(), beans);
        mRecyclerView.setAdapter(adapter);
        // Plain item clicks read the bean and do nothing else. All the work is in
        // onItemChildClick, on the upload-status button and the delete button.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseAdapter adapter, View view, int position) {
                MyVideoReleaseBean bean = beans.get(position);
            }

            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                final MyVideoReleaseBean bean = VideoNoReleaseFragment.this.adapter.getItem(position);
                switch (view.getId()) {
                    //上传状态
                    case R.id.btn_upload_status:
                        // A row with status "-1" ignores the button. uploadVideoInfo sets this
                        // status when posting the metadata fails.
                        if (!"-1".equals(bean.getStatus())) {
                            // A transcode in status 92 is reset to status 90 with progress 0 and
                            // redrawn before it is restarted. If the service is not bound, the row
                            // is still reset but nothing restarts it.
                            if (bean.getTranscodingBean() != null && bean.getTranscodingBean().getStatus() == 92) {
                                bean.getTranscodingBean().setStatus(90);
                                bean.getTranscodingBean().setProgress(0);
                                refreshItem(bean);
                                if (transCodeService != null) {
                                    transCodeService.restartTranscode(bean.getTranscodingBean());
                                }
                            } else {
                                WCSUploadTask task = null;
                                // getUploadTask is wrapped in try, so a failure here is logged and
                                // handled as a row with no task.
                                try {
                                    task = bean.getUploadTask();
                                } catch (Exception e) {
                                    MasterLog.f("" + e.getMessage());
                                }
                                // With no task, only the server statuses "0", "1" and "2" show the
                                // toast that unreleased videos cannot be watched yet. Any other
                                // status does nothing.
                                if (task == null) {
                                    if ("0".equals(bean.getStatus()) || "1".equals(bean.getStatus()) || "2".equals(bean.getStatus())) {
                                        ToastUtils.showToast("未发布视频暂不能观看");
                                    }
                                } else if (task.getStatus() == 1 || task.getStatus() == 0) {
                                    VideoUploadService.deleteTask(getContext(), task);
                                } else if (task.getStatus() == 3) {
                                    if (VideoTransCodeService.isValidFile(task.getFile())) {
                                        String netType = DeviceUtils.getNetworkTypeName(getContext());
                                        if ("WIFI".equalsIgnoreCase(netType) || Config.getInstance(getContext()).isEnableUploadMobileNetwork()) {
                                            VideoUploadService.continueTask(getContext(), task);
                                        } else if ("MOBILE".equalsIgnoreCase(netType)) {
                                            showMobileNetworkDialog();
                                        } else {
                                            ToastUtils.showToast(R.string.network_disconnect);
                                        }
                                    } else {
                                        ToastUtils.showToast("文件不存在");
                                    }
                                } else if (task.getStatus() == -1) {
                                    if (VideoTransCodeService.isValidFile(task.getFile())) {
                                        String netType = DeviceUtils.getNetworkTypeName(getContext());
                                        if ("WIFI".equalsIgnoreCase(netType) || Config.getInstance(getContext()).isEnableUploadMobileNetwork()) {
                                            retryUpload(task);
                                        } else if ("MOBILE".equalsIgnoreCase(netType)) {
                                            showMobileNetworkDialog();
                                        } else {
                                            ToastUtils.showToast("网络连接已断开");
                                        }
                                    } else {
                                        ToastUtils.showToast("文件异常，上传失败");
                                    }
                                }
                            }
                        }
                        break;
                    //删除
                    case R.id.btn_delete:
                        // Deletion waits for the user to confirm in a dialog.
                        confirmDelete(bean);
                        break;
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The bottom counts as reached when extent plus offset meets the range. For
                // example, with range 3000, extent 1200 and offset 1800, the sum is 3000 and the
                // next page loads. The loading flag stops repeated scroll events from sending
                // duplicate requests.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()
                        && hasMore && !loading) {
                    // Appends the next page without the popup and without clearing the existing
                    // rows.
                    loadData(false, false);
                }
            }
        });

        //注册上传回调
        VideoUploadService.registerCallback(getContext(), this);

        if (!skipInitialLoad) {
            // A silent full reload, unless setSkipInitialLoad(true) was called beforehand.
            loadData(false,true);
        }
    }

    /**
     * 加载数据
     *
     * @param init             是否初始化
     * @param showLoadingPopup 是否显示加载提示窗
     */
    public void loadData(boolean showLoadingPopup, boolean init) {
        // When offline, a notification is shown and the refresh indicator stopped.
        // onChangeRequested then shows the error page and clears every row and counter, local ones
        // included.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            try {
                NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_follow, null);
            } catch (Exception e) {
                MasterLog.f("" + e.getMessage());
            }
            onPageEnd();
            onComplete();
            onChangeRequested();
        } else {
            // Cleared in both onSuccess2 and onFailure2 of the load callback, so a failed page can
            // be requested again by scrolling.
            loading = true;
            if (showLoadingPopup) {
                loadingDialog.showLoading();
            }
            // A full reload asks again from offset 0 and cancels any earlier request first.
            if (init) {
                loadedCount = 0;
                onPageEnd();
                if (pendingRequest != null) {
                    pendingRequest.cancel();
                }
            }
            // The callback captures init, so the response decides on its own whether to rebuild
            // the list before appending.
            pendingRequest = APIHelper.getInstance().getNoReleaseVideoList(loadedCount, createLoadCallback(init));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hands upload callbacks back to the service's global handler, so task changes are still
        // handled after this view is gone.
        VideoUploadService.registerCallback(getContext(), VideoUploadService.getGlobalCallback());
        EventBus.getDefault().unregister(this);
        // Unbinding only when connected matches the bindService made in onCreateView.
        if (transCodeService != null) {
            getContext().unbindService(serviceConnection);
            transCodeService.setCallback((VideoTransCodeService.TransCodeServiceCallback) null);
            transCodeService = null;
        }
    }

    @Override
    public void onTaskChanged(WCSUploadTask task) {
        // Tasks can arrive before onViewInflated creates the adapter, and those are dropped.
        if (task == null) {
            return;
        }
        MasterLog.f("alexlinupload", "onTaskRun task = " + task);
        if (adapter == null) {
            return;
        }

        // A task whose key is "reload_task" is treated as a signal for a silent full reload while
        // visible, not as an upload.
        if ("reload_task".equals(task.getKey()) && isVisible()) {
            MasterLog.f("alexlinupload", "global to no release  = onTaskRun ");
            loadData(false, true);
        } else if (task.getStatus() == -2) {
            MyVideoReleaseBean bean = findBeanByKey(getCacheKey(task));
            if (bean != null) {
                try {
                    beanByCacheKey.remove(getCacheKey(task));
                    beans.remove(bean);
                } catch (Exception e) {
                    MasterLog.f("" + e.getMessage());
                }
            }
            refreshItem(null);
        } else {
            // Finds the row by the task's file path, or builds one from the JSON in the task key,
            // attaches the task, then redraws just that row.
            if (updateBeanFromTask(task)) {
                MasterLog.f("alexlinupload", "onTaskRun updatetocache " + task.toString());
                refreshItem(task);
            }
            // Status -1, logged as STATUS_FAIL, sends a dot event whose exception_message holds
            // the OperationMessage status code.
            if (task.getStatus() == -1) {
                MasterLog.f("alexlinupload", "onTaskRun STATUS_FAIL " + task.toString());
                Map<String, String> map = new HashMap<String, String>();
                map.put("exception_message", String.valueOf(task.getMessage().getStatus()));
                PointManager.getInstance().sendDotWithRid("show_myvideo_uploadfail|page_topic", DotUtil.mapToJson(map));
            } else if (task.getStatus() == 2) {
                MasterLog.f("alexlinupload", "onTaskRun STATUS_FINISH " + task.toString());
                uploadVideoInfo(task);
            }
        }
    }

    /**
     * tinyVideoInfo comes from the row's TranscodingBean and hashid from the task's
     * OperationMessage. If any link in that chain fails, such as no row or no transcoding bean,
     * the error is logged, tinyVideoInfo stays null and nothing is posted.
     */
    private void uploadVideoInfo(final WCSUploadTask task) {
        String tag = "jiawen-";
        TinyVideoInfo tinyVideoInfo = null;
        String hashid = "";
        try {
            task.getKey();
            tinyVideoInfo = findBeanByKey(getCacheKey(task)).getTranscodingBean().getTinyVideoInfo();
            hashid = task.getMessage().getMessage();
        } catch (Exception e) {
            MasterLog.f(tag, e.getMessage() + " , fragment uploadVideoInfo fail");
        }


        if (tinyVideoInfo != null) {
            MasterLog.f(tag, " fragment. uploadVideoInfo " + task.toString());
            MasterLog.f(tag, " fragment 开始上传视频信息. tinyVideoInfo " + tinyVideoInfo.toString());
            DefaultCallback<String> callback = new DefaultCallback<String>() {
                @Override
                public void onSuccess2(String videoId) {
                    handleVideoId(videoId);
                }

                @Override
                public void onFailure2(String code, String msg) {
                    super.onFailure2(code, msg);
                    NotificationUtils.showUploadResultNotification(SoraApplication.getInstance(), false);
                    MyVideoReleaseBean bean = findBeanByKey(getCacheKey(task));
                    if (bean != null) {
                        bean.setStatus("-1");
                        bean.setUploadTask(task);
                        refreshItem(bean);
                    }
                    MasterLog.f("alexlin", "global requestForUploadVideoInfo  error = " + code + "\nmsg = " + msg);
                }

                public void handleVideoId(String videoId) {
                    MasterLog.f(tag, "\n上传视频信息接口_返回vid: " + videoId);
                    // An id counts as valid only when it is non-empty and parses to a nonzero
                    // long. For example, "" or "0" both take the failure-notification branch.
                    if (!TextUtils.isEmpty(videoId) && NumberUtils.parseLong(videoId) != 0) {
                        NotificationUtils.showUploadResultNotification(SoraApplication.getInstance(), true);
                        try {
                            // Updates the row, resumes the task in the service, then reloads
                            // silently so the list is rebuilt from the server and local sources.
                            // An exception here is logged and the reload is skipped.
                            MyVideoReleaseBean bean = findBeanByKey(getCacheKey(task));
                            bean.setVideoId(videoId);
                            bean.setStatus("2");
                            bean.setHashId("hashid");
                            bean.setUpdateTime("" + System.currentTimeMillis() / 1000);
                            VideoUploadService.resumeTask(SoraApplication.getInstance(), task);
                            bean.setUploadTask(task);
                            loadData(false, true);
                        } catch (Exception e) {
                            MasterLog.a(e);
                        }
                    } else {
                        // Even an invalid id resumes the task and reloads the list, but it reports
                        // the upload as failed.
                        VideoUploadService.resumeTask(SoraApplication.getInstance(), task);
                        NotificationUtils.showUploadResultNotification(SoraApplication.getInstance(), false);
                        loadData(false, true);
                    }
                }
            };

            //有精彩60s预览时使用另一个接口
            boolean isPreviewTrue = tinyVideoInfo.getMomentPreviewTransBean() != null;
            MasterLog.f(tag, " 开始上传视频信息--是否精彩60s----" + isPreviewTrue);
            if (isPreviewTrue) {
                APIHelper.getInstance().uploadMomentVideoInfo(hashid, tinyVideoInfo, callback);
            } else {
                APIHelper.getInstance().uploadVideoInfo(hashid, tinyVideoInfo, callback);
            }
        }
    }

    /**
     * The init flag decides whether the list is cleared and local rows re-merged before the page
     * is appended.
     */
    public DefaultCallback<MyVideoReleaseModel> createLoadCallback(final boolean init) {
        return new DefaultCallback<MyVideoReleaseModel>() {

            @Override
            public void onSuccess2(MyVideoReleaseModel data) {
                super.onSuccess2(data);
                loading = false;
                // Dismissed on every response, including loads that never showed the popup.
                loadingDialog.dismiss();
                if (data == null) {
                    // A null body goes through onFailure2 with a local code, so a full reload
                    // resets the same way it does on a real failure.
                    this.onFailure2("-12343", "获取数据异常");
                } else {
                    onPageEnd();
                    // Reset first, so a count that fails to parse leaves 0 instead of the previous
                    // value.
                    totalCount = 0;
                    try {
                        totalCount = NumberUtils.parseInt(data.getCount());
                    } catch (Exception e) {
                        MasterLog.f("" + e.getMessage());
                    }
                    // A page of 10 or more rows assumes more exist. For example, 10 rows keeps
                    // paging on and 7 rows stops it.
                    if (data.getList() != null && data.getList().size() >= 10) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    // Upload tasks are merged before transcodes. Both insert new keys at index 0,
                    // so new transcode rows end up above upload rows, and server rows follow
                    // after.
                    if (init) {
                        beans.clear();
                        beanByCacheKey.clear();
                        beanByVideoId.clear();
                        mergeUploadTasks();
                        mergeTranscodeData();
                    }
                    // Only server rows advance the offset; local rows leave it unchanged.
                    loadedCount += data.getList() == null ? 0 : data.getList().size();
                    for (MyVideoReleaseBean myVideoReleaseBean : data.getList() == null ? new ArrayList<MyVideoReleaseBean>() : data.getList()) {
                        // When a server row's video id matches a local row that holds an upload
                        // task, the local row is removed from the list and the map, and its task
                        // is resumed. The server row is then appended in its place.
                        if (beanByVideoId.size() != 0) {
                            MyVideoReleaseBean existBean = beanByVideoId.get(myVideoReleaseBean.getVideoId());
                            if (existBean != null && existBean.getUploadTask() != null) {
                                beans.remove(existBean);
                                try {
                                    beanByCacheKey.remove(getCacheKey(existBean));
                                } catch (Exception e) {
                                    MasterLog.f("" + e.getMessage());
                                }
                                VideoUploadService.resumeTask(SoraApplication.getInstance(), existBean.getUploadTask());
                            }
                        }
                        beans.add(myVideoReleaseBean);
                    }
                    adapter.notifyDataSetChanged();
                    //已加载全部
                    int totalCount = NumberUtils.parseInt(data.getCount());
                    if (totalCount == loadedCount && totalCount != 0) {
                        hasMore = false;
                    }
                    updateTabTitle();

                    // The empty layout appears only when there are neither local nor server rows.
                    // onPageEnd at the top has already hidden it otherwise.
                    if (beans == null || beans.size() == 0) {
                        empty_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);

                loading = false;
                loadingDialog.dismiss();
                // After a failed full reload, the counters reset and only local upload and
                // transcode rows are rebuilt, so they stay visible without the server list. A
                // failed page load keeps the existing rows.
                if (init) {
                    totalCount = 0;
                    loadedCount = 0;
                    beans.clear();
                    beanByCacheKey.clear();
                    beanByVideoId.clear();
                    mergeUploadTasks();
                    mergeTranscodeData();
                    adapter.notifyDataSetChanged();
                    updateTabTitle();
                }

                //判断是否显示加载失败的页面
                if (beans == null || beans.size() == 0) {
                    onChangeRequested();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Stops the activity's refresh indicator as soon as the request starts, not when
                // it ends.
                VideoNoReleaseFragment.this.onComplete();
            }

        };
    }

    private void onComplete() {
        // The cast requires the host to be a MyVideoActivity; any other host throws
        // ClassCastException.
        MyVideoActivity activity = (MyVideoActivity) getActivity();
        if (activity != null) {
            activity.stopRefresh();
        }
    }

    /**
     * VideoNoReleaseAdapter.isProcessing chooses the path. A row that is not processing is deleted
     * on the server; a processing row is only cancelled and removed locally.
     */
    private void deleteVideo(final MyVideoReleaseBean bean) {
        if (bean == null) {
            return;
        }
        if (!VideoNoReleaseAdapter.isProcessing(bean)) {
            // Recreates the dialog if it does not exist yet, such as before onViewInflated.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.setCancelable(false);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.showLoading();
            }
            APIHelper.getInstance().deleteVideo(bean.getHashId(), bean.getVideoId(), "2", new DefaultStringCallback() {

                @Override
                public void onSuccess3(String data) {
                    VideoNoReleaseFragment.this.loadingDialog.dismiss();
                    VideoNoReleaseFragment.this.beans.remove(bean);
                    try {
                        beanByCacheKey.remove(getCacheKey(bean));
                    } catch (Exception e) {
                        MasterLog.f("" + e.getMessage());
                    }
                    // After the server confirms, the row is dropped locally, its task resumed, and
                    // a full reload with the popup brings the list back in line with the server.
                    VideoUploadService.resumeTask(SoraApplication.getInstance(), bean.getUploadTask());
                    refreshAfterChange();
                    loadData(true, true);
                }

                @Override
                public void onFailure2(String paramString1, String paramString2) {
                    VideoNoReleaseFragment.this.loadingDialog.dismiss();
                    ToastUtils.showToast("删除视频失败");
                }

            });
        } else {
            // A processing row with a task: only a task in status 1 is deleted in the upload
            // service. Any other task is just resumed, and in both cases the row is removed.
            WCSUploadTask task = bean.getUploadTask();
            if (task != null) {
                if (task.getStatus() == 1) {
                    VideoUploadService.deleteTask(getContext(), task);
                }
                beans.remove(bean);
                try {
                    beanByCacheKey.remove(getCacheKey(bean));
                } catch (Exception e) {
                    MasterLog.f("" + e.getMessage());
                }
                VideoUploadService.resumeTask(getContext(), task);
                refreshAfterChange();
            } else {
                // A processing row without a task belongs to the transcoder. A transcode in status
                // 91 first stops the service's current task, then the entry is removed from the
                // queue by path. Without a bound service, only the row is removed.
                if (bean.getTranscodingBean() != null && 91 == bean.getTranscodingBean().getStatus() && transCodeService != null) {
                    transCodeService.stopCurrentTask(true);
                }
                if (transCodeService != null) {
                    transCodeService.removeTask(getCacheKey(bean));
                }
                beans.remove(bean);
                try {
                    beanByCacheKey.remove(getCacheKey(bean));
                } catch (Exception e) {
                    MasterLog.f("" + e.getMessage());
                }
                refreshAfterChange();
            }
        }
    }

    /**
     * Shows the empty layout when nothing remains but does not hide it otherwise.
     */
    private void refreshAfterChange() {
        updateTabTitle();
        adapter.notifyDataSetChanged();
        if (beans == null || beans.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts each queued TranscodingBean through buildReleaseBean and merges it by path. Returns
     * true if at least one row was added or updated; rows with an empty key are skipped.
     */
    private boolean mergeTranscodeData() {
        boolean hasAdd = false;
        MasterLog.f("alexlinupload", "merge TransCodeData  ");
        if (transCodeService != null) {
            LinkedList<TranscodingBean> transcodingList = transCodeService.getTranscodingList();
            if (transcodingList != null && transcodingList.size() != 0) {
                MasterLog.f("alexlinupload", "merge TransCodeData  size = " + transcodingList.size());
                for (TranscodingBean transcodingBean : transcodingList) {
                    if (transcodingBean != null) {
                        MyVideoReleaseBean bean = toVideoBean(transcodingBean);
                        MasterLog.f("alexlinupload", "merge TransCodeData  " + (bean == null ? " bean null " : bean.toString()));
                        boolean isAdd = addOrUpdateBean(bean);
                        if (isAdd && !hasAdd) {
                            hasAdd = true;
                        }
                    }
                }
            }
        }
        return hasAdd;
    }

    private void mergeUploadTasks() {
        MasterLog.f("alexlinupload", "merge merge sqlite date  ");
        // Reads every task WCSUploader holds, not only those started by this screen.
        List<WCSUploadTask> localTask = WCSUploader.getInstance(getContext()).getAllTasks();

        MasterLog.f("alexlinupload", "mergeUploadData2List localTask list size = " + (localTask == null ? 0 : localTask.size()));

        for (int i = 0; localTask != null && i < localTask.size(); i++) {
            WCSUploadTask task = localTask.get(i);
            // Tasks in status -2 are left out, the same status that onTaskChanged removes.
            if (task != null && task.getStatus() != -2) {
                MasterLog.f("alexlinupload", "merge merge sqlite date  " + task);
                if (updateBeanFromTask(task)) {
                    MyVideoReleaseBean bean = findBeanByKey(getCacheKey(task));
                    // Only rows marked "2" that have a task and a video id are indexed, so that a
                    // later server page can replace them.
                    if ("2".equals(bean.getStatus()) && bean.getUploadTask() != null && !TextUtils.isEmpty(bean.getVideoId())) {
                        beanByVideoId.put(bean.getVideoId(), bean);
                    }
                }
            }
        }
    }

    private void retryUpload(WCSUploadTask task) {
        if (task != null) {
            OperationMessage operationMessage = task.getMessage();
            // Only the exact pair of code 401 and message "Token Expired" triggers a token
            // refresh. Any other failure is resumed and restarted with the task's existing token.
            if (task.getStatus() == -1 && operationMessage != null && (operationMessage.getStatus() == tokenExpiredCode && tokenExpiredMessage.equals(operationMessage.getMessage()))) {
                pendingTask = task;
                // Passes the task's current token as the argument of requestUploadToken; an empty
                // one makes that call do nothing.
                requestUploadToken(task.getToken());
            } else {
                VideoUploadService.resumeTask(getContext(), task);
                task.markReady();
                VideoUploadService.startUploadTask(getContext(), task, true);
            }
        }
    }

    /**
     * On success with data, resumeUpload applies the new token and URL to pendingTask. A null body
     * or a failure only closes the dialog, and the failure also shows a toast.
     */
    private void requestUploadToken(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            loadingDialog.showLoading();
            APIHelper.getInstance().getVideoUploadToken(fileName, new DefaultCallback<VideoIndentBean>() {
                @Override
                public void onSuccess2(VideoIndentBean data) {
                    VideoNoReleaseFragment.this.loadingDialog.dismiss();
                    if (data != null) {
                        resumeUpload(data.getUpload_token(), data.getUpload_url());
                    }
                }

                @Override
                public void onFailure2(String paramString1, String paramString2) {
                    VideoNoReleaseFragment.this.loadingDialog.dismiss();
                    ToastUtils.showToast("获取上传token失败");
                }

            });
        }
    }

    private void resumeUpload(String uptoken, String uploadUrl) {
        // Needs both a pending task and a non-empty token. The upload URL is replaced only when
        // the server sent a non-empty one.
        if (pendingTask != null && !TextUtils.isEmpty(uptoken)) {
            VideoUploadService.resumeTask(getContext(), pendingTask);
            pendingTask.setToken(uptoken);
            if (!TextUtils.isEmpty(uploadUrl)) {
                pendingTask.setUrl(uploadUrl);
            }
            pendingTask.markReady();
            VideoUploadService.startUploadTask(getContext(), pendingTask, true);
        }
    }

    private void updateTabTitle() {
        MyVideoActivity activity = (MyVideoActivity) getActivity();
        if (activity != null) {
            try {
                // Counts local rows plus the server total. For example, with 3 local rows, 10 of
                // 25 server rows loaded and beans at 13, the title shows 13 - 10 + 25 = 28.
                // Negative results are clamped to 0.
                int hasUploadCount = this.beans.size() - loadedCount + totalCount;
                if (hasUploadCount < 0) {
                    hasUploadCount = 0;
                }
                // Writes into the second tab title and redraws the tab strip. Any exception, such
                // as a shorter titles array, is only logged.
                activity.pagerAdapter.getTitles()[1] = "未发布 " + hasUploadCount;
                activity.mTabStrip.notifyDataSetChanged();
            } catch (Exception e) {
                MasterLog.f("" + e.getMessage());
            }
        }
    }

    //无网络或请求超时，显示错误页
    protected void onChangeRequested() {
        // The retry button runs a full reload with the popup. The other button opens the
        // DNS_HELPER web page.
        try {
            error_layout.setVisibility(View.VISIBLE);
            buttonError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(true, true);
                }
            });
            buttonMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    H5WebActivity.startWithType(getContext(), WebPageType.DNS_HELPER);
                }
            });
        } catch (Exception e) {
            MasterLog.f("" + e.getMessage());
        }
        // Clearing here also drops local upload and transcode rows until the next successful full
        // reload merges them again.
        beans.clear();
        beanByCacheKey.clear();
        beanByVideoId.clear();
        loadedCount = 0;
        totalCount = 0;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateTabTitle();
    }

    /**
     * Hides both the error and empty layouts. Any exception from the views is logged and ignored.
     */
    protected void onPageEnd() {
        try {
            error_layout.setVisibility(View.GONE);
            empty_layout.setVisibility(View.GONE);
        } catch (Exception e) {
            MasterLog.f("" + e.getMessage());
        }
    }

    //*****************************工具方法*************************************//

    private boolean addOrUpdateBean(MyVideoReleaseBean newBean) {
        boolean hasAdd = false;
        if (newBean != null) {
            MyVideoReleaseBean oldBean = findBeanByKey(getCacheKey(newBean));
            if (oldBean == null) {
                String fileKey = getCacheKey(newBean);
                if (TextUtils.isEmpty(fileKey)) {
                    return hasAdd;
                }
                beanByCacheKey.put(fileKey, newBean);
                beans.add(0, newBean);
            } else {
                WCSUploadTask task = newBean.getUploadTask();
                if (task != null) {
                    oldBean.setUploadTask(task);
                }
                TranscodingBean t = newBean.getTranscodingBean();
                if (t != null) {
                    oldBean.setTranscodingBean(t);
                }
                oldBean.setStatus(newBean.getStatus());
            }
            hasAdd = true;
        }
        return hasAdd;
    }

    /**
     * Attaches the task to the row found by its file path, or to one parsed from the task key,
     * then merges it. Returns false when the task has no path or no row could be built.
     */
    private boolean updateBeanFromTask(WCSUploadTask task) {
        boolean hasUpdate = false;
        if (!TextUtils.isEmpty(getCacheKey(task))) {
            MyVideoReleaseBean bean = findBeanByKey(getCacheKey(task));
            if (bean == null) {
                bean = parseBeanFromTask(task);
            }
            if (bean != null) {
                bean.setUploadTask(task);
                addOrUpdateBean(bean);
                hasUpdate = true;
            }
        }
        return hasUpdate;
    }

    private MyVideoReleaseBean findBeanByKey(String key) {
        // Empty or null keys return null, so rows without a file path are never found by key.
        if (!TextUtils.isEmpty(key)) {
            return beanByCacheKey.get(key);
        }
        return null;
    }

    /**
     * For a MyVideoReleaseBean, videoFilePath wins over the task's file path: with videoFilePath
     * "a" and task file "b", the key is "a". With neither, or for any other type, the key is "".
     * Transcode rows (dest path) and upload rows (task file path) share a key only when those
     * paths are equal.
     */
    private String getCacheKey(Object object) {
        String filename = "";
        if (object != null) {
            if (object instanceof MyVideoReleaseBean) {
                String videoFilePath = ((MyVideoReleaseBean) object).getVideoFilePath();
                filename = "";
                try {
                    filename = ((MyVideoReleaseBean) object).getUploadTask().getFile().getAbsolutePath();
                } catch (Exception e) {
                    MasterLog.f("" + e.getMessage());
                }
                if (!TextUtils.isEmpty(videoFilePath)) {
                    filename = videoFilePath;
                }
            } else if (object instanceof WCSUploadTask) {
                try {
                    filename = ((WCSUploadTask) object).getFile().getAbsolutePath();
                } catch (Exception e) {
                    MasterLog.f("" + e.getMessage());
                }
            } else if (object instanceof TranscodingBean) {
                try {
                    filename = ((TranscodingBean) object).getDestPath();
                } catch (Exception e) {
                    MasterLog.f("" + e.getMessage());
                }
            }
        }
        return filename;
    }

    private MyVideoReleaseBean toVideoBean(TranscodingBean bean) {
        // Uses the service's static buildReleaseBean, so it works even while no service is bound.
        return VideoTransCodeService.buildReleaseBean(bean);
    }

    /**
     * Returns null when the task has no file path or an empty key.
     */
    private MyVideoReleaseBean parseBeanFromTask(WCSUploadTask task) {
        MyVideoReleaseBean bean = null;
        if (!TextUtils.isEmpty(getCacheKey(task))) {
            String extra = task.getKey();
            if (!TextUtils.isEmpty(extra)) {
                // The JSON stored in task.getKey() must describe a MyVideoReleaseBean. If
                // parseObject returns null for it, the next line throws.
                bean = JSON.parseObject(extra, MyVideoReleaseBean.class);
                bean.setUploadTask(task);
            }
        }
        return bean;
    }


    //*****************************属性相关*************************************//

    public void setSkipInitialLoad(boolean skipInitialLoad) {
        this.skipInitialLoad = skipInitialLoad;
    }


    /**
     * Receives transcoder events once onServiceConnected sets it, and is detached on disconnect or
     * onDestroyView.
     */
    class MyTransCodeServiceCallback implements VideoTransCodeService.TransCodeServiceCallback {
        @Override
        public void onStarted() {

        }

        @Override
        public void onProgress(TranscodingBean transcodingBean) {
            // refreshItem keys a TranscodingBean by its dest path; if no row matches, the whole
            // list is redrawn.
            refreshItem(transcodingBean);
        }

        @Override
        public void onSucceeded(TranscodingBean transcodingBean) {
            if (transcodingBean == null) {
                return;
            }
            try {
                MasterLog.f("alexlinupload", "onTranscodingComplete");
                MyVideoReleaseBean bean = toVideoBean(transcodingBean);
                // onFailed has no key check, but addOrUpdateBean already returns false for null or
                // empty keys, so the effect is the same.
                if (bean != null && !TextUtils.isEmpty(getCacheKey(bean))) {
                    if (addOrUpdateBean(bean)) {
                        MasterLog.f("alexlinupload", "onTranscodingComplete add cache " + bean.toString());
                        refreshItem(bean);
                    }
                }
            } catch (Exception e) {
                MasterLog.f("" + e.getMessage());
            }
        }

        @Override
        public void onFailed(TranscodingBean transcodingBean) {
            if (transcodingBean == null) {
                return;
            }
            try {
                MasterLog.f("alexlinupload", "onTranscodingFail ");
                MyVideoReleaseBean bean = toVideoBean(transcodingBean);
                if (addOrUpdateBean(bean)) {
                    MasterLog.f("alexlinupload", "onTranscodingFail add cache " + bean.toString());
                    refreshItem(bean);
                }
            } catch (Exception e) {
                MasterLog.f("" + e.getMessage());
            }
        }
    }


    /**
     * Gives every item the same inset on all sides, using the nf_dp_3 dimension horizontally and
     * nf_dp_5 vertically.
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {

        private int horizontalSpacing;
        private int verticalSpacing;


        GridItemDecoration() {
            horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_3);
            verticalSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_5);

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Both neighbours add their own inset, so the gap between two adjacent cards is twice
            // the spacing.
            outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
        }

    }

    /**
     * EventBus calls this on the main thread. It acts only when taskCount is exactly 1, local rows
     * exist and the fragment is still added.
     */
    public void onEventMainThread(UploaderTasksEvent event) {
        MasterLog.f("netupload", "onEventMainThread pause all");
        if (event == null || event.taskCount != 1) {
            return;
        }
        if (beanByCacheKey.size() == 0) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        try {
            pauseAllTasks();
        } catch (Exception e) {
            MasterLog.f("" + e.getMessage());
        }
    }

    /**
     * Calls markPaused on the task object of each local row in status 1 or 0, then redraws. It
     * does not go through VideoUploadService.
     */
    private void pauseAllTasks() throws RuntimeException {
        MasterLog.f("netupload", "onEventMainThread pause all refreshTask2Pause");
        if (beanByCacheKey.size() == 0) {
            return;
        }
        Collection<MyVideoReleaseBean> col = beanByCacheKey.values();
        try {
            for (Iterator it = col.iterator(); it.hasNext(); ) {
                MyVideoReleaseBean bean = (MyVideoReleaseBean) it.next();
                if (bean != null && bean.getUploadTask() != null) {
                    if (bean.getUploadTask().getStatus() == 1 || bean.getUploadTask().getStatus() == 0) {
                        bean.getUploadTask().markPaused();
                    }
                }
            }
        } catch (Exception e) {
            MasterLog.f("" + e.getMessage());
        }
        MasterLog.f("netupload", "onEventMainThread pause all refreshTask2Pause notifyDataSetChanged");
        adapter.notifyDataSetChanged();
    }

    /**
     * The positive button shows a toast and opens SetupActivity, where mobile upload can be
     * enabled. The negative button only closes the dialog.
     */
    private void showMobileNetworkDialog() {
        final MyAlertDialog myAlertDialog = new MyAlertDialog(getContext());
        myAlertDialog.setMessage("非WIFI网络环境，上传已暂停\n可在设置中开启3G/4G下自动上传视频");
        myAlertDialog.setNegativeButtonText("取消");
        myAlertDialog.showPositiveButton("去设置");
        myAlertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositive() {
                ToastUtils.showToast("流量上传开关已关闭,请先开启");
                startActivity(new Intent(getContext(), SetupActivity.class));
            }

            @Override
            public void onNegative() {
            }
        });

        myAlertDialog.show();
    }

    /**
     * 确认删除视频
     */
    private void confirmDelete(final MyVideoReleaseBean bean) {
        MyAlertDialog alertDialog = new MyAlertDialog(getActivity());
        alertDialog.showPositiveButton("确定");
        alertDialog.setNegativeButtonText("取消");
        alertDialog.setMessage("确定删除视频?");
        alertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositive() {
                // The bean is captured when the button is clicked and deleted only after the user
                // confirms.
                deleteVideo(bean);
            }

            @Override
            public void onNegative() {

            }
        });
        alertDialog.show();
    }

    /**
     * Accepts a MyVideoReleaseBean, WCSUploadTask or TranscodingBean and locates its row through
     * getCacheKey. A null argument or an unmatched row redraws the whole list. For example,
     * progress for a transcode whose dest path matches the row at index 2 calls
     * notifyItemChanged(2).
     */
    private void refreshItem(Object object) {
        if (object == null) {
            adapter.notifyDataSetChanged();
        } else {
            int pos = -1;
            MyVideoReleaseBean bean = findBeanByKey(getCacheKey(object));
            if (bean != null) {
                pos = adapter.getData().indexOf(bean);
            }
            MasterLog.f("alexlin", "notify item pos = " + pos);
            if (pos == -1) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(pos);
            }
        }
    }
}
