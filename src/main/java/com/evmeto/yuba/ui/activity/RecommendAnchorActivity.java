/*
 * Shows a paged list of HotAnchor entries under the title 热门小组 and opens the group of a tapped
 * entry. onCreate builds the views, wires listeners, then loads the first page. Pull-to-refresh
 * resets mPageNum to 1 and replaces the list; load-more increments mPageNum and appends. Each
 * response updates mRecommendAnchorList, the adapter's load state and which of the loading, empty
 * and error panels is visible. mPageNum is read when the request is built, so callers set it
 * before calling getRecommendAnchor.
 */
package com.evmeto.yuba.ui.activity;

import com.evmeto.yuba.bean.HttpResult;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.HotAnchor;
import com.evmeto.yuba.bean.RecommendAnchor;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.FindView;
import com.evmeto.yuba.ui.adapter.BaseAdater;
import com.evmeto.yuba.ui.adapter.RecommendAnchorAdapter;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 热门小组页面
 */

public class RecommendAnchorActivity extends BaseFragmentActivity implements View.OnClickListener, BaseAdater.OnItemEventListener, LoadMoreRecyclerView.OnLoadMoreListener, PullToRefreshLayout.OnPullListener {

    @FindView(id = "recommend_anchor_recyclerview")
    public LoadMoreRecyclerView mRecyclerView;

    @FindView(id = "iv_back")
    public ImageView mBack;

    @FindView(id = "tv_title")
    public TextView mTitle;

    @FindView(id = "recommend_anchor_refresh")
    public PullToRefreshLayout mRefreshLayout;

