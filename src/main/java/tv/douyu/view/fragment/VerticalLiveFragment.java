/*
 * Shows one category page of live rooms in a pull-to-refresh list and loads them page by page from
 * the API. Each request uses an offset equal to the number of rooms already held and asks for 20
 * more. The callback appends the results to liveList and rebuilds the adapter from that whole
 * list. The requesting flag blocks overlapping fetches, and needRefresh makes the next fetch clear
 * the list and start again at offset 0. initViews must run, through onViewInflated, before any
 * method that reads liveList or adapter.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.LiveVerticalGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.ThreeTypeBean;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

/**
 * the type fragment of mobile live category
 *
 */
public class VerticalLiveFragment extends BaseLazyFragment {

    // TAG
    private static final String TAG = "VerticalLiveFragment";

    /**
     * Filled by the generated injector from this id; although named as a grid, it is a list view.
     */
    @InjectView(R.id.live_list_gv)
    public PullToRefreshListView mPullRefreshGridView;

    public LiveVerticalGridAdapter adapter;
    private ListView listView;
    private ListViewPromptMessageWrapper promptWrapper;

    /**
     * Holds every room loaded so far; its size is the offset sent with the next page request, and
     * it stays null until initViews runs.
     */
    protected List<LiveBean> liveList = null;
    /**
     * Set after a fetch is issued and cleared in the callback's onComplete; while it is true,
     * requestData returns early.
     */
    private boolean requesting;
    /**
     * When true, the next request that gets past the guards clears liveList, so the offset
     * restarts at 0.
     */
    private boolean needRefresh = true;
    private int page = 1;
    private BtViewPagerModel pageModel;

