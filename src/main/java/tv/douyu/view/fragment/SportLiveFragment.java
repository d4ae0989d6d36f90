/*
 * Shows a pull-to-refresh grid of live rooms whose items open a web room page. onViewInflated
 * calls onPageEnd to build the list, adapter, prompt wrapper and listeners, then calls
 * loadData(true) for the first page. loadData skips the request while one is in flight, clears
 * liveList once when resetList is set, and requests 20 rooms starting at liveList.size(), so the
 * list length serves as the paging offset. The callback adds the results, clears the loading flag
 * in onComplete and shows the empty or error state. getPageName picks the pull mode from the
 * auto-list-loading setting, and that setting also decides whether reaching the last item loads
 * more.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.LiveGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class SportLiveFragment extends SoraFragment
{

    private static final String TAG = "SportLiveFragment";
    private GridView gridView;
    @InjectView(R.id.live_list_gv)
    public PullToRefreshGridView mPullRefreshGridView;
    private LiveGridAdapter adapter;
    private ListViewPromptMessageWrapper promptWrapper;
    /**
     * True from issuing a request until the callback's onComplete runs. It stops pull, retry and
     * last-item events from starting a second request.
     */
    private boolean loading;


    @InjectView(R.id.rl_mainlayout)
    public RelativeLayout rl_mainlayout;
    /**
     * The list handed to LiveGridAdapter. Its size is where the next request starts: for example,
     * with 40 rooms held, the next request starts at 40.
     */
    protected List<LiveBean> liveList = null;
    /**
     * Starts true so the first loadData clears before requesting. The pull-down handler and the
     * retry click set it again.
     */
    private boolean resetList = true;

    /**
     * Static factory that returns a new instance with no arguments set.
     */
    public static SportLiveFragment onChangeRequested()
    {
        return new SportLiveFragment();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return createView(inflater, container, null, R.layout.fragment_qie_live);
    }

    /**
     * Only scrolls the grid back to position 0 when it exists. No data is requested.
     */
    public void reload()
    {
        if (gridView != null)
        {
            gridView.smoothScrollToPosition(0);
        }
    }

    private void getPageName()
    {
        // With auto loading on, pull-up is off because the last-item listener fetches the next
        // page. Otherwise BOTH lets a pull-up fetch it.
        if (Config.getInstance(getActivity()).isAutoListLoading())
        {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        else
        {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        }

    }

    private void openRoom(int position)
    {
        // The tap position is used directly as the liveList index. A null entry leaves the tap
        // ignored.
        LiveBean liveBean = liveList.get(position);
        if (liveBean != null)
        {
            ShareRoomInfo shareRoomInfo = ShareRoomInfo.getShareRoomInfo(liveBean);
            // Replaces room_src with the configured H5 base plus the room id and a from=dy query.
            // For example, id 123 gives the base followed by "123?from=dy".
            shareRoomInfo.room_src = AppConfig.getInstance().getQieH5() + liveBean.getId() + "?from=dy";
            SportRoomWebActivity.start13(getActivity(), shareRoomInfo);
        }
    }

    /**
     * These lifecycle overrides, through onPostCreate, only call through to SoraFragment.
     */
    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView)
    {
        super.onPullDownToRefresh(refreshView);
        // A pull-down restarts from the first room. Passing false skips showLoadingState, so the
        // grid stays visible during the pull.
        resetList = true;
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView)
    {
        super.onPullUpToRefresh(refreshView);
        // A pull-up leaves resetList alone, so the request starts after the rooms already held.
        loadData(false);
    }

    @Override
    protected void onViewInflated()
    {
        super.onViewInflated();
        // onPageEnd must run first, because loadData uses promptWrapper and liveList, which
        // onPageEnd creates.
        onPageEnd();
        loadData(true);
    }

    protected void onPageEnd()
    {
        liveList = new ArrayList<>();
        adapter = new LiveGridAdapter(getActivity(), liveList);
        gridView = mPullRefreshGridView.getRefreshableView();

        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetList = true;
                loadData(true);
            }
        }, mPullRefreshGridView.getRefreshableView());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                // The offline notice appears only when the host is MainActivity. In any other host
                // the room opens even when offline.
                if (!(SoraApplication.getInstance().isNetworkConnected()) && getActivity() != null
                        && getActivity() instanceof MainActivity)
                {
                    NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_sport_live, null);
                }
                else
                {
                    openRoom(position);
                }
            }
        });

        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
        {
            @Override
            public void a()
            {
                // Reading the setting on every event means a changed preference switches both the
                // pull mode and the auto fetch at the next last-item event.
                getPageName();
                if (Config.getInstance(getActivity()).isAutoListLoading())
                {
                    loadData(false);
                }
            }
        });

        getPageName();
        // The fragment itself receives the pull callbacks in onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullRefreshGridView.setOnRefreshListener(this);
        gridView.setAdapter(adapter);
    }

    protected void loadData(boolean refreshList)
    {
        // Only the first load and the retry click pass true.
        if (refreshList)
        {
            promptWrapper.showLoadingState();
        }

        // When offline, neither resetList nor loading changes, so a pending reset still clears the
        // list on the next connected call.
        if (!(SoraApplication.getInstance().isNetworkConnected()))
        {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_sport_live, null);
            mPullRefreshGridView.h();
            promptWrapper.showEmptyState();
        }
        else if (!loading)
        {
            // Clearing before the request makes liveList.size() 0, so this request starts at the
            // first room.
            if (resetList)
            {
                liveList.clear();
                resetList = false;
            }
            APIHelper.getInstance().getLiveList(getActivity(), liveList.size(), 20, createCallback());
            loading = true;
        }
    }

    private DefaultListCallback createCallback()
    {
        return new DefaultListCallback<LiveBean>(getHandler())
        {
            @Override
            public void onComplete()
            {
                super.onComplete();
                // Clearing the flag here is what lets the next loadData send a request again.
                loading = false;
                mPullRefreshGridView.h();
            }

            @Override
            public void onSuccess(List<LiveBean> list)
            {
                super.onSuccess(list);
                Util.appendList(list, liveList);
                // Shows no_data only when no rooms are held at all, so an empty later page keeps
                // the existing grid.
                if (liveList.size() < 1)
                {
                    promptWrapper.showEmptyMessage(getString(R.string.no_data));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg)
            {
                super.onFailure(code, msg);
                MasterLog.g("tag", "msg:" + msg);
                adapter.notifyDataSetChanged();
                // A failure keeps whatever rooms are held and switches the prompt wrapper to its
                // empty state.
                promptWrapper.showEmptyState();
            }
        };
    }
}
