/*
 * Shows the user's watch history as a pull-to-refresh grid that loads rooms in pages. onCreateView
 * first builds the grid, adapter and prompt wrapper in onPageEnd, then calls loadData. For a user
 * with a nickname, the server history is merged into HistoryManager before paging; other users
 * page straight over the locally stored room ids. requestPage sends up to PAGE_SIZE ids per
 * request, and the results are appended to historyList for the adapter. Reaching the last item
 * asks for the next page until allLoaded is set, and the loading flag keeps only one page request
 * in flight.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.LiveHistoryAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class HistoryFragmentOld extends SoraFragment implements
        PullToRefreshBase.OnLastItemVisibleListener {

    protected static final String TAG = "HistoryFragment";
    protected PullToRefreshGridView refreshGridView;
    protected GridView gridView;
    protected LiveHistoryAdapter adapter = null;
    /**
     * Backing list shared with the adapter built in onPageEnd. It is cleared and appended in place
     * rather than reassigned, so notifyDataSetChanged on that adapter sees the changes.
     */
    protected List<LiveHistoryBean> historyList = null;
    protected ListViewPromptMessageWrapper promptWrapper;
    /**
     * All room ids from HistoryManager, re-read on each loadFromCache; joinIdsFrom slices the
     * pages out of it.
     */
    protected List<String> historyIds;

    protected static final String SEPARATOR = ",";
    protected static final int PAGE_SIZE = 20;

    /**
     * allLoaded is set in onSuccess once the page just received was the last one, and it stops
     * onLastItemVisible from asking for more. loadData resets both flags.
     */
    protected boolean allLoaded;
    protected boolean lastPageReached;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = createView(inflater, container, null,
                R.layout.fragment_history_old);
        refreshGridView = (PullToRefreshGridView) view
                .findViewById(R.id.live_gv);

        // onPageEnd must run first because loadData uses promptWrapper and refreshGridView and
        // appends to the list that onPageEnd creates.
        onPageEnd();
        loadData(0);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        refresh();
    }

    /**
     * Clears the shown rooms before reloading, so the next requestPage starts again from id index
     * 0, since historyList.size() is then 0.
     */
    private void refresh() {
        historyList.clear();
        loadData(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
    }

    @Override
    public void onLastItemVisible() {
        // nextIndex is where the previous page ended, so with 45 ids the requests start at 0, 20
        // and 40; the third covers ids 40 to 44 and sets lastPageReached.
        if (!allLoaded) {
            requestPage(nextIndex);
        }
    }

    protected void onPageEnd() {
        historyList = new ArrayList<LiveHistoryBean>();
        adapter = new LiveHistoryAdapter(historyList);

        gridView = refreshGridView.getRefreshableView();
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refresh();
                    }
                }, refreshGridView.getRefreshableView());

        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (!(((SoraApplication) getActivity().getApplication())
                        .isNetworkConnected())) {
                    ToastUtils.showToast(getString(R.string.network_disconnect));
                    return;
                }
                adapter = (LiveHistoryAdapter) parent.getAdapter();
                adapter.getItem(position).startPlayActivity(getActivity());

                LiveHistoryBean item = adapter.getItem(position);
                // A show status of "1" counts as a room that is live now, so the click is logged
                // under the now-live event name. Any other value is logged as not live. Both
                // events carry the position, room id and category id.
                if ("1".equals(item.getShowStatus())) {
                    PointManager
                            .getInstance()
                            .sendDotWithRid(
                                    "click_history_nowlive_room|page_history",
                                    DotUtil.buildPosRidTidJson(position,
                                            item.getRoomId(), item.cateId));
                } else {
                    PointManager
                            .getInstance()
                            .sendDotWithRid(
                                    "click_history_notlive_room|page_history",
                                    DotUtil.buildPosRidTidJson(position,
                                            item.getRoomId(), item.cateId));
                }
            }
        });

        refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshGridView.setOnLastItemVisibleListener(this);
        refreshGridView.setOnRefreshListener(this);

        gridView.setAdapter(adapter);
    }

    /**
     * The index argument is not used; the first page starts from historyList.size(), later pages
     * from the index after the last ids requested.
     */
    protected void loadData(int index) {
        lastPageReached = false;
        allLoaded = false;

        // When offline, the grid shows its empty state and the pull indicator is closed, so no
        // request is sent and both flags stay reset.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(),
                    getString(R.string.network_disconnect), R.id.notify_live,
                    null);
            promptWrapper.showEmptyState();
            refreshGridView.onRefreshComplete();
            return;
        }
        promptWrapper.showLoadingState();
        // A user with a nickname has the server history merged into the local store first, through
        // createSaveCallback; other users page straight from the local ids.
        if (UserInfoManger.getInstance().hasNickname()) {
            loadFromNetwork();
        } else {
            loadFromCache();
        }
    }

    protected void loadFromNetwork() {
        APIHelper.getInstance().getUserHistory(SoraApplication.getInstance(),
                createSaveCallback());
    }

    protected void loadFromCache() {
        String allRoomIds = HistoryManager.getInstance().getRoomIdsString();
        historyIds = HistoryManager.getInstance().getRoomIds();
        // With no stored ids, the empty message is shown and no page request is made.
        if (TextUtils.isEmpty(allRoomIds)) {
            promptWrapper.showEmptyMessage(getString(R.string.no_history_data));
            refreshGridView.onRefreshComplete();
        } else {
            requestPage(historyList.size());
        }
    }

    /**
     * True while a page request is outstanding. requestPage sets it and the list callback's
     * onComplete clears it, so a second last-item event in between is ignored.
     */
    private boolean loading;

    /**
     * Exclusive end index of the ids last requested; joinIdsFrom writes it, and it becomes the
     * start of the next page.
     */
    private int nextIndex;

    private void requestPage(int index) {
        if (!loading) {
            APIHelper.getInstance().getHistoryRoomList(SoraApplication.getInstance(),
                    joinIdsFrom(historyIds, index), createListCallback());
            loading = true;
        }
    }

    protected DefaultListCallback createListCallback() {
        return new DefaultListCallback<LiveHistoryBean>(getHandler()) {

            @Override
            public void onComplete() {
                super.onComplete();
                loading = false;
            }

            @Override
            public void onSuccess(List<LiveHistoryBean> result) {
                super.onSuccess(result);
                // lastPageReached was set when this page's ids were joined, so receiving that page
                // means every id has now been requested.
                if(lastPageReached){
                    allLoaded = true;
                }
                for (LiveHistoryBean bean : result) {
                    historyList.add(bean);
                }
                // Nothing has accumulated at all, so the grid shows a message instead of an empty
                // adapter.
                if (historyList.size() < 1) {
                    promptWrapper
                            .showEmptyMessage(getString(result.size() < 1 ? R.string.no_history_data
                                    : R.string.no_history_room));
                } else {
                    adapter.notifyDataSetChanged();
                }
                refreshGridView.onRefreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                super.onFailure(errorCode, message);
                promptWrapper.showEmptyState();
                refreshGridView.onRefreshComplete();
                MasterLog.g(TAG, "failed:" + message);
            }
        };
    }

    protected DefaultListCallback createSaveCallback() {
        return new DefaultListCallback<LiveHistoryBean>(getHandler()) {

            @Override
            public void onSuccess(List<LiveHistoryBean> result) {
                // Server history is merged into the local store first, so loadFromCache then pages
                // over the combined id list.
                HistoryManager.getInstance().mergeHistory(result);
                loadFromCache();
                refreshGridView.onRefreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                promptWrapper.showEmptyState();
                refreshGridView.onRefreshComplete();
                MasterLog.g(TAG, "failed:" + errorCode);
            }
        };
    }

    /**
     * Joins the ids from index up to the page end with commas, records that end in nextIndex and
     * flags the last page. Example with 25 ids: index 0 gives ids 0 to 19 and nextIndex 20. Index
     * 20 gives ids 20 to 24, nextIndex 25 and lastPageReached, since 20 + 20 >= 25.
     */
    private String joinIdsFrom(List<String> allIds, int index) {
        StringBuilder ids = new StringBuilder();
        int lastIndex = 0;
        if (index + PAGE_SIZE >= allIds.size()) {
            lastIndex = allIds.size();
            lastPageReached = true;
        } else {
            lastIndex = index + PAGE_SIZE;
        }
        nextIndex = lastIndex;
        for (int i = index; i < lastIndex; i++) {
            ids.append(allIds.get(i));
            // No separator follows the last id of the slice, so three ids give "a,b,c".
            if (i != lastIndex - 1) {
                ids.append(SEPARATOR);
            }
        }
        return ids.toString();
    }

}