    /**
     * Returns a fresh ChildLiveFragment on every call.
     */
    public static ChildLiveFragment onChangeRequested() {
        return new ChildLiveFragment();
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        return createView(inflater, group, null, R.layout.fragment_child_live);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MasterLog.c("POINT", "LiveFragment is Visiable");
        }
    }

    /**
     * Only scrolls back to the top; it does not fetch data.
     */
    public void reload() {
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * With auto loading on, only pull-down is allowed, because the last-item listener loads
     * further pages itself; otherwise both directions are enabled so the user pulls up to load
     * more.
     */
    private void updateRefreshMode() {
        if (Config.getInstance(getActivity()).isAutoListLoading()) {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * Expects a data index that is already adjusted for header rows, and launches the player with
     * that room's id and vertical source.
     */
    private void openLive(int pos) {

        MobilePlayerActivity.launchRoom(getActivity(), liveList.get(pos).getId(), liveList.get(pos).getVertical_src());
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A fresh flag on the page model is consumed by setting it false, so this reload happens
        // once; rooms are dropped and refetched from offset 0 with the loading state shown.
        if (getViewPagerModel() != null && getViewPagerModel().isfresh()) {

            pageModel = getViewPagerModel();
            pageModel.setIsfresh(false);
            needRefresh = true;
            liveList.clear();
            adapter.notifyDataSetChanged();

            requestData(true);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        needRefresh = true;
        requestData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        requestData(false);
    }


    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        initViews();
        if (getViewPagerModel() != null) {
            pageModel = getViewPagerModel();
            pageModel.setIsfresh(false);
            needRefresh = true;
            liveList.clear();
            adapter.notifyDataSetChanged();
        }

    }

    protected void initViews() {
        liveList = new ArrayList<LiveBean>();
        adapter = new LiveVerticalGridAdapter(getActivity());

        listView = mPullRefreshGridView.getRefreshableView();
        // Tapping the prompt retries with a full reload and shows the loading state.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needRefresh = true;
                requestData(true);
            }
        }, mPullRefreshGridView.getRefreshableView());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // ListView positions count header rows; with one header, tapping the first room
                // gives 1, which becomes index 0.
                pos -= listView.getHeaderViewsCount();
                // The offline notice appears only when the host is MainActivity; in any other host
                // the room opens even while offline.
                if (!SoraApplication.getInstance().isNetworkConnected() && getActivity() != null
                        && getActivity() instanceof MainActivity) {
                    NiftyNotification.getInstance().show(getActivity(), "网络断开", R.id
                            .notify_live_one_level, null);
                } else {
                    openLive(pos);
                }
            }
        });
        mPullRefreshGridView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        // The mode is re-read on each event, so a change to the auto-load setting
                        // takes effect without rebuilding the view.
                        updateRefreshMode();
                        if (Config.getInstance(getActivity()).isAutoListLoading()) {
                            requestData(false);
                        }
                    }
                });
        updateRefreshMode();
        // The fragment itself receives the pull callbacks, handled by onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullRefreshGridView
                .setOnRefreshListener(VerticalLiveFragment.this);

        listView.setAdapter(adapter);
    }


    protected void requestData(boolean reseted) {
        if (reseted) {
            promptWrapper.showLoadingState();
        }

        // The connection check comes before the requesting guard, so going offline always ends the
        // refresh indicator and shows the empty state.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_live, null);
            mPullRefreshGridView.h();
            promptWrapper.showEmptyState();
            return;
        }

        if (requesting) return;

        // The clear happens only after the guard, so a call rejected while another fetch is
        // running keeps needRefresh true for the next call.
        if (needRefresh) {
            liveList.clear();
            needRefresh = false;
        }

        pageModel = getViewPagerModel();
        // Without a page model nothing is fetched, and requesting stays false.
        if (pageModel == null) {
            return;
        }
        // Only the page whose title equals this literal uses the unfiltered list call; every other
        // page fetches by its category id.
        if (TextUtils.equals(pageModel.getTitle(), "全部")) {
            APIHelper.getInstance().fetchLiveList(getActivity(), liveList.size(), 20, pageModel.getPageID(), createLiveCallback());
        } else {
            APIHelper.getInstance().fetchLiveListByCategory(getActivity(), liveList.size(), 20, pageModel.getPageID(), createLiveCallback());
        }

        requesting = true;
    }

    /**
     * Fetches sub-types for the current page id; a non-empty result goes to the adapter with that
     * id, and a null or empty result clears them. The adapter is redrawn in both cases.
     */
    private void loadCategories() {
        APIHelper.getInstance().fetchCategories(getActivity(), pageModel.getPageID(), new DefaultListCallback<ThreeTypeBean>(getHandler(), true) {
            @Override
            public void onSuccess(List<ThreeTypeBean> threeTypeBeans) {
                super.onSuccess(threeTypeBeans);
                if (threeTypeBeans != null && !threeTypeBeans.isEmpty()) {
                    adapter.setThreeTypes(toArrayList(threeTypeBeans), pageModel.getPageID());
                } else {
                    adapter.setThreeTypes(null, null);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    private DefaultListCallback createLiveCallback() {
        return new DefaultListCallback<LiveBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                requesting = false;
                mPullRefreshGridView.h();
            }

            @Override
            public void onSuccess(List<LiveBean> beans) {
                super.onSuccess(beans);
                // The child count is parsed with NumberUtils; a count above zero loads categories,
                // except on the unfiltered page.
                if (NumberUtils.toInt(getViewPagerModel().getIsChilds()) > 0) {
                    if (!TextUtils.equals(pageModel.getTitle(), "全部")) {
                        loadCategories();
                    }
                } else {
                    adapter.setThreeTypes(null, null);
                }
                Util.addAll(beans, liveList);
                if (liveList.size() < 1)
                    promptWrapper.showEmptyMessage(getString(R.string.no_data));
                // liveList builds up across pages, so the adapter is emptied and refilled from the
                // whole list to avoid duplicate rows.
                adapter.clearLiveList();
                adapter.appendLiveList(liveList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.g("tag", "msg:" + msg);
                adapter.notifyDataSetChanged();
                promptWrapper.showEmptyState();
            }
        };
    }

    /**
     * Copies the elements one by one into a new ArrayList.
     */
    public ArrayList<ThreeTypeBean> toArrayList(List<ThreeTypeBean> typeBeans) {
        ArrayList<ThreeTypeBean> result = new ArrayList<ThreeTypeBean>();
        for (ThreeTypeBean typeBean : typeBeans) {
            result.add(typeBean);
        }
        return result;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        if (getViewPagerModel() != null && TextUtils.equals(getViewPagerModel().getTitle(), "全部")) {
            if (liveList.isEmpty()) {
                needRefresh = true;
                requestData(true);
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // An empty list triggers a full reload; if rooms are held but the adapter was emptied, for
        // example by onDestroyView, it is refilled without a network call.
        if (liveList.isEmpty()) {
            needRefresh = true;
            requestData(true);
        } else if (adapter.getCount() == 0 && !liveList.isEmpty()) {
            adapter.appendLiveList(liveList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.clearLiveList();
        adapter.notifyDataSetChanged();
    }
}
