/*
 * Paged list of game gift packs, one group per game, fetched PAGE_SIZE items at a time from the
 * game-center API. loadData checks the network, optionally shows the loading state, and then calls
 * requestPresents, which either restarts at offset 0 and clears the list or appends the next page.
 * Initial load, the retry button, pull-down and the adapter's refresh callback all reset, while
 * reaching the last visible item advances pageOffset and appends. presentList is the single
 * backing list shared by the adapter and the group click handler.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.ExpandableGameCenterPresentAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.GameCenterPresentBeanCallBack;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.CpsH5GameBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class GameCenterPresentActivity extends BaseBackActivity {

    /**
     * The page size sent to the API is also the threshold for the last page: a reply with fewer
     * than 8 items marks the list as finished.
     */
    public static final int PAGE_SIZE = 8;

    /**
     * The offset of the next page to request. Resets set it to 0 and each scroll to the end adds
     * PAGE_SIZE, so after two scroll-end loads it is 16.
     */
    private int pageOffset;

    @InjectView(R.id.game_center_list)
    PullToRefreshExpandableListView mPullToRefreshListView;
    private ExpandableListView expandableListView = null;

    public ListViewPromptMessageWrapper promptWrapper = null;

    public ExpandableGameCenterPresentAdapter adapter = null;
    private List<CpsH5GameBean> presentList;

    public GameCenterPresentActivity() {
        this.presentList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center_present);
        setTxt_title("礼包");
        initViews();
        PointManager.getInstance().sendDot("init_page_mobilegame_giftbag|page_mobilegame_giftbag");
    }

    private void initViews() {
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The listener is this activity, whose onPullDownToRefresh reloads from the first page
        // without the loading state.
        mPullToRefreshListView.setOnRefreshListener(this);

        expandableListView = mPullToRefreshListView.getRefreshableView();
        expandableListView.setGroupIndicator(null);
        expandableListView.setDivider(null);
        expandableListView.setDividerHeight(0);


        adapter = new ExpandableGameCenterPresentAdapter(this, expandableListView, presentList);
        mPullToRefreshListView.getRefreshableView().setAdapter(adapter);
        // a claimed gift reloads the list, so that its row holds the code 已领取 shows
        adapter.setRefreshListListener(new ExpandableGameCenterPresentAdapter.RefreshListListener() {
            @Override
            public void onRefresh() {
                loadData(false, true);
            }
        });

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                GameCenterActivity.startWithUrlAndTitle(getContext(), presentList.get(groupPosition).detailUrl, presentList.get(groupPosition).gameTitle);
                PointManager.getInstance().sendDotWithRid("click_gamec_giftbag_pic|page_mobilegame_giftbag", DotUtil.buildKeyValueJson(new String[]{
                        "game_id", presentList.get(groupPosition).gameId
                }));
                // Returning true consumes the group click, so groups do not expand or collapse on
                // tap, and tapping a group only opens the game's detail page.
                return true;
            }
        });

        // Tapping the prompt reloads from the first page with the loading state shown.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(true, true);
                    }
                }, expandableListView);

        promptWrapper.setEmptyMessage("敬请期待~");
        promptWrapper.setEmptyText(R.drawable.history_empty_icon);

        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void a() {
                // The offset is advanced before loadData runs, and the false reset flag keeps the
                // list, so the reply is appended.
                pageOffset += PAGE_SIZE;
                loadData(false, false);
            }
        });

        loadData(true, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.startPageTracking(this, "手游中心");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.endPageTracking(this, "手游中心");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadData(false, true);
    }

    /**
     * 下拉刷新时不展示Loading
     */
    protected void loadData(boolean showLoading, boolean reset) {
        // When offline, no request is sent; the user sees a notification and the empty state
        // instead.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_game_center_hot, null);
            mPullToRefreshListView.h();
            promptWrapper.showEmptyState();
        } else {
            if (showLoading) {
                promptWrapper.showLoadingState();
                // Pull is disabled while the loading state shows, and onStart turns
                // pull-from-start back on when the request begins.
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            requestPresents(reset);
        }
    }

    public void requestPresents(final boolean reset) {
        // A reset restarts paging at the first page; otherwise the current pageOffset is sent
        // unchanged.
        if (reset) {
            pageOffset = 0;
        }
        APIHelper.getInstance().getGameCenterPresents(getContext(), pageOffset, PAGE_SIZE, new GameCenterPresentBeanCallBack() {
            @Override
            public void onSuccess(Object object) {
                deliverList((List<CpsH5GameBean>)object);
            }

            @Override
            public void deliverList(List<CpsH5GameBean> list) {
                // 是否到了最后一页
                if (list == null || list.size() < PAGE_SIZE) {
                    mPullToRefreshListView.setIsLastPage(true);
                } else {
                    mPullToRefreshListView.setIsLastPage(false);
                }
                // The list is cleared only on reset, so paged replies keep the items already
                // loaded.
                if (reset) {
                    presentList.clear();
                }
                Util.addAll(list, presentList);
                adapter.notifyDataSetChanged();

                if (presentList == null || presentList.size() == 0) {
                    promptWrapper.showContent();
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                promptWrapper.showEmptyState();
            }

            @Override
            public void onStart() {
                mPullToRefreshListView.h();
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
    }

    @Override
    protected String getPageCode() {
        return "page_mobilegame_giftbag";
    }
}