    private LinearLayoutManager mLinearLayoutManager;
    private RecommendAnchorAdapter mAdapter;
    /**
     * Sent as the "page" parameter; starts at 1 and changes only in onLoadMore and onRefresh.
     */
    private int mPageNum = 1;
    /**
     * Holds all loaded pages; positions from onItemEvent index into it, so it must match what the
     * adapter was last given.
     */
    private List<HotAnchor> mRecommendAnchorList;
    /**
     * 首次加载中
     */
    private LinearLayout mLoading;
    /**
     * 没有内容
     */
    private LinearLayout noContent;
    /**
     * 网络异常，点击重新加载
     */
    private LinearLayout noConnect;
    private boolean isEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_recommend_anchor);
        /**初始化数据*/
        initLocalData();
        /**初始化视图*/
        initView();
        /**初始化监听*/
        initListener();
        /**初始化网络数据*/
        initData();
    }

    private void initLocalData() {
        mRecommendAnchorList = new ArrayList<>();
    }

    private void initView() {
        setupImmerse(RecommendAnchorActivity.this);
        mTitle.setText("热门小组");
        mBack.setVisibility(View.VISIBLE);

        mAdapter = new RecommendAnchorAdapter();
        // Load-more is on from the start; the response's nextPage later sets the adapter's load
        // state.
        mAdapter.setLoadMoreEnable(true);
        mRecyclerView.setAdapter(mAdapter);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //加载动画
        mLoading = (LinearLayout) findViewById(R.id.recommend_anchor_first_footer);
        ImageView mLoadingImg = (ImageView) findViewById(R.id.recommend_anchor_loading_img);
        // The view's background must be an AnimationDrawable, or this cast fails.
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImg.getBackground();
        animationDrawable.start();
        //加载没有数据
        noContent = (LinearLayout) findViewById(R.id.recommend_anchor_no_content);
        //加载失败
        noConnect = (LinearLayout) findViewById(R.id.recommend_anchor_no_connect);

        TextView noConnectConfig = (TextView) findViewById(R.id.recommend_anchor_no_connect_config);
        TextView mReloadBtn = (TextView) findViewById(R.id.recommend_anchor_btn_reload);

        noConnectConfig.setOnClickListener(this);
        mReloadBtn.setOnClickListener(this);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mAdapter.setOnItemEventListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mRefreshLayout.setOnPullListener(this);
    }

    private void initData() {
        getRecommendAnchor(false);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            onBackPressed();
        }
        if (i == R.id.recommend_anchor_no_connect_config) {
            // Opens an in-app web page titled 公告.
            Yuba.requestWebViewActivity("公告", "https://www.portal.example/api/v1/getCmsContent/3118");
        } else if (i == R.id.recommend_anchor_btn_reload) {
            // Reload reuses the current mPageNum instead of resetting it.
            getRecommendAnchor(false);
        }
    }

    /**
     * One request path for first load, refresh, reload and load-more; isLoadMore decides whether
     * results append or replace, and which indicator is finished.
     */
    public void getRecommendAnchor(final boolean isLoadMore) {
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(mPageNum));
        Map<String, String> stringStringMap = headerHelper.getHeaderMap(this, "api/hotAnchor", params, "GET");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        Call<HttpResult<RecommendAnchor>> call = apiHelper.recommendAnchor(stringStringMap, params);
        call.enqueue(new DefaultCallback<RecommendAnchor>(RecommendAnchorActivity.this) {
            @Override
            public void onResponse(final RecommendAnchor response) {
                // A non-load-more call clears the list first, so refresh and reload replace the
                // content.
                if (!isLoadMore) {
                    mRecommendAnchorList.clear();
                }

                if (response.recommendAnchorList != null && response.recommendAnchorList.size() > 0) {
                    mRecommendAnchorList.addAll(response.recommendAnchorList);
                }

                // nextPage == 0 sets load state 1, otherwise 0; a failed load-more sets 2 below.
                mAdapter.setLoadState(response.nextPage == 0 ? 1 : 0);
                mAdapter.refreshData(mRecommendAnchorList);

                // Exactly one state is shown: the empty panel when the list is empty, otherwise
                // all three panels hidden so the list shows.
                if (mRecommendAnchorList.size() == 0) { // 没有数据
                    noContent.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    noConnect.setVisibility(View.GONE);
                } else { // 有数据

                    mLoading.setVisibility(View.GONE);
                    noContent.setVisibility(View.GONE);
                    noConnect.setVisibility(View.GONE);
                }
                // Ends only the indicator that started this request.
                if (isLoadMore) {
                    mRecyclerView.loadMoreFinish();
                } else {
                    mRefreshLayout.refreshFinish(0);
                }
            }

            @Override
            public void onFailure() {
                // An initial or refresh failure shows the error panel. A load-more failure only
                // changes the adapter's load state and keeps the loaded items.
                if (!isLoadMore) {
                    mRecommendAnchorList.clear();
                    mLoading.setVisibility(View.GONE);
                    noContent.setVisibility(View.GONE);
                    noConnect.setVisibility(View.VISIBLE);
                } else {
                    mAdapter.setLoadState(2);
                }
                mRefreshLayout.refreshFinish(1);
            }
        });
    }

    /**
     * Type 1 opens the group of the tapped entry, passing its groupId as a string. Type 100
     * retries load-more without touching mPageNum. Example: if page 3 failed, the retry asks for
     * page 3 again.
     */
    @Override
    public void onItemEvent(int position, int eventType) {
        if (eventType == 1) {
            Yuba.openGroup(RecommendAnchorActivity.this, mRecommendAnchorList.get(position).groupId + "", true);
        } else if (eventType == 100) {
            mAdapter.setLoadState(0);
            getRecommendAnchor(true);
        }
    }

    @Override
    public void onLoadMore() {
        // Increments before the request and never rolls back on failure; the type 100 retry relies
        // on this to request the same page again.
        mPageNum++;
        getRecommendAnchor(true);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Back to page 1 with replace mode, so earlier pages are dropped from the list.
        mPageNum = 1;
        getRecommendAnchor(false);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RecommendAnchorActivity.class);
        context.startActivity(intent);
    }
}
