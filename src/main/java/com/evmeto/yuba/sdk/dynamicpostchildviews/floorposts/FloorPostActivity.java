/*
 * Shows one comment with its paged replies in a pull-to-refresh, load-more list, and lets the user
 * reply, like, report or delete. onCreate reads the comment and feed ids from the Intent, then
 * getHeader fetches the comment itself and puts it as the first list row. On success it chains
 * into getData for page 1 of replies, which replaces the list with those replies and attaches the
 * header to the first of them. mResData is the one list shared with the adapter, and the like,
 * reply and delete code reads the header from row 0. finish hands that list, the caller's row
 * position and a delete flag back to the starting activity.
 */
package com.evmeto.yuba.sdk.dynamicpostchildviews.floorposts;

import com.evmeto.yuba.bean.HttpResult;
import android.app.Activity;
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
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.DynamicSubRepliesBean;
import com.evmeto.yuba.bean.FloorCommits;
import com.evmeto.yuba.bean.FloorHeader;
import com.evmeto.yuba.bean.HotComments;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.sdk.baseholders.OnItemClickListener;
import com.evmeto.yuba.sdk.personalspaces.ZoneActivity;
import com.evmeto.yuba.sdk.personalspaces.zonedynamics.ZonePageDelCommit;
import com.evmeto.yuba.sdk.winnerlists.WinnerListAdapter;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.activity.DynamicDetailsActivity;
import com.evmeto.yuba.ui.activity.DynamicReplyActivity;
import com.evmeto.yuba.ui.activity.DynamicReportActivity;
import com.evmeto.yuba.util.SdkToastUtil;
import com.evmeto.yuba.util.StringUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastDialog;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.SdkFloorDialog;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class FloorPostActivity  extends BaseFragmentActivity implements View.OnClickListener, OnItemClickListener, WinnerListAdapter.OnItemClickListener, LoadMoreRecyclerView.OnLoadMoreListener, PullToRefreshLayout.OnPullListener {
    public ImageView mIvBack;
    /**
     * Result code set in finish only when replies were loaded; the caller matches on it to read
     * the returned extras.
     */
    public static int FLOOR_POST_RESULT_CODE = 1001;
    /**
     * Static, so only the most recently shown loading dialog is reachable by dismiss; showing a
     * new one drops the reference to the old one.
     */
    static ToastDialog toastDialog;
    private String mFeedId;
    private String mCommentId;
    private FloorPostAdapter mAdapter;
    public LoadMoreRecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    /**
     * Same instance is handed to the adapter, so changing this list and calling notify is how the
     * screen is updated. Row 0 carries the comment header.
     */
    private ArrayList<DynamicSubRepliesBean> mResData = new ArrayList<>();
    private PullToRefreshLayout mRefreshLayout;
    /**
     * Next reply page to request; raised after every successful page response and put back to 1 by
     * localReload.
     */
    private int mPage = 1;
    private FloorHeader mHeader;
    /**
     * Page count from the last reply response; getData uses it to stop load-more requests past the
     * last page.
     */
    private int mTotalPage;
    private boolean mIsEnd;
    private boolean mHasLoaded;
    private LinearLayout mViewLoading;// 加载中布局
    private LinearLayout mViewNoConnect;// 无网络布局
    private TextView mReviewDynamic;
    /**
     * Set once any reply page loads; finish returns a result only when it is true.
     */
    private boolean hasData = false;
    private int mRequestCode;
    private LinearLayout mCommitBar;
    /**
     * Passed back unchanged in finish so the caller can update its own row for this comment.
     */
    private int mRequestPos;
    /**
     * Set after the whole comment is deleted, and returned as "is_delete" so the caller can drop
     * its row.
     */
    private boolean mIsDel;// 是否是删除
    private SdkFloorDialog mPageShareDialog;
    private ZonePageDelCommit mDelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_floor_post);
        String commentId = getIntent().getStringExtra("comment_id");
        String feedId = getIntent().getStringExtra("feed_id");
        mRequestCode = getIntent().getIntExtra("request_code", 0);
        mRequestPos = getIntent().getIntExtra("request_pos", 0);
        // Both ids are kept only when both are non-empty; a partial pair leaves both fields null.
        if (commentId != null && !StringUtil.isEmpty(commentId) && feedId != null && !StringUtil.isEmpty(feedId)) {
            this.mCommentId = commentId;
            this.mFeedId = feedId;
        }
        // Views and adapter must exist before initData, because the network callbacks write to
        // them.
        initView();
        initData();
    }

    private void initView() {
        setupImmerse(this);
        mIvBack = (ImageView) findViewById(R.id.dynamic_floor_post_back);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.dynamic_floor_post_recycler_view);//动态评论列表recycleView
        mCommitBar = (LinearLayout) findViewById(R.id.find_commit_bar);
        mIvBack.setVisibility(View.VISIBLE);
        // The adapter wraps mResData directly rather than a copy, so the list and adapter stay in
        // step.
        mAdapter = new FloorPostAdapter(this, mResData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.dynamic_floor_post_refresh);
        mRefreshLayout.setOnPullListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnLoadMoreListener(this);

        mViewLoading = (LinearLayout) findViewById(R.id.sdk_currency_first_loading);
        // The loading animation starts at once and stays on screen until getHeader gets a response
        // and hides mViewLoading.
        AnimationDrawable mDrawable = (AnimationDrawable) ((ImageView) findViewById(R.id.sdk_currency_first_loading_img)).getBackground();
        mDrawable.start();
        mViewNoConnect = (LinearLayout)findViewById(R.id.sdk_currency_no_connect);
        TextView mTvConfig = (TextView)findViewById(R.id.sdk_currency_no_connect_config);
        TextView mTvError = (TextView)findViewById(R.id.sdk_currency_btn_error_reload);
        mReviewDynamic = (TextView)findViewById(R.id.dynamic_floor_post_re_view);
        mTvConfig.setOnClickListener(this);
        mTvError.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mReviewDynamic.setOnClickListener(this);
        mCommitBar.setOnClickListener(this);
    }

    public static void showLoadDialog(Context context) {
        ToastDialog.Builder builder = new ToastDialog.Builder(context);
        // isLoad sets the builder to produce the loading style of dialog; touches outside cannot
        // close it.
        builder.isLoad();
        toastDialog = builder.create();
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.show();
    }

    public static void dismiss() {
        if (toastDialog != null)
            toastDialog.dismiss();
    }

    private void initData() {
        getHeader();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back is checked apart from the chain below; the ids are distinct, so only one branch
        // runs per click.
        if (id == R.id.dynamic_floor_post_back) {
            FloorPostActivity.this.finish();
        }
        if (id == R.id.sdk_currency_no_connect_config) {
            // Opens a fixed help page in a web view, reached from the no-connection screen.
            Yuba.requestWebViewActivity("公告", "https://www.evmeto.com/api/v1/getCmsContent/3118");
        } else if (id == R.id.sdk_currency_btn_error_reload) {
            // Reload from the error screen starts the whole chain again, header first, then
            // replies.
            getHeader();
        } else if (id == R.id.find_commit_bar) {
            // Replying to the main comment needs a login and a loaded mHeader, whose comment id is
            // the reply target.
            if (LoginUser.isLogin(this)) {
                DynamicReplyActivity.start(this, mFeedId, mHeader.comment.commentId, 0, 1);
            } else {
                Yuba.requestLogin(this);
            }
        } else if (id == R.id.dynamic_floor_post_re_view) {
            DynamicDetailsActivity.start(this, mFeedId);
        }
    }

    public void getHeader() {
        // The path with the id filled in is passed to getHeaderMap, so the request headers are
        // built from the same path and params as the call.
        String action = "wb/v3/comment/{comment_id}".replace("{comment_id}", mCommentId);
        Map<String, String> params = new HashMap<>();
        params.put("feed_id", mFeedId);
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> header = headerHelper.getHeaderMap(this, action, params, "GET");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        Call<HttpResult<FloorHeader>> call = apiHelper.floorHeader(mCommentId, header, params);
        call.enqueue(new DefaultCallback<FloorHeader>(this) {
            @Override
            public void onResponse(FloorHeader floorHeader) {
                // The list is reset to a single header row, so until replies arrive only the
                // comment shows.
                mResData.clear();
                mHeader = floorHeader;
                DynamicSubRepliesBean data = new DynamicSubRepliesBean();
                data.header = mHeader;
                mResData.add(data);
                mAdapter.mHeaderLoadEnd = true;
                mAdapter.notifyDataSetChanged();
                mViewLoading.setVisibility(View.GONE);
                mViewNoConnect.setVisibility(View.GONE);
                // refreshFinish(0) ends a pull-to-refresh in the success state; the failure paths
                // pass 1.
                mRefreshLayout.refreshFinish(0);
                // Replies are fetched only after the header is known, because page 1 copies
                // mHeader into its first reply.
                getData(1, 1);
            }

            @Override
            public void onFailure() {
                // On failure the list is emptied and the no-connection view is shown, whose reload
                // button calls getHeader again.
                mCommitBar.setVisibility(View.GONE);
                mAdapter.mHeaderLoadEnd = true;
                mResData.clear();
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.refreshFinish(1);
                mViewLoading.setVisibility(View.GONE);
                mViewNoConnect.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void finish() {
        // Without a loaded reply page no result is set, so the caller gets the default result and
        // no extras.
        if (hasData) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("floor_post_exit", mResData);
            bundle.putInt("request_pos", mRequestPos);
            bundle.putBoolean("is_delete", mIsDel);
            intent.putExtras(bundle);
            setResult(FLOOR_POST_RESULT_CODE, intent);
        }
        super.finish();
    }

    /**
     * method 1 is the first load or a refresh, method 2 is load-more. Load-more runs only while
     * page is at most mTotalPage; for example, with mTotalPage 3 and mPage 4 after three pages, no
     * further request is sent. Any other method always fetches.
     */
    public void getData(final int page, final int method) {
        if (page <= mTotalPage || method != 2) {
            // The adapter's load state is 1 while a request is in flight, 0 once the last page is
            // reached, and 3 after a failure.
            mAdapter.setLoadState(1);
            String action = "wb/v3/commentreplylist/{comment_id}".replace("{comment_id}", mCommentId);
            Map<String, String> params = new HashMap<>();
            params.put("page", page + "");
            HeaderHelper headerHelper = new HeaderHelper();
            Map<String, String> header = headerHelper.getHeaderMap(this, action, params, "GET");
            APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
            Call<HttpResult<FloorCommits>> call = apiHelper.floorCommits(mCommentId, header, params);
            call.enqueue(new DefaultCallback<FloorCommits>(this) {
                @Override
                public void onResponse(FloorCommits response) {
                    hasData = true;
                    mCommitBar.setVisibility(View.VISIBLE);
                    mAdapter.mCommitLoadEnd = false;
                    // Raised on every success, including the page 1 load, so after a refresh mPage
                    // is 2 and the next load-more asks for page 2.
                    mPage++;
                    mTotalPage = response.totalPage;
                    // A page shorter than 20 items also ends paging; for example, a page with 13
                    // replies sets state 0 even if totalPage is higher.
                    if (response.totalPage == 1 || response.list.size() < 20)
                        mAdapter.setLoadState(0);
                    // An empty first page leaves the header-only row from getHeader. A non-empty
                    // one replaces it, with the header moved onto the first reply so row 0 still
                    // carries it.
                    if (page == 1) {
                        if (response.list != null && response.list.size() > 0) {
                            response.list.get(0).header = mHeader;
                            mResData.clear();
                            mResData.addAll(response.list);
                        }
                    } else mResData.addAll(response.list);
                    mRecyclerView.loadMoreFinish();
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure() {
                    mAdapter.setLoadState(3);
                    mCommitBar.setVisibility(View.GONE);
                    mAdapter.mCommitLoadEnd = true;
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.refreshFinish(1);
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        // Nothing is paged when the list is empty, as after a header failure that cleared it.
        if (mResData.size() != 0) {
            getData(mPage, 2);
        }
    }

    /**
     * context must be an Activity because of the cast; resultCode is used both as the request code
     * of the launch and as the "request_code" extra.
     */
    public static void start(Context context, String mCommentId, String dynamicId, int resultCode, int pos) {
        Intent intent = new Intent(context, FloorPostActivity.class);
        intent.putExtra("comment_id", mCommentId);
        intent.putExtra("feed_id", dynamicId);
        intent.putExtra("request_code", resultCode);
        intent.putExtra("request_pos", pos);
        ((Activity) context).startActivityForResult(intent, resultCode);
    }

    @Override
    public void onItemClick(int pos, int mode) {
        // Modes come from the adapter: 1 header author profile, 2 reply author profile, 3 reply to
        // a reply, 4 like, 5 and 6 item menus, 7 open the full feed.
        if (mode == 1)
            ZoneActivity.start(this, "" + mHeader.comment.uid, 3);
        else if (mode == 2)//个人中心
            ZoneActivity.start(this, "" + mResData.get(pos).uid, 3);
        else if (mode == 3) {//跳转到回复
            if (LoginUser.isLogin(this))
                DynamicReplyActivity.start(FloorPostActivity.this,
                        mFeedId,
                        mHeader.comment.commentId,
                        0, "" + mResData.get(pos).commentReplyId,
                        mResData.get(pos).nickname,
                        mResData.get(pos).content, 2);
            else
                Yuba.requestLogin(this);
        } else if (mode == 4) {//点赞
            if (LoginUser.isLogin(this)) {
                // Reads the header of the row at pos, which the list code sets on row 0; an
                // already liked comment is ignored.
                if (!mResData.get(pos).header.comment.isLiked) {
                    if (SystemUtil.isNetworkConnected(this))
                        requestLikeDynamic(pos);
                    else
                        Toast.makeText(this, R.string.NoConnect, Toast.LENGTH_SHORT).show();
                }
            } else
                Yuba.requestLogin(this);
        } else if (mode == 5) {
            // The menu type is 1 (report) unless the logged-in user wrote the header comment, in
            // which case it is 0 (delete). A guest also gets 1.
            int otherDeal = 1;
            if (LoginUser.isLogin(this)) {
                if (LoginUser.getLoginUser(this).uid != mHeader.comment.uid)
                    otherDeal = 1;
                else
                    otherDeal = 0;
            }
            openMenu(pos, otherDeal);
        }else if (mode==6){
            // Mode 6 always opens the menu with type 0, the delete choice.
            openMenu(pos, 0);
        } else if (mode == 7)
            DynamicDetailsActivity.start(FloorPostActivity.this, mFeedId);
    }


    @Override
    public void onCommentSpanClick(int groupPosition, int childPosition, HotComments.HotComment.SubReplies reply) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        localReload();
    }

    public void localReload() {
        // Only the page counter is reset; mTotalPage keeps its old value until the next reply
        // response.
        mPage = 1;
        getHeader();
    }

    private void requestLikeDynamic(final int pos) {
        // Optimistic like: the row is marked liked and its count raised before the request, then
        // both are reverted in onFailure.
        mResData.get(pos).header.comment.isLiked = true;
        mResData.get(pos).header.comment.likes++;
        mAdapter.notifyDataSetChanged();
        String action = "wb/v3/like";
        Map<String, String> params = new HashMap<>();
        // The like target is always the header comment from row 0, sent with dst_type 4, whatever
        // pos was tapped.
        params.put("dst_id", "" + mResData.get(0).header.comment.commentId);
        params.put("dst_type", "4");
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> header = headerHelper.getHeaderMap(this, action, params, "POST");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        Call<HttpResult<String>> call = apiHelper.requestLikeDynamic(header, params);
        call.enqueue(new DefaultCallback<String>(this) {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onFailure() {
                mResData.get(pos).header.comment.isLiked = false;
                mResData.get(pos).header.comment.likes--;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned data is handled, whatever the request code. The new reply is appended only
        // when mPage is at least mTotalPage; for example, with mTotalPage 2 and mPage 2 it is
        // added at the end. The header reply count is raised in both cases.
        if (data != null) {
            if (mPage >= mTotalPage) {
                DynamicSubRepliesBean dynamicReply = data.getExtras().getParcelable("dynamic_reply");
                mResData.add(dynamicReply);
            }
            mResData.get(0).header.comment.commentReplies++;
            mAdapter.notifyDataSetChanged();
        }
    }

    private void openMenu(final int position, final int type) {
        // Acts as a toggle: a tap while the menu is open just closes it.
        if (mPageShareDialog != null && mPageShareDialog.isShowing()) {
            mPageShareDialog.cancel();
        } else {
            mPageShareDialog = new SdkFloorDialog(FloorPostActivity.this, R.style.SettingDialog, type);
            mPageShareDialog.setOnSettingDialogItemClickListener(new SdkFloorDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int which) {
                    // which 1 closes the menu. Otherwise position -1 means the header comment,
                    // reported for type 1 or deleted for type 0, and any other position deletes
                    // that reply.
                    if (which == 1) {
                        mPageShareDialog.cancel();
                    } else {
                        if (position == -1){
                            if (type == 1)
                                startReportAct();
                            else
                                delCommit(-1, 1);
                        }
                        else delCommit(position, 2);
                    }
                    mPageShareDialog.cancel();
                }
            });
            mPageShareDialog.setCanceledOnTouchOutside(true);
            mPageShareDialog.show();
        }
    }

    /**
     * 删除评论
     */
    private void deleteReply() {
        // Success marks the deletion and closes the screen, so finish reports "is_delete" as true
        // when replies had loaded.
        showLoadDialog(this);
        final Map<String, String> params = new HashMap<>();
        params.put("feed_id", "" + mFeedId);
        params.put("comment_id", "" + mCommentId);
        // The path has no id in it; the feed and comment ids go in params and are used to build
        // the request headers.
        Map<String, String> header = new HeaderHelper().getHeaderMap(this, "wb/v3/comment", params, "DELETE");

        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        Call<HttpResult<String>> call = apiHelper.deleteComment(header, params);
        call.enqueue(new DefaultCallback<String>(this){
            @Override
            public void onResponse(String data) {
                dismiss();
                mIsDel = true;
                finish();
            }

            @Override
            public void onFailure() {
                dismiss();
                SdkToastUtil.loadToast(FloorPostActivity.this, 2, "网络错误，请重试");
            }
        });
    }

    /**
     * 删除评论提示
     */
    private void delCommit(final int position, final int type) {
        if (mDelDialog != null && mDelDialog.isShowing()) {
            mDelDialog.cancel();
        } else {
            // type 1 warns that the comment and all its replies go; type 2 warns about a single
            // reply.
            String mTip = type == 1 ? "你将删除该贴主题和所有回复，确定删除吗？" : "你将删除该回复，确定删除吗？";
            mDelDialog = new ZonePageDelCommit(FloorPostActivity.this, R.style.SettingDialog, mTip);
            mDelDialog.setOnSettingDialogItemClickListener(new ZonePageDelCommit.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int flag) {
                    // Only flag 1 confirms; every other choice just closes the dialog.
                    if (flag == 1) {
                        if (type == 1) {//删除评论
                            deleteReply();
                        } else if (type == 2) {//删除二级评论
                            deleteItem(position);
                        }
                    }
                    mDelDialog.cancel();
                }
            });
            mDelDialog.setCanceledOnTouchOutside(true);
            mDelDialog.show();
        }
    }

    private void startReportAct() {
        // A marker is appended to the reported text when the header comment has images.
        String mImgDesc = mHeader.comment.imglist != null && mHeader.comment.imglist.size() > 0 ? "[图片]" : "";
        DynamicReportActivity.start(FloorPostActivity.this, 3, mHeader.comment.avatar, mHeader.comment.nickName, mHeader.comment.content + mImgDesc, mHeader.comment.commentId);
    }

    private void deleteItem(final int position) {
        showLoadDialog(this);
        final Map<String, String> params = new HashMap<>();
        params.put("feed_id", "" + mFeedId);
        // The reply id is read before the request, so position must still point at that reply when
        // the call is made.
        params.put("reply_id", "" + mResData.get(position).commentReplyId);
        Map<String, String> header = new HeaderHelper().getHeaderMap(this, "wb/v3/commentreply", params, "DELETE");

        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        Call<HttpResult<String>> call = apiHelper.deleteCommentReply(header, params);
        call.enqueue(new DefaultCallback<String>(this){
            @Override
            public void onResponse(String data) {
                dismiss();
                // Row 0 carries the header, so it is kept and its uid set to 0 instead of removing
                // it; other rows are removed.
                if (position == 0) {//删除的是主题帖子
                    mResData.get(0).uid = 0;
                } else {//删除的是回复
                    mResData.remove(position);
                    mAdapter.notifyItemRemoved(position);
                }
                // The header's reply count is lowered for either kind of deletion.
                mResData.get(0).header.comment.commentReplies--;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                dismiss();
                SdkToastUtil.loadToast(FloorPostActivity.this, 2, "网络错误，请重试");
            }
        });
    }
}
