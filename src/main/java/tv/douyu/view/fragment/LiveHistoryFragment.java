/*
 * Lists watched live rooms in a pull-to-refresh list. Logged-in users, meaning hasNickname is
 * true, first sync server history into HistoryManager, and both paths then read room ids from
 * HistoryManager and request room details page by page. Each page sends up to PAGE_SIZE
 * comma-joined ids and appends the results to historyList, which the adapter displays. loading,
 * nextIndex, lastPage and noMoreData track paging across requests. Deleting one room or clearing
 * all goes through a confirm dialog and then reloads from the first page.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.LiveHistoryListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.IClearHistory;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 直播历史记录
 */

public class LiveHistoryFragment extends SoraFragment implements PullToRefreshBase.OnLastItemVisibleListener, IClearHistory {

    protected static final String TAG = "LiveHistoryFragment";
    /**
     * Maximum number of room ids sent in one page request.
     */
    protected static final int PAGE_SIZE = 20;
    protected static final String SEPARATOR = ",";

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private LiveHistoryListAdapter historyAdapter;

    /**
     * The adapter is given this same list, so changes must be made in place (clear, add) followed
     * by notifyDataSetChanged. Assigning a new list would leave the adapter on the old one.
     */
    protected List<LiveHistoryBean> historyList = null;
    /**
     * Read fresh from HistoryManager in each loadFromLocal. joinRoomIds indexes into it by
     * position.
     */
    protected List<String> historyRoomIds;

    /**
     * Set in the page callback when the returned page was built with lastPage set. It stops
     * onLastItemVisible from requesting more.
     */
    protected boolean noMoreData;
    /**
     * Set by joinRoomIds when a slice reaches the end of the ids, and reset by loadPage.
     */
    protected boolean lastPage;
    /**
     * True from sending a page request until its onComplete. requestPage drops calls made
     * meanwhile instead of queueing them.
     */
    private boolean loading;
    /**
     * Index one past the last id requested, which is where the next page starts.
     */
    private int nextIndex;

    private LoadingDialog loadingDialog = null;

    private MyAlertDialog deleteOneDialog;
    private MyAlertDialog clearAllDialog;
    protected ListViewPromptMessageWrapper promptWrapper;

    /**
     * Order matters: the list view must be found before onPageEnd builds the adapter and
     * promptWrapper, and loadPage uses promptWrapper.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, null, R.layout.fragment_history);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_history);
        onPageEnd();
        loadPage(0);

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


    /**
     * Offline, the refresh gesture ends at once with a notification and the empty state. Online,
     * the list reloads from the start.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_live, null);
            promptWrapper.showEmptyState();
            refreshListView.h();
        } else {
            reloadHistory();
        }
    }

    /**
     * Clearing historyList makes loadFromLocal request from historyList.size(), which is 0, so the
     * list restarts at the first page.
     */
    private void reloadHistory() {
        historyList.clear();
        loadPage(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);

    }

    @Override
    public void onLastItemVisible() {
        // Asks for the next page starting after the last ids requested; noMoreData is set once
        // the page that reached the end of the id list has come back.
        if (!noMoreData) {
            requestPage(nextIndex);
        }
    }

    /**
     * A new dialog is built only when none is showing, so a second long-press while one is open
     * does nothing. Confirming deletes only when the network is connected.
     */
    private void showDeleteOneDialog(final LiveHistoryBean liveHistoryBean) {
        if (deleteOneDialog == null || !deleteOneDialog.isShowing()) {
            deleteOneDialog = new MyAlertDialog(getContext());
            deleteOneDialog.showPositiveButton(getResources().getString(R.string.dialog_ok));
            deleteOneDialog.setNegativeButtonText(getResources().getString(R.string.dialog_cancel));
            deleteOneDialog.setMessage((CharSequence) getResources().getString(R.string.delete_one_video_confirm_tips));
            deleteOneDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                @Override
                public void onPositive() {
                    if (((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                        deleteHistory(liveHistoryBean.getRoomId());
                    } else {
                        ToastUtils.showToast(getString(R.string.network_disconnect));
                    }
                }

                @Override
                public void onNegative() {
                }
            });
            deleteOneDialog.show();
        }
    }

    /**
     * Same pattern as the single-delete dialog, but confirming clears all history.
     */
    private void showClearAllDialog() {
        if (clearAllDialog == null || !clearAllDialog.isShowing()) {
            clearAllDialog = new MyAlertDialog(getContext());
            clearAllDialog.showPositiveButton(getResources().getString(R.string.dialog_ok));
            clearAllDialog.setNegativeButtonText(getResources().getString(R.string.dialog_cancel));
            clearAllDialog.setMessage((CharSequence) getResources().getString(R.string.delete_all_video_confirm_tips));
            clearAllDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                @Override
                public void onPositive() {
                    if (((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                        clearHistory2();
                    } else {
                        ToastUtils.showToast(getString(R.string.network_disconnect));
                    }
                }

                @Override
                public void onNegative() {
                }
            });
            clearAllDialog.show();
        }
    }

