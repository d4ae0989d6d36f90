/*
 * Shows a pageable list of live rooms for one category tab and opens the tapped room in a player.
 * initViews builds the list, adapter, retry prompt and listeners. requestLiveList then asks for 20
 * rooms at a time, with the current list size as the offset. The callback from createListCallback
 * appends each page, refills the adapter and, in onComplete, clears the isLoading guard.
 * isFirstPage makes the next request that goes out clear the list first; pull-down, the retry
 * prompt and a fresh category set it.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.ThreeeTypeLiveAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.ThreeTypeBean;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class ChildLiveFragment extends BaseLazyFragment {

    private static final String TAG = "ChildLiveFragment";
    /**
     * Rooms loaded so far for the current category, in load order; its size is the offset of the
     * next request. It stays null until initViews creates it.
     */
    protected List<LiveBean> liveList = null;
    /**
     * Bound by ChildLiveFragment$$ViewInjector from R.id.live_list_gv.
     */
    @InjectView(R.id.live_list_gv)
    public PullToRefreshListView mPullRefreshGridView;
    public ListViewPromptMessageWrapper promptWrapper;
    private ListView listView;
    public ThreeeTypeLiveAdapter liveAdapter;
    /**
     * True from the moment a page request is sent until its callback's onComplete runs. While it
     * is true, requestLiveList sends nothing, so a scroll trigger and a pull at once can't fetch
     * the same offset twice.
     */
    private boolean isLoading;
    /**
     * When true, the next request that is actually sent clears liveList and so starts at offset 0;
     * requestLiveList then sets it back to false.
     */
    private boolean isFirstPage = true;
    /**
     * The tab's pager model. requestLiveList re-reads it from getViewPagerModel on each call, and
     * it supplies the page id, title and child count used by the requests and callbacks.
     */
    private BtViewPagerModel currentCategory;

    private int pageNumber = 1;


    public static ChildLiveFragment newInstance() {
        return new ChildLiveFragment();
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_child_live);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {

            MasterLog.c("POINT", "LiveFragment is Visiable");
        }

    }

    /**
     * Scrolls the list back to the top.
     */
    public void reload() {
        // Does nothing if called before initViews has set listView.
        if (listView != null)
            listView.smoothScrollToPosition(0);
    }

    /**
     * update refresh mode
     */
    private void updateRefreshMode() {
        // With auto loading on, only pulling from the start is allowed, because the end-of-list
        // listener fetches more by itself. Otherwise both directions are enabled, so pulling up
        // loads the next page.
        if (Config.getInstance(getActivity()).isAutoListLoading()) {
            mPullRefreshGridView.setMode(Mode.PULL_FROM_START);
        } else {
            mPullRefreshGridView.setMode(Mode.BOTH);
        }
    }

    /**
     * A room whose isVertical is "1" opens in the mobile player with its vertical source. Any
     * other room opens in PlayerActivity with the tab's category id and top-level title. A null
     * entry opens nothing.
     */
    private void openLiveRoom(int pos) {
        // pos is the list view's position less its header rows, so it indexes liveList.
        LiveBean clickBean = liveList.get(pos);
        if (clickBean != null) {
            if (TextUtils.equals("1", clickBean.getIsVertical())) {
                MobilePlayerActivity.start(getActivity(), clickBean.getId(), clickBean.getVertical_src());
            } else {
                PlayerActivity.start(getActivity(), clickBean.getId(),
                        getViewPagerModel().getCateId(), getViewPagerModel().getOneLevelTitle());
            }
        }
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
        // Only a model flagged fresh reloads here. The flag is cleared first so later calls skip
        // it, and the list is emptied and redrawn before the request so the old rooms don't stay
        // on screen while loading. This needs liveList and liveAdapter from initViews.
        if (getViewPagerModel() != null) {
            if (getViewPagerModel().isfresh()) {
                currentCategory = getViewPagerModel();
                currentCategory.setIsfresh(false);
                isFirstPage = true;
                liveList.clear();
                liveAdapter.notifyDataSetChanged();
                requestLiveList(true);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Pull-down restarts from the first page; the list is cleared only if the request is
        // actually sent.
        isFirstPage = true;
        requestLiveList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);

        // Pull-up appends rooms: with 40 rooms loaded, the request asks for 20 starting at offset
        // 40.
        requestLiveList(false);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // initViews creates liveList and liveAdapter, which the steps below use.
        initViews();

        // Takes the tab's category, clears its fresh flag and empties the list, so the adapter
        // starts blank with the right pager model. No request is sent here; the shown paths that
        // load are onLazyLoad, onPostCreate, the retry prompt and the pull and end-of-list
        // listeners.
        if (getViewPagerModel() != null) {
            currentCategory = getViewPagerModel();
            currentCategory.setIsfresh(false);
            isFirstPage = true;
            liveList.clear();

            liveAdapter.setPagerModel(currentCategory);
            liveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call replaces liveList and liveAdapter, so rooms loaded before are dropped. The adapter
     * is attached last, after every listener is set.
     */
    protected void initViews() {

        this.liveList = new ArrayList<LiveBean>();
        this.liveAdapter = new ThreeeTypeLiveAdapter(getActivity());

        listView = mPullRefreshGridView.getRefreshableView();

        // Tapping the prompt retries from the first page and shows the loading state.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstPage = true;
                requestLiveList(true);
            }
        }, mPullRefreshGridView.getRefreshableView());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts header rows too, so subtracting them maps it onto
                // liveList: with one header, position 1 becomes index 0.
                position -= listView.getHeaderViewsCount();

                if (liveList != null && liveList.size() >= 1) {
                    MasterLog.c("v2.0-dot", "The room id is " + liveList.get(position).getId());
                }

                // Only when offline and hosted by MainActivity does a notification replace opening
                // the room; in every other case the room opens.
                if (!SoraApplication.getInstance().isNetworkConnected() && getActivity() != null && getActivity() instanceof MainActivity) {
                    NiftyNotification.getInstance().show(getActivity(), "网络断开", R.id.notify_live_one_level, null);
                } else {
                    openLiveRoom(position);
                }
            }
        });

        mPullRefreshGridView
                .setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

                    @Override
                    public void a() {
                        // The mode is reapplied on each call so a changed auto-loading setting
                        // takes effect. The next page is fetched here only with auto loading on;
                        // otherwise the user pulls up.
                        updateRefreshMode();

                        if (Config.getInstance(getActivity())
                                .isAutoListLoading()) {
                            requestLiveList(false);
                        }
                    }
                });

        // Sets the starting mode before the refresh listener is attached.
        updateRefreshMode();
        mPullRefreshGridView.setOnRefreshListener(this);
        listView.setAdapter(liveAdapter);
    }


    /**
     * Asks for the sub-category types of the current page id and gives them to the adapter with
     * that page id. A null or empty result sets the types to null, and the adapter is redrawn in
     * both cases.
     */
    private void loadSubCategories() {
        MasterLog.f("dsadasd", "pageID：" + currentCategory.getPageID() + "__" + currentCategory.getTitle());
        APIHelper.getInstance().requestThreeTypeList(getActivity(), currentCategory.getPageID(), new DefaultListCallback<ThreeTypeBean>(this.getHandler(), true) {

            @Override
            public void onSuccess(List<ThreeTypeBean> list) {
                super.onSuccess(list);


                if (list != null && !list.isEmpty()) {
                    liveAdapter.setTypes(toArrayList(list), currentCategory.getPageID());
                } else {
                    liveAdapter.setTypes(null, currentCategory.getPageID());
                }
                liveAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }

        });
    }


    /**
     * showEmptyPrompt only decides whether the loading state is shown first. Offline, it shows a
     * notification, calls h on the refresh view and shows the empty state, and isLoading is left
     * unchanged. Online and idle, it asks for 20 rooms from offset liveList.size(): the all-rooms
     * endpoint is used when the title is "全部", the category endpoint otherwise. If the model is
     * null, the list may be cleared but no request goes out and isLoading stays false.
     */
    protected void requestLiveList(boolean showEmptyPrompt) {

        if (showEmptyPrompt) {
            promptWrapper.showLoadingState();
        }

        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_live, null);
            mPullRefreshGridView.h();
            promptWrapper.showEmptyState();
        } else if (!isLoading) {

            // Clearing happens only after the isLoading check, so a pull-down during a pending
            // request keeps isFirstPage true until a request is really sent.
            if (isFirstPage) {
                liveList.clear();
                isFirstPage = false;
            }
            currentCategory = getViewPagerModel();
            if (currentCategory != null) {
                if (TextUtils.equals(currentCategory.getTitle(), "全部")) {
                    APIHelper.getInstance().requestAllLiveList(getActivity(), liveList.size(), 20, currentCategory.getPageID(), createListCallback());
                } else {
                    APIHelper.getInstance().requestCategoryLiveList(getActivity(), liveList.size(), 20, currentCategory.getPageID(), createListCallback());
                }

                // Set only once a request has gone out; onComplete sets it back to false.
                isLoading = true;
            }
        }
    }

    /**
     * Each request gets a new callback built with the fragment's handler.
     */
    private DefaultListCallback createListCallback() {
        return new DefaultListCallback<LiveBean>(this.getHandler()) {

            @Override
            public void onComplete() {
                super.onComplete();
                // Clears the guard so the next request can be sent.
                isLoading = false;
                mPullRefreshGridView.h();
            }

            @Override
            public void onSuccess(List<LiveBean> list) {
                super.onSuccess(list);

                // A category whose child count parses above zero loads its sub-category types,
                // unless its title is "全部". A category without children has its types set to null.
                if (NumberUtils.toInt(getViewPagerModel().getIsChilds()) > 0) {
                    if (!TextUtils.equals(currentCategory.getTitle(), "全部"))
                        loadSubCategories();
                } else {
                    liveAdapter.setTypes(null, currentCategory.getPageID());
                }

                // The page is appended, then the adapter is emptied and refilled from the whole
                // liveList, so after each page it holds the same rooms in the same order.
                liveList.addAll(list);

                // The empty message shows only when no rooms are loaded at all, not when a later
                // page comes back empty.
                if (liveList.size() < 1) {
                    promptWrapper.showEmptyMessage(getString(R.string.no_data_video));
                }
                liveAdapter.clearBeans();
                liveAdapter.addBeans(liveList);
                liveAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.g("tag", "msg:" + msg);
                // On failure the rooms already loaded stay, and the prompt shows the empty state.
                liveAdapter.notifyDataSetChanged();

                promptWrapper.showEmptyState();
            }
        };
    }


    /**
     * Copies the elements into a new ArrayList in the same order. The caller passes only non-null,
     * non-empty lists.
     */
    public ArrayList<ThreeTypeBean> toArrayList(List<ThreeTypeBean> list) {
        ArrayList<ThreeTypeBean> arrayList = new ArrayList<>();
        for (ThreeTypeBean bean : list) {
            arrayList.add(bean);
        }
        return arrayList;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (getViewPagerModel() != null) {
            if (TextUtils.equals(getViewPagerModel().getTitle(), "全部") && liveList.isEmpty()) {
                requestLiveList(true);
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Refills the adapter from liveList when the adapter is empty but rooms are still held, as
        // after onDestroyView; otherwise it only redraws.
        if (liveAdapter.getCount() == 0 && !liveList.isEmpty()) {
            liveAdapter.addBeans(liveList);
            liveAdapter.notifyDataSetChanged();
        } else {
            liveAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the adapter but leaves liveList as it is.
        liveAdapter.clearBeans();
        liveAdapter.notifyDataSetChanged();
    }
}
