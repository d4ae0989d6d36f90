/*
 * Shows a list of hot live videos that loads its first page lazily and then grows page by page
 * through pull gestures. onViewInflated builds the list, adapter and prompt wrapper. onLazyLoad
 * then raises needRefresh and calls loadData, which requests 20 items starting from offset 0 or
 * from the current list size. The callback built by getPageName replaces or appends items and
 * clears the loading flag in onComplete, so only one request runs at a time. Pulling stays
 * disabled until a load ends or the last item comes into view, and is disabled again on failure.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.HotLiveAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class HotLiveChildFragment extends BaseLazyFragment {
    /**
     * Shows loading, empty and error states over the list view. Its click handler clears the list
     * and reloads with the loading prompt shown.
     */
    protected ListViewPromptMessageWrapper promptWrapper;
    @InjectView(R.id.lv_hot_live)
    PullToRefreshListView mPullRefreshListView;

    /**
     * 当前加载的页数
     */
    protected int page = 0;

    /**
     * Created in onChangeRequested around videoList, the same list object that the callback edits.
     * Each edit to the list must therefore be followed by notifyDataSetChanged.
     */
    protected HotLiveAdapter adapter = null;

    //数据源
    protected List<VideoInfoBean> videoList = null;

    private ListView listView;

    /**
     * loading is true from the moment a request is sent until the callback's onComplete runs, and
     * loadData returns early while it is set. needRefresh makes the next response replace the list
     * instead of being appended, and it is cleared by the first successful response.
     */
    private boolean loading, needRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_hot_live);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // Empties the list and its view before reloading. needRefresh is not raised here, so the
        // request offset is videoList.size(), which is 0 right after the clear.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoList.clear();
                adapter.notifyDataSetChanged();
                loadData(true);
            }
        }, mPullRefreshListView.getRefreshableView());
        // Reaching the end of the list turns pull-from-start back on and asks for the next page
        // without showing the loading prompt.
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                onPageEnd();

                loadData(false);
            }
        });
        // Must run before any load, because loadData and the callback use the videoList, adapter
        // and refresh listener it sets up. Pulling is disabled afterwards so that no pull starts
        // before the first data arrives.
        onChangeRequested();
        promptWrapper.showLoadingState();
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first visible load resets state and forces the response to replace whatever the list
        // already holds.
        page = 0;
        needRefresh = true;
        loadData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 重新启用下拉刷新
     */
    private void onPageEnd() {
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // needRefresh is raised only when no request is in flight, so a pull during a load does
        // not turn the running page request into a refresh. In that case loadData returns early.
        if (!loading) {
            needRefresh = true;
        }
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Pull-up asks for the next page at offset videoList.size().
        loadData(false);
    }

    protected void onChangeRequested() {
        videoList = new ArrayList<>();
        adapter = new HotLiveAdapter(videoList);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isNetworkConnect = ((SoraApplication) getActivity().getApplication()).isNetworkConnected();
                if (!isNetworkConnect) {
                    NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_live, null);
                }
            }
        });
        // The fragment itself receives pull events through onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullRefreshListView.setOnRefreshListener(this);
    }

    protected void loadData(boolean showPrompt) {
        boolean isNetworkConnect = SoraApplication.getInstance()
                .isNetworkConnected();
        // Without a network, the pull indicator is stopped and pulling is re-enabled so the user
        // can try again. The loading flag is left untouched.
        if (!isNetworkConnect) {
            ToastUtils.showToast(R.string.network_disconnect);
            mPullRefreshListView.onRefreshComplete();
            onPageEnd();
            return;
        }

        // Checked after the network test, so a disconnect still ends the pull indicator even while
        // a request is running.
        if (loading) {
            return;
        }

        if (showPrompt) {
            promptWrapper.showLoadingState();
        }

        // Example: with 20 items loaded, a page request asks for offset 20 and count 20. A refresh
        // always asks for offset 0 and count 20.
        if (needRefresh) {
            APIHelper.getInstance().requestHotLiveVideos
                    (getActivity(), 0, 20, getPageName());
        } else {
            APIHelper.getInstance().requestHotLiveVideos
                    (getActivity(), videoList.size(), 20, getPageName());
        }
        // Set only after the request call returns. It is cleared only in the callback's
        // onComplete.
        loading = true;

    }

    /**
     * Builds a new callback for each request, tagged with getRequestTag(). Every piece of state it
     * changes belongs to this fragment.
     */
    private DefaultListCallback getPageName() {
        return (new DefaultListCallback<VideoInfoBean>(getRequestTag()) {
            @Override
            public void onComplete() {
                super.onComplete();
                loading = false;
            }

            @Override
            public void onSuccess(List<VideoInfoBean> result) {
                super.onSuccess(result);
                onPageEnd();
                // On a refresh, the old items are dropped only once the new page arrives, so the
                // list stays filled while the request runs.
                if (needRefresh) {
                    videoList.clear();
                    needRefresh = false;
                }
                Util.addAll(result, videoList);
                adapter.notifyDataSetChanged();
                // The empty message appears only when the list holds nothing after merging, for
                // example when a refresh returns zero items.
                if (videoList.size() < 1) {
                    promptWrapper.showEmptyMessage(getString(R.string.no_data_video));
                }
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                // After a failure, pulling stays off. Only the prompt's retry handler or the
                // last-item listener starts another load.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                mPullRefreshListView.onRefreshComplete();
                promptWrapper.showEmptyState();
            }
        });
    }
}