    /**
     * For a logged-in user the server deletion must succeed before the room leaves HistoryManager
     * and the list reloads, and a failure only shows the server message. Otherwise the room is
     * removed locally and the list reloads at once.
     */
    private void deleteHistory(final String roomId) {
        if (UserInfoManger.getInstance().hasNickname()) {
            loadingDialog.showLoadingMessage(getResources().getString(R.string.delete_history_tips));
            APIHelper.getInstance().deleteHistory(roomId, new DefaultStringCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess3(String s) {
                    super.onSuccess3(s);
                    HistoryManager.getInstance().removeRoom(roomId);
                    reloadHistory();
                }

                @Override
                public void onFailure2(String code, String msg) {
                    super.onFailure2(code, msg);
                    ToastUtils.showToast(msg);
                }
            });
        } else {
            HistoryManager.getInstance().removeRoom(roomId);
            reloadHistory();
        }
    }


    /**
     * Same flow as deleteHistory, applied to the whole history through clearHistory and
     * HistoryManager.clearAll.
     */
    private void clearHistory2() {
        if (UserInfoManger.getInstance().hasNickname()) {
            loadingDialog.showLoadingMessage(getResources().getString(R.string.clear_history_tips));
            APIHelper.getInstance().clearHistory(new DefaultStringCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess3(String s) {
                    super.onSuccess3(s);
                    HistoryManager.getInstance().clearAll();
                    reloadHistory();
                }


                @Override
                public void onFailure2(String code, String msg) {
                    super.onFailure2(code, msg);
                    ToastUtils.showToast(msg);
                }
            });
        } else {
            HistoryManager.getInstance().clearAll();
            reloadHistory();
        }

    }


    //展示内容
    protected void onPageEnd() {
        //设置显示内容
        historyList = new ArrayList<>();
        // Builds the list data, the adapter, the prompt wrapper and the listeners. It needs
        // refreshListView to exist and must run before any load.
        loadingDialog = new LoadingDialog(getActivity());
        historyAdapter = new LiveHistoryListAdapter(getActivity(), historyList);

        listView = refreshListView.getRefreshableView();
        // Tapping the prompt view reloads the history from the first page.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadHistory();
            }
        }, refreshListView.getRefreshableView());
        promptWrapper.setEmptyText(R.drawable.history_empty_icon);
        promptWrapper.setEmptyMessage(getString(R.string.no_history_data));
        // Positions count header rows, so subtracting getHeaderViewsCount gives the adapter index.
        // With one header, position 3 maps to item 2. The dot event name depends on whether show
        // status is "1", and the dot carries the raw position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                    int trueNum = position - (refreshListView.getRefreshableView()).getHeaderViewsCount();
                    historyAdapter.getHistoryItem(trueNum).startPlayActivity(getActivity());//传送真实position
                    LiveHistoryBean bean = historyAdapter.getHistoryItem(trueNum);
                    if ("1".equals(bean.getShowStatus()))
                        PointManager.getInstance().sendDotWithRid("click_history_nowlive_room|page_history", DotUtil.buildPosRidTidJson(position, bean.getRoomId(), bean.cateId));
                    else {
                        PointManager.getInstance().sendDotWithRid("click_history_notlive_room|page_history", DotUtil.buildPosRidTidJson(position, bean.getRoomId(), bean.cateId));
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.network_disconnect));
                }
            }
        });

        // Returning true consumes the long press, so no ordinary item click follows it.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int trueNum = position - (refreshListView.getRefreshableView()).getHeaderViewsCount(); //header 会占用一个;
                LiveHistoryBean liveHistoryBean = historyAdapter.getHistoryItem(trueNum);
                showDeleteOneDialog(liveHistoryBean);
                return true;
            }
        });

        // Only pull-down refresh is enabled, and further pages come from the last-item-visible
        // listener.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnLastItemVisibleListener(this);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setAdapter(historyAdapter);

    }

    /**
     * Clears both end-of-data flags so paging can run again. Offline, it shows a notification and
     * the empty state without any request.
     */
    protected void loadPage(int offset) {

        // reset flags
        lastPage = false;
        noMoreData = false;

        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_live, null);
            promptWrapper.showEmptyState();
        } else {
            promptWrapper.showLoadingState();
            if (UserInfoManger.getInstance().hasNickname()) { //登录了
                loadFromServer();
            } else {
                loadFromLocal();
            }

        }
    }

    //从服务器同步
    protected void loadFromServer() {
        // The sync callback merges the server data into HistoryManager and then goes down the same
        // local path.
        APIHelper.getInstance().syncHistory(SoraApplication.getInstance(), createSyncCallback());
    }

    /**
     * When the stored id string is empty, no request is made: the refresh ends and the list shows
     * its current, possibly empty, contents.
     */
    protected void loadFromLocal() {

        //获得本地的ID存储
        String data = HistoryManager.getInstance().getRoomIdsString();
        historyRoomIds = HistoryManager.getInstance().getRoomIds();

        if (!TextUtils.isEmpty(data)) {
            requestPage(historyList.size());
        } else {
            refreshListView.h();
            historyAdapter.notifyDataSetChanged();
            promptWrapper.showContent();
        }
    }

    /**
     * The request is skipped if one is already in flight. joinRoomIds sets nextIndex and lastPage
     * while the id string is being built.
     */
    private void requestPage(int offset) {
        //如果没有请求;
        if (!loading) {
            APIHelper.getInstance().getHistoryRooms(SoraApplication.getInstance(), joinRoomIds(historyRoomIds, offset), createPageCallback());
            loading = true;
        }
    }

    /**
     * loading is cleared in onComplete, which lets the next requestPage through.
     */
    protected DefaultListCallback createPageCallback() {
        return new DefaultListCallback<LiveHistoryBean>(getRequestTag()) {
            @Override
            public void onComplete() {
                super.onComplete();
                loading = false;
            }

            // Rooms are appended in the order returned. The adapter is notified only when the list
            // has entries, and otherwise the wrapper shows the empty message.
            @Override
            public void onSuccess(List<LiveHistoryBean> liveHistoryBeans) {
                super.onSuccess(liveHistoryBeans);
                if (lastPage) {
                    noMoreData = true;
                }
                for (LiveHistoryBean live : liveHistoryBeans) {
                    historyList.add(live);
                }


                //成功回调,如果数据是空的
                if (historyList.size() < 1) {
                    //提示无历史
                    promptWrapper.setEmptyMessage(getString(liveHistoryBeans.size() < 1 ? R.string.no_history_data : R.string.no_history_room));
                    promptWrapper.showContent();
                } else {
                    historyAdapter.notifyDataSetChanged();
                }
                refreshListView.h();
            }

            // Shows the empty state and ends the refresh while keeping the rows already loaded.
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                promptWrapper.showEmptyState();
                refreshListView.h();
                MasterLog.g(TAG, "failed:" + msg);
            }
        };
    }

    /**
     * The merge must finish before loadFromLocal reads the room ids, so the list reflects both
     * server and local history.
     */
    protected DefaultListCallback createSyncCallback() {
        return new DefaultListCallback<LiveHistoryBean>(getRequestTag()) {
            @Override
            public void onSuccess(List<LiveHistoryBean> liveHistoryBeans) {
                //更新本地的数据;
                HistoryManager.getInstance().mergeHistory(liveHistoryBeans);
                loadFromLocal();//重新从本地数据获得更新完的数据
                refreshListView.h();
            }

            @Override
            public void onFailure(String code, String msg) {
                promptWrapper.showEmptyState();
                refreshListView.h();
                MasterLog.g(TAG, "failed:" + code);
            }
        };
    }

    /**
     * Example with 45 ids: position 0 gives ids 0–19 and nextIndex 20, position 20 gives 20–39,
     * and position 40 gives 40–44 with lastPage set and nextIndex 45. Exactly 20 ids at position 0
     * also sets lastPage, since 0 + 20 ≥ 20. A position at or past the end returns an empty string
     * and sets lastPage.
     */
    private String joinRoomIds(List<String> ids, int position) {

        StringBuilder builder = new StringBuilder();
        int len = 0;
        if (position + PAGE_SIZE >= ids.size()) {
            len = ids.size();
            lastPage = true;
        } else {
            len = position + PAGE_SIZE;
        }
        nextIndex = len;

        for (int i = position; i < len; i++) {
            builder.append(ids.get(i));
            // Puts a separator between ids but none after the last one, giving "a,b,c".
            if (i != len - 1) {
                builder.append(SEPARATOR);
            }
        }
        return builder.toString();
    }

    /**
     * Asks for confirmation through showClearAllDialog before anything is cleared.
     */
    @Override
    public void clearHistory() {
        showClearAllDialog();
    }
}
