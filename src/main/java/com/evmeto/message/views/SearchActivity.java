/*
 * Searches for a contact by key and opens the first match's zone page. A search starts in
 * onHistoryItemEvent with event type 0, reached from the header view and from the reload button.
 * After 200 ms it shows loading and asks SearchPresenter, which answers through onSearchSuccess or
 * onSearchFail. The presenter also keeps the search history that SearchHeadView shows, refreshed
 * through querySearchHistory. Once back is pressed, mHasBack makes later results be ignored. The
 * activity also observes ConversationEvent so it can hide the keyboard on request.
 */
package com.evmeto.message.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.adapter.SearchAdapter;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.bean.SearchUser;
import com.evmeto.message.event.ConversationEvent;
import com.evmeto.message.event.UserInfoEvent;
import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.presenter.SearchPresenter;
import com.evmeto.message.presenter.iview.SearchView;
import com.evmeto.message.utils.SystemUtil;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.FrameLayoutWithImmListener;
import com.evmeto.message.widget.LoadMoreRecyclerView;
import com.evmeto.message.widget.searchview.SearchHeadView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 搜索联系人
 */
public class SearchActivity extends BaseActivity implements BaseAdater.OnItemEventListener, SearchView,
        SearchHeadView.OnSearchListener, Observer {
    private SearchHeadView mSearchHeaderView;
    private SearchAdapter mSearchAdapter;
    private LoadMoreRecyclerView mRecyclerView;
    private SearchPresenter mSearchPresenter;
    private FrameLayoutWithImmListener mFlSearch;
    private LinearLayout mEmptyView;
    private LinearLayout mErrorView;
    private TextView mReLoad;
    /**
     * Holds the last key submitted, so the reload button can run the same search again.
     */
    private String mSearchKey;
    /**
     * Set in onBackPressed. Both result callbacks check it and do nothing once the activity is
     * closing.
     */
    private boolean mHasBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_search);
        setStatusBarImmerse(this);
    }

    @Override
    protected void initLocalData() {
        // This registration is matched by deleteObserver in onDestroy. Without it, the
        // ConversationEvent singleton would keep a reference to this activity after it is
        // destroyed.
        ConversationEvent.getInstance().addObserver(this);
        mSearchPresenter = new SearchPresenter();
        mSearchPresenter.attachActivity(this);
        // initView fills the header from getHistoryList, so this query has to have run before
        // then.
        mSearchPresenter.querySearchHistory(5);
    }

    @Override
    protected void initView() {
        initOtherView();
        mSearchHeaderView = (SearchHeadView) findViewById(R.id.view_search_header);
        mSearchHeaderView.refresh(mSearchPresenter.getHistoryList());

        mFlSearch = (FrameLayoutWithImmListener) findViewById(R.id.fl_search);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_search);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchAdapter = new SearchAdapter();
        mSearchAdapter.setLoadMoreEnable(false);
        mRecyclerView.setAdapter(mSearchAdapter);

        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchHeaderView.showSearchBg();
            }
        }, 150);
    }

    private void initOtherView() {
        mEmptyView = (LinearLayout) findViewById(R.id.ll_no_data);
        ((ImageView) findViewById(R.id.iv_load_nodata)).setBackground(getResources().getDrawable(R.drawable.im_nodata));
        ((TextView) findViewById(R.id.tv_load_nodata)).setText(getResources().getString(R.string.im_search_no_friend));
        ((TextView) findViewById(R.id.tv_load_nodata_description)).setText(getResources().getString(R.string
                .im_search_change));
        findViewById(R.id.tv_load_nodata_button).setVisibility(View.GONE);

        mErrorView = (LinearLayout) findViewById(R.id.rl_load_failed);
        mReLoad = (TextView) findViewById(R.id.tv_reload);
    }

    @Override
    protected void initListener() {
        mReLoad.setOnClickListener(this);
        mSearchHeaderView.setOnSearchListener(this);
        mSearchAdapter.setOnItemEventListener(this);
        // Touching the result list hides the keyboard. Returning false leaves the event
        // unconsumed, so scrolling and item taps still reach the list.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideSoftInput(v);
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Ties the search background to the keyboard: shown while the input method is up, hidden
        // when it goes down. The listener is set again on every onStart.
        mFlSearch.setOnImmListener(new FrameLayoutWithImmListener.ImmChangeListener() {
            @Override
            public void onShow() {
                mSearchHeaderView.showSearchBg();
            }

            @Override
            public void onHide() {
                mSearchHeaderView.hideSearchBg();
            }
        });
    }

    @Override
    public void onSearchSuccess(List<SearchUser> searchUserList) {
        // A result that arrives after back was pressed is dropped entirely, including hiding the
        // loading indicator.
        if (!mHasBack) {
            hideLoading();
            // With at least one match there is no result list to browse. The user's info is
            // requested and the zone of the first entry, index 0, is opened directly.
            if (searchUserList.size() > 0) {
                mSearchHeaderView.hideSoftInput();
                UserInfoEvent.getInstance().getUserInfo2NetWork(searchUserList.get(0).fid);
                MessageHelper.startZone(SearchActivity.this, searchUserList.get(0).fid, true, 5);
                // The history row is refreshed one second later, not at once.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSearchHeaderView.refresh(mSearchPresenter.getHistoryList());
                    }
                }, 1000);
            }
            mSearchHeaderView.hideSearchBg();
            // For example, 0 results makes the empty view VISIBLE, and 1 or more hides it.
            mEmptyView.setVisibility(searchUserList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onSearchFail(int code) {
        if (!mHasBack) {
            hideLoading();
            mErrorView.setVisibility(View.VISIBLE);
            ToastUtil.showNoConnMessage(code);
        }
    }

    @Override
    public void onItemEvent(int position, int eventType) {
        // Repeated taps are ignored before any position is read.
        if (isRepeatClick()) {
            return;
        }
        // Position 0 is never a result. Result rows map to index position - 1 in the presenter's
        // result list, so position 3 reads entry 2.
        if (position >= 1) {
            final String fid = mSearchPresenter.getResultList().get(position - 1).fid;
            // Event type 1 hides the keyboard and opens FriendAddedActivity 100 ms later. Event
            // type 2 fetches user info and opens the zone page. Other types do nothing.
            if (eventType == 1) {
                mSearchHeaderView.hideSoftInput();
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FriendAddedActivity.start(SearchActivity.this, fid, 2);
                    }
                }, 100);
            } else if (eventType == 2) {
                UserInfoEvent.getInstance().getUserInfo2NetWork(fid);
                MessageHelper.startZone(SearchActivity.this, fid, true, 5);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reload) {
            // Reload replays the stored key as a type-0 search event. It clears the error view and
            // searches again.
            onHistoryItemEvent(mSearchKey, 0);
        }
    }

    @Override
    public void onHistoryItemEvent(final String searchKey, int eventType) {
        // Event type 0 runs a search and type 1 deletes that history entry. Both views are cleared
        // first, so only the outcome of this search decides what shows.
        if (eventType == 0) {
            mSearchKey = searchKey;
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            // When offline, no search is sent. The error view and a toast appear instead, yet the
            // key is still recorded in history below.
            if (SystemUtil.isNetworkConnected(this)) {
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                        mSearchAdapter.setSearchKey(searchKey);
                        mSearchPresenter.doSearch(searchKey);
                    }
                }, 200);
            } else {
                mErrorView.setVisibility(View.VISIBLE);
                ToastUtil.showMessage(getString(R.string.im_connect_error));
            }
            // The history is updated and then queried again each time a search is submitted.
            mSearchPresenter.refreshSearchHistory(searchKey);
            mSearchPresenter.querySearchHistory(5);
        } else if (eventType == 1) {
            mSearchPresenter.deleteSearchHistory(searchKey);
        }
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onTouch() {

    }

    @Override
    public void onBackPressed() {
        // This is set before super.onBackPressed, so any result that arrives while the activity
        // finishes sees the flag.
        mHasBack = true;
        Util.hideSoftInput(mSearchHeaderView);
        super.onBackPressed();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        ConversationEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guards against a pause that comes before initView has assigned the header.
        if (mSearchHeaderView != null) {
            mSearchHeaderView.hideSoftInput();
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Only ConversationEvent notifications whose argument is an RxBus of type HIDE_SOFT_INPUT
        // act here. Every other notification is ignored.
        if (observable instanceof ConversationEvent) {
            if (arg != null && arg instanceof RxBus) {
                RxBus rxBus = (RxBus) arg;
                if (rxBus.cType == ConversationEvent.Type.HIDE_SOFT_INPUT) {
                    Util.hideSoftInput(mSearchHeaderView);
                }
            }
        }
    }
}
