/*
 * An activity that shows a follow feed in a LoadMoreRecyclerView through TopicAdapter, with
 * pull-to-refresh and page-wise loading keyed by the last entry's feedId. getData is the single
 * request path: type 1 replaces the list and type 2 appends to it, while onCreate, pull refresh,
 * reload buttons, load-more and the footer retry all funnel into it. Responses are passed through
 * ToSpan, which copies media and subtype fields onto each entry, before they join mData. mData is
 * the same list the adapter holds, so changes to it are followed by a notify call. Three
 * full-screen views (loading, no content, no connection) are toggled so that at most one shows.
 */
package com.evmeto.yuba.sdk.newprj;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.bean.HotComments;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.sdk.baseholders.OnItemClickListener;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.RecyclerViewItemNoAnimation;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TopicActivity extends BaseFragmentActivity implements View.OnClickListener, OnItemClickListener, LoadMoreRecyclerView.OnLoadMoreListener, PullToRefreshLayout.OnPullListener {
    private LoadMoreRecyclerView mRecyclerView;
    private TopicAdapter mAdapter;
    private ArrayList<BasePostNews.BasePostNew> mData = new ArrayList<>();
    /**
     * This value is passed to getData as refreshType, where only the value 1 resets the cursor. It
     * starts at 1 and rises after each successful response, so later load-more calls use mLastId.
     */
    private int mPage = 1;
    private PullToRefreshLayout mRefreshLayout;
    private LinearLayoutManager mManager;
    private LinearLayout mViewLoading;
    private LinearLayout mViewNoContent;
    private LinearLayout mViewNoConnect;
    private ImageView mIvLoadingImage;
    private AnimationDrawable mAnimation;
    private TextView mTvConfig;
    private TextView mTvReload;
    /**
     * Set from the response's hasMore flag. Once true, append requests return at once until a
     * replacing load succeeds.
     */
    private boolean mIsEnd;
    private boolean mHasLoaded;
    /**
     * The feedId of the last entry of the latest non-empty response, sent as last_id when
     * appending.
     */
    private String mLastId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_sdk_all_topic);
        initView();
        initListener();

        // The first load replaces the list and starts from cursor 0.
        getData(1, 1);
    }

    private void initView() {
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.topic_list_recycler_view);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setItemAnimator(new RecyclerViewItemNoAnimation());
        mAdapter = new TopicAdapter(this, mData, 0);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout_message);

        mViewLoading = (LinearLayout) findViewById(R.id.sdk_currency_first_loading);
        mIvLoadingImage = (ImageView) findViewById(R.id.sdk_currency_first_loading_img);

        // The loading image's background must be an AnimationDrawable in the layout, or this cast
        // fails.
        mAnimation = (AnimationDrawable) mIvLoadingImage.getBackground();
        mAnimation.start();
        mViewNoContent = (LinearLayout) findViewById(R.id.sdk_currency_no_content);
        mViewNoConnect = (LinearLayout) findViewById(R.id.sdk_currency_no_connect);
        mTvConfig = (TextView) findViewById(R.id.sdk_currency_no_connect_config);
        mTvReload = (TextView) findViewById(R.id.sdk_currency_btn_error_reload);


    }

    private void initListener() {
        //set pull listener
        mRefreshLayout.setOnPullListener(this);
        //set item click listener
        mAdapter.setOnItemClickListener(this);
        //set load more listener
        mRecyclerView.setOnLoadMoreListener(this);
        mTvConfig.setOnClickListener(this);
        mTvReload.setOnClickListener(this);
    }

    /**
     * 获取当前显示第一个item滚动的位置
     *
     * @return
     */
    public int getScrollYDistance() {
        // The result multiplies the first visible position by that child's height, so it assumes
        // every item above is as tall as the first visible one. For example, position 3 with 200
        // px height and top at -50 gives 650.
        int position = mManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = mManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    public void onItemClick(int pos, int type) {
        // Clicks are ignored while the list is empty.
        if (mData.size() == 0) return;
        switch (type) {
            case 1:
                Toast.makeText(TopicActivity.this, "点击了:" + pos, Toast.LENGTH_SHORT).show();
                break;
            // Type -2 retries the next page as an append, the same as load-more.
            case -2:
                getData(mPage, 2);
                break;
        }

    }

    @Override
    public void onCommentSpanClick(int postion, int type, HotComments.HotComment.SubReplies subReplies) {

    }

    @Override
    public void onLoadMore() {
        // Load-more does nothing until a first page has filled mData.
        if (mData.size() == 0) return;
        getData(mPage, 2);
    }

    private void getData(final int refreshType, final int type) {
        // Appending past the end only finishes the refresh with code 1 and sends no request.
        // Replacing loads always go out.
        if (mIsEnd && type == 2) {
            mRefreshLayout.refreshFinish(1);
            return;
        }
        // The footer shows loading for the whole request. The response or failure then moves it to
        // 0 or 2.
        mAdapter.setLoadState(1);
        Map<String, String> map = new HashMap<>();


        /**
         * refresh
         */
        if (refreshType == 1) {
            // A refreshType of 1 restarts the feed from cursor 0. Any other value continues from
            // the last loaded feedId.
            map.put("last_id", "0");
        } else {
            map.put("last_id", "" + mLastId);
        }

        // The header map is derived from the endpoint path, the same query map and the method, so
        // any parameter added to map must be added before this line.
        Map<String, String> redMap = new HeaderHelper().getHeaderMap(this, "wb/v3/followfeed", map, "GET");
        RetrofitHelper.getRetrofit()
                .create(APIHelper.class)
                .followNews(redMap, map)
                .enqueue(new DefaultCallback<BasePostNews>(this) {
            @Override
            public void onResponse(BasePostNews respones) {
                mHasLoaded = true;
                if (!respones.list.isEmpty()) {
                    // The cursor only moves on a non-empty page, so an empty page keeps the
                    // previous last_id.
                    mLastId = respones.list.get(respones.list.size() - 1).feedId;
                }
                // The list is cleared only after a successful replacing response, so a failed
                // refresh keeps nothing only through the failure branch below.
                if (type == 1) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                mIsEnd = !respones.hasMore;
                // A page shorter than 20 entries, or zero total pages, ends the footer's load-more
                // display.
                if (respones.totalPage == 0 || respones.list.size() < 20)
                    mAdapter.setLoadState(0);
                // ToSpan rewrites the entries in place before they are added.
                mData.addAll(ToSpan(respones.list));
                if (mData.size() == 0) {
                    mViewNoContent.setVisibility(View.VISIBLE);
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.GONE);
                } else {
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoContent.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.GONE);
                }
                mRecyclerView.loadMoreFinish();
                // Any success moves the page counter above 1, which switches later calls to the
                // last_id cursor.
                mPage++;
                mRefreshLayout.refreshFinish(0);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                // A failed replacing load empties the list, so the no-connection view stands
                // alone.
                if (type == 1) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // A failed append keeps the loaded entries and shows the no-connection state only
                // in the footer. A failed replace shows the full-screen view.
                if (type == 2) {
                    mAdapter.setLoadState(2);
                } else {
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoContent.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshFinish(1);
            }
        });
    }

    private ArrayList<BasePostNews.BasePostNew> ToSpan(ArrayList<BasePostNews.BasePostNew> followPostCards) {
        // Media from the entry's own post is copied first. A forward then overwrites subType,
        // imglist and video with the source's values, so forwarded media wins. When the source has
        // a post, images and video come from that post.
        for (int i = 0; i < followPostCards.size(); i++) {
            //一个是转发的话题和用户，一个是自有的话题和用户
            if (followPostCards.get(i).post != null) {
                followPostCards.get(i).imglist = followPostCards.get(i).post.imglist;
                followPostCards.get(i).video = followPostCards.get(i).post.video;
            }
            if (followPostCards.get(i).sourceFeed != null) {
                if (followPostCards.get(i).sourceFeed.post != null) {
                    followPostCards.get(i).subType = followPostCards.get(i).sourceFeed.subType;
                    //如果转发的有帖子
                    followPostCards.get(i).imglist = followPostCards.get(i).sourceFeed.post.imglist;
                    followPostCards.get(i).video = followPostCards.get(i).sourceFeed.post.video;
                } else {
                    followPostCards.get(i).subType = followPostCards.get(i).sourceFeed.subType;
                    followPostCards.get(i).imglist = followPostCards.get(i).sourceFeed.imglist;
                    followPostCards.get(i).video = followPostCards.get(i).sourceFeed.video;
                }
            }
        }
        // The same list is returned, mutated, and no copy is made.
        return followPostCards;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onRefresh(final PullToRefreshLayout view) {
        // A pull always reloads from the first page, not the next one.
        localReload();
    }

    public void reload() {
        // Logged-in users get a scroll to the top and an automatic refresh from the layout.
        if (LoginUser.isLogin(this)) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        } else {
            // Without a login the list is emptied, all three state views are hidden and the
            // refresh finishes with code 1, leaving a blank list.
            mData.clear();
            mAdapter.notifyDataSetChanged();

            mViewNoContent.setVisibility(View.GONE);
            mViewLoading.setVisibility(View.GONE);
            mViewNoConnect.setVisibility(View.GONE);

            mRefreshLayout.refreshFinish(1);
        }
    }

    public void localReload() {
        if (LoginUser.isLogin(this)) {
            // The page counter is reset before the request so the cursor starts over from 0.
            mPage = 1;
            getData(mPage, 1);
        } else {
            mData.clear();
            mAdapter.notifyDataSetChanged();

            mViewNoContent.setVisibility(View.GONE);
            mViewLoading.setVisibility(View.GONE);
            mViewNoConnect.setVisibility(View.GONE);

            mRefreshLayout.refreshFinish(1);
        }
    }

    @Override
    public void onClick(View v) {

        // The config link opens a web page with the given title. The reload button acts only when
        // a network connection is present, and it restarts the loading animation before reloading.
        if (v.getId() == R.id.sdk_currency_no_connect_config) {
            Yuba.requestWebViewActivity("公告", "https://cms.example/api/v1/getCmsContent/3118");
        } else if (v.getId() == R.id.sdk_currency_btn_error_reload) {
            if (SystemUtil.isNetworkConnected(TopicActivity.this)) {
                mViewNoConnect.setVisibility(View.GONE);
                mAnimation.start();
                mViewLoading.setVisibility(View.VISIBLE);
                localReload();
            }
        }

    }

}
