/*
 * Shows the hot comments of one feed in a pull-to-refresh list with paged loading. onCreate
 * registers a login/logout receiver, reads the feed id, wires the views and fetches page 1. Later
 * pages come from the list's load-more callback; page 1 is fetched again by a pull, a reload tap
 * or a login change. Every fetch goes through getDynamicComment, which shares page and isLoadMore
 * with those callbacks and drives the loading, empty and no-connect views plus the adapter's
 * footer state. Results from child screens update the adapter in place, and finish hands the
 * adapter's comment list back to the caller.
 */
package com.evmeto.yuba.sdk.dynamicpostchildviews.hotposts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import air.tv.douyu.king.Manifest;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.DynamicAllCommentBean;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evmeto.yuba.bean.DynamicDetail;
import com.evmeto.yuba.bean.DynamicSubRepliesBean;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.sdk.dynamicpostchildviews.floorposts.FloorPostActivity;
import com.evmeto.yuba.sdk.personalspaces.zonedynamics.ZonePageDelCommit;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastDialog;
import com.evmeto.yuba.widget.DynamicDetailShareDialog;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;
import com.evtaria.content.parser.ContentParserImpl;
import com.evtaria.content.utils.SpannableParserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicDetailsActivityCopy extends BaseFragmentActivity implements View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener, PullToRefreshLayout.OnPullListener {
    private LoadMoreRecyclerView commentRecyclerView;
    private ImageView mBack;
    private LinearLayout loading, noContent;
    private DynamicCommentAdapterCopy dynamicCommentAdapter;
    private PullToRefreshLayout pullToRefreshLayout;
    private boolean isRefresh, mIsEnd;
    private MyBroadcastReceiver mReceiver;
    private ToastDialog toastDialog;
    private ZonePageDelCommit mDelDialog;
    private DynamicDetail dynamicDetail;
    private LinearLayout mViewLoading;
    private LinearLayout mViewNoContent;
    private LinearLayout mViewNoConnect;
    private String feedID;
    private ContentParserImpl mContentParser;
    private AnimationDrawable animation;
    private DynamicDetailShareDialog shareDialog;
    /**
     * Next page to request, starting at 1; it is incremented only after a successful response, so
     * a failed request retries the same page.
     */
    private int page = 1;
    /**
     * Whether more pages remain; cleared once page passes totalPage in a response.
     */
    private boolean isLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.douyusdk.login");
        filter.addAction("com.douyusdk.logout");
        mReceiver = new MyBroadcastReceiver();
        // The receiver is registered with a permission, so only senders holding it are delivered
        // to it.
        registerReceiver(mReceiver, filter, Manifest.permission.APP_BROADCAST, null);
        setContentView(R.layout.yb_activity_hot_post);
        // Read before ininView because the adapter and every request need the feed id.
        feedID = getIntent().getStringExtra("feed_id");
        ininView();
        initData();
    }

    private void ininView() {
        pullToRefreshLayout = findViewById(R.id.dynamic_hot_post_refresh);
        // Pull-up is off, so later pages come only through the list's own load-more callback.
        pullToRefreshLayout.setPullUpEnable(false);
        pullToRefreshLayout.setOnPullListener(this);
        commentRecyclerView = findViewById(R.id.dynamic_hot_post_recycler_view);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dynamicCommentAdapter = new DynamicCommentAdapterCopy(this, feedID);
        commentRecyclerView.setAdapter(dynamicCommentAdapter);
        commentRecyclerView.setOnLoadMoreListener(this);
        mBack = findViewById(R.id.dynamic_hot_post_back);
        mViewLoading = findViewById(R.id.sdk_currency_first_loading);
        ImageView loadingView = findViewById(R.id.sdk_currency_first_loading_img);
        // The loading image's background must be an AnimationDrawable for this cast to succeed.
        animation = (AnimationDrawable) loadingView.getBackground();
        animation.start();
        mViewNoContent = findViewById(R.id.sdk_currency_no_content);
        mViewNoConnect = findViewById(R.id.sdk_currency_no_connect);
        TextView tvConfig = (TextView) findViewById(R.id.sdk_currency_no_connect_config);
        TextView tvErrorReload = (TextView) findViewById(R.id.sdk_currency_btn_error_reload);
        tvConfig.setOnClickListener(this);
        tvErrorReload.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    private void initData() {
        getDynamicComment();
    }

    @Override
    public void onClick(View v) {
        // Back does not return, so the checks below still run for the same view but match nothing.
        if (v.getId() == R.id.dynamic_hot_post_back) {
            finish();
        }
        if (v.getId() == R.id.sdk_currency_no_connect_config) {
            Yuba.requestWebViewActivity("公告", "https://cms.example/api/v1/getCmsContent/3118");
        } else if (v.getId() == R.id.sdk_currency_btn_error_reload) {
            // Without a network the tap does nothing and the no-connect view stays visible.
            if (SystemUtil.isNetworkConnected(this)) {
                mViewNoConnect.setVisibility(View.GONE);
                animation.start();
                mViewLoading.setVisibility(View.VISIBLE);
                page = 1;
                getDynamicComment();
            }
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Returns the possibly edited comment list to the screen that started this one, under
        // result code 1001.
        bundle.putParcelableArrayList("hot_post_exit", dynamicCommentAdapter.getCommentList());
        intent.putExtras(bundle);
        setResult(1001, intent);
        super.finish();
    }

    private String shareToSpan(String content) {
        String s = SpannableParserUtil.getInstance().toDisplayText(content);
        // Text longer than 151 characters is cut to its first 150, e.g. 200 characters give 150;
        // text of 151 characters or fewer is returned whole.
        if (s.length() > 150 + 1) {
            return s.substring(0, 150);
        }
        return s;
    }

    public static void start(final Context context, final String feedId) {
        // context must be an Activity because it is cast; request code 1 lets the caller match the
        // result sent from finish.
        final Intent intent = new Intent(context, DynamicDetailsActivityCopy.class);
        intent.putExtra("feed_id", feedId);
        ((Activity) context).startActivityForResult(intent, 1);
        ((Activity) context).overridePendingTransition(R.anim.yb_post_into_anim, R.anim.yb_post_out_anim);
    }

    public void showLoadDialog(Context context) {
        ToastDialog.Builder builder = new ToastDialog.Builder(context);
        // Built as a loading dialog that touching outside cannot dismiss; dismiss closes only the
        // most recently created one.
        builder.isLoad();
        toastDialog = builder.create();
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.show();
    }

    public void dismiss() {
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull restarts paging and reopens further loading, so the response clears the list and
        // refills page 1.
        page = 1;
        isLoadMore = true;
        getDynamicComment();
    }

    private String getImg(DynamicDetail.FeedBean dynamicDetail) {
        // Picks a thumbnail: the first image's thumb, else the first video's thumb, else the
        // author's avatar.
        if (dynamicDetail.imglist != null && dynamicDetail.imglist.size() > 0) {
            return dynamicDetail.imglist.get(0).thumbUrl;
        } else if (dynamicDetail.video != null && dynamicDetail.video.size() > 0) {
            return dynamicDetail.video.get(0).thumb;
        } else {
            return dynamicDetail.avatar;
        }
    }

    @Override
    public void onLoadMore() {
        // isLoadMore is only cleared by a response, and is set back by a pull to refresh.
        if (isLoadMore) {
            // State 1 shows the loading footer during the request; state 0 marks the end when no
            // pages remain.
            dynamicCommentAdapter.setLoadState(1);
            getDynamicComment();
        } else {
            dynamicCommentAdapter.setLoadState(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 with result 2004 carries a new top-level comment to insert.
        if (requestCode == 100 && resultCode == 2004) {
            DynamicCommentBean mDynamicCommentBean = data.getParcelableExtra("dynamic_comment");
            if (mDynamicCommentBean != null) {
                dynamicCommentAdapter.insertionData(mDynamicCommentBean);
            }
        } else if (requestCode == 102 && resultCode == 2005) {
            //二级回复成功
            DynamicSubRepliesBean replyBean = data.getParcelableExtra("dynamic_reply");
            // -1 when the extra is absent; the adapter receives the position as it is.
            int position = data.getIntExtra("dynamic_reply_pos", -1);
            if (replyBean != null) {
                dynamicCommentAdapter.addCommentReply(position, replyBean);
            }
        } else if (requestCode == 104 && resultCode == FloorPostActivity.FLOOR_POST_RESULT_CODE) {
            int pos = data.getIntExtra("request_pos", -1);
            boolean delete = data.getBooleanExtra("is_delete", false);
            // The floor screen either reports the comment deleted or returns its current replies,
            // which replace the stored ones and reset the reply count to their size.
            if (delete) {
                dynamicCommentAdapter.removeData(pos);
            } else {
                ArrayList<DynamicSubRepliesBean> subRepliesBeen = data.getParcelableArrayListExtra("floor_post_exit");
                List<DynamicCommentBean> commentList = dynamicCommentAdapter.getCommentList();
                if (commentList != null) {
                    DynamicCommentBean commentBean = commentList.get(pos);
                    commentBean.subReplies = subRepliesBeen;
                    commentBean.commentReplies = subRepliesBeen.size();
                    dynamicCommentAdapter.updateData(pos, commentBean);
                }
            }
        }
    }

    private void getDynamicComment() {
        Map<String, String> maps = new HashMap<>();
        maps.put("page", String.valueOf(page));
        // Page size 20 is also the threshold below which a response is treated as the last page.
        maps.put("pagesize", String.valueOf(20));
        // The header map is built from the resolved path, the same query map and the method, so
        // this path must match the endpoint called below.
        Map<String, String> hotPost = new HeaderHelper().getHeaderMap(this, "wb/v3/hotcomment/{feed_id}".replace("{feed_id}", feedID), maps, "GET");
        RetrofitHelper.getRetrofit()
                .create(APIHelper.class)
                .hotPost(feedID, hotPost, maps).enqueue(new DefaultCallback<DynamicAllCommentBean>(this) {
            @Override
            public void onResponse(DynamicAllCommentBean data) {
                // Page 1 replaces the list (first load, refresh, reload, login change); later
                // pages append.
                if (page == 1) {
                    dynamicCommentAdapter.commentList.clear();
                }
                page++;
                dynamicCommentAdapter.commentList.addAll(data.list);
                // E.g. with totalPage 2: after page 1, page becomes 2 and loading continues; after
                // page 2, page becomes 3 > 2 and isLoadMore turns false.
                if (page > data.totalPage) {
                    isLoadMore = false;
                }
                // A short page (under 20 items) or a zero total sets the end footer even while
                // isLoadMore is still true.
                if (data.totalPage == 0 || data.list.size() < 20) {
                    dynamicCommentAdapter.setLoadState(0);
                }
                // A response with an empty list shows the no-content view; otherwise all three
                // status views are hidden.
                if (data.list.size() == 0) {
                    mViewNoContent.setVisibility(View.VISIBLE);
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.GONE);
                } else {
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoContent.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.GONE);
                }
                commentRecyclerView.loadMoreFinish();
                pullToRefreshLayout.refreshFinish(0);
                dynamicCommentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                // A failed first page empties the list and shows the full-screen no-connect view;
                // a failed later page keeps the list and sets the footer to state 2.
                if (page == 1) {
                    dynamicCommentAdapter.clearData();
                    dynamicCommentAdapter.notifyDataSetChanged();
                }
                if (page != 1) {
                    dynamicCommentAdapter.setLoadState(2);
                } else {
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoContent.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.VISIBLE);
                }
                // refreshFinish receives 1 on failure, against 0 on success.
                pullToRefreshLayout.refreshFinish(1);
            }
        });
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Login and logout are handled the same way: the list is fetched again from page 1.
            switch (intent.getAction()) {
                case "com.douyusdk.login":
                    page = 1;
                    getDynamicComment();
                    break;
                case "com.douyusdk.logout":
                    page = 1;
                    getDynamicComment();
                    break;
            }
        }
    }

    /**
     * Click callback carrying the row's view type and position.
     */
    public interface OnItemClickListener {
        void onItemClick(int viewtype, int position);
    }
}
