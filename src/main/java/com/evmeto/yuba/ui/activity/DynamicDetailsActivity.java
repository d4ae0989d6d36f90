/*
 * Shows one feed post and its paged comments, looked up by the "feed_id" intent extra. The post
 * detail is fetched first. Only when that post reports more than zero comments is page 1 of the
 * comments fetched, and later pages come through the recycler's load-more callback. The fields
 * page, isLoadMore and dynamicDetail are shared by the refresh, load-more, broadcast and request
 * callbacks. The menu dialog offers forwarding, link copying, deleting or reporting, and external
 * sharing. Results from the comment and reply screens are merged into the adapter in place, and
 * finish() broadcasts the post's like and comment counts.
 */
package com.evmeto.yuba.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import air.tv.douyu.king.Manifest;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.DynamicAllCommentBean;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evmeto.yuba.bean.DynamicDetail;
import com.evmeto.yuba.bean.DynamicDetailPrize;
import com.evmeto.yuba.bean.DynamicSubRepliesBean;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.reactnative.module.ShareModule;
import com.evmeto.yuba.sdk.dynamicpostchildviews.floorposts.FloorPostActivity;
import com.evmeto.yuba.sdk.personalspaces.zonedynamics.ZonePageDelCommit;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.adapter.DynamicCommentAdapter;
import com.evmeto.yuba.ui.adapter.viewholder.DynamicDetailHeadViewHolder;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.DialogUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastDialog;
import com.evmeto.yuba.widget.DynamicDetailShareDialog;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evtaria.content.utils.SpannableParserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, load-more and pull listener, so every callback reads and writes
 * the same page, isLoadMore and dynamicDetail fields.
 */
public class DynamicDetailsActivity extends BaseFragmentActivity implements
        View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener,PullToRefreshLayout.OnPullListener {

    private PullToRefreshLayout pullToRefreshLayout;
    private LoadMoreRecyclerView commentRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private DynamicCommentAdapter dynamicCommentAdapter;
    /**
     * loading, noContent and noConnect are full-screen overlays; the detail request callbacks
     * switch between them.
     */
    private LinearLayout loading;
    private LinearLayout noContent;
    private LinearLayout noConnect;
    /**
     * Kept in a field so that a second delete request while the dialog is showing cancels it
     * instead of opening another one.
     */
    private ZonePageDelCommit mDelDialog;

    /**
     * Kept in a field so that tapping the menu while the dialog is showing closes it.
     */
    private DynamicDetailShareDialog shareDialog;
    /**
     * Progress dialog created by showLoadDialog and closed by dismiss() during post deletion.
     */
    private ToastDialog toastDialog;

    /**
     * One-based number of the next comment page to request. It advances only after a non-empty
     * first page or after any later page.
     */
    private int page = 1;
    /**
     * True while the last comment response had page <= totalPage; onLoadMore fetches only when it
     * is set.
     */
    private boolean isLoadMore = false;
    /**
     * The last post returned by the server. It is null until the first successful detail response,
     * which is why most handlers check it before use.
     */
    private DynamicDetail dynamicDetail;
    /**
     * Read from the intent in initData and substituted into both request paths.
     */
    private String feedID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialised before the layout is inflated, as its drawee views require.
        Fresco.initialize(this);
        setContentView(R.layout.yb_activity_dynamic_details);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.douyusdk.login");
        intentFilter.addAction("com.douyusdk.logout");
        mReceiver = new MyBroadcastReceiver();
        // The receiver only accepts login/logout broadcasts from senders holding the app
        // permission, and it is unregistered in onDestroy.
        registerReceiver(mReceiver, intentFilter, Manifest.permission.APP_BROADCAST, null);

        // Views and the adapter must exist before initData, because the request callbacks touch
        // them.
        ininView();
        initData();

    }

    /**
     * Both actions do the same thing: reset to page 1 and reload the post, which reloads comment
     * page 1 when the post has comments. Unlike onRefresh, it does not clear the adapter first.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.douyusdk.login":
                    page = 1;
                    getDynamicDetail();
                    break;
                case "com.douyusdk.logout":
                    page = 1;
                    getDynamicDetail();
                    break;
            }
        }
    }

    private void ininView() {
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        loading = (LinearLayout) findViewById(R.id.sdk_currency_first_loading);
        // Each overlay gets an opaque white background so it fully hides the list underneath.
        loading.setBackgroundColor(0xffffffff);

        noContent = (LinearLayout) findViewById(R.id.sdk_currency_no_content);
        noContent.setBackgroundColor(0xffffffff);

        noConnect = (LinearLayout) findViewById(R.id.sdk_currency_no_connect);
        noConnect.setBackgroundColor(0xffffffff);
        findViewById(R.id.sdk_currency_btn_error_reload).setOnClickListener(this);
        findViewById(R.id.sdk_currency_no_connect_config).setOnClickListener(this);
        // The no-connection overlay doubles as the deleted-post message: its second description is
        // hidden and its main text is replaced.
        findViewById(R.id.no_conn_des2).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.no_conn_des)).setText("该条动态已删除");

        AnimationDrawable drawable = (AnimationDrawable) ((ImageView) findViewById(R.id.sdk_currency_first_loading_img)).getBackground();
        // The loading animation runs from creation, and its overlay stays visible until the first
        // detail response or failure.
        drawable.start();
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_dynamic_details);
        findViewById(R.id.tv_comment_dynamic).setOnClickListener(this);

        // Pull-up is disabled because paging is done by the recycler's load-more callback instead.
        pullToRefreshLayout.setPullUpEnable(false);
        pullToRefreshLayout.setOnPullListener(this);
        commentRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.lmrv_dynamic_details_comment);
        linearLayoutManager = new LinearLayoutManager(this);
        commentRecyclerView.setLayoutManager(linearLayoutManager);
        dynamicCommentAdapter = new DynamicCommentAdapter(this);
        commentRecyclerView.setAdapter(dynamicCommentAdapter);
        commentRecyclerView.setOnLoadMoreListener(this);


    }

    private void initData() {

        feedID = getIntent().getStringExtra("feed_id");
        // The first detail request starts here. Its callback then triggers the first comment
        // request when needed.
        getDynamicDetail();
    }

    /**
     * Returns true only when the post has a prize with a nonzero followLimit and isOpen == 0, the
     * viewer is not following, and the viewer is not the prize creator. A missing detail, feed or
     * prize gives false.
     */
    private boolean isShowFollowDialog() {
        boolean result = true;
        if (dynamicDetail != null && dynamicDetail.feed != null && dynamicDetail.feed.prize != null) {
            DynamicDetailPrize prize = dynamicDetail.feed.prize;
            LoginUser loginUser = LoginUser.getLoginUser(this);
            result = dynamicDetail.feed.prize.followLimit != 0 && prize.isOpen == 0
                    && dynamicDetail.feed.isFollowed != 1 && prize.createUserId != loginUser.uid;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_menu) {
            sharePost();
        } else if (id == R.id.tv_comment_dynamic) {
            // Commenting requires login; the new comment comes back under REQUEST_CODE in
            // onActivityResult.
            if (LoginUser.isLogin(this)) {
                if (dynamicDetail != null && dynamicDetail.feed != null) {
                    DynamicCommentActivity.start(DynamicDetailsActivity.this, String.valueOf(dynamicDetail.feed.feedId), Const.DynamicDetail.REQUEST_CODE);
                }
            } else {
                Yuba.requestLogin(this);
            }
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.sdk_currency_btn_error_reload) {
            // Reload swaps the error overlay back to the loading overlay before re-requesting the
            // detail.
            noConnect.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            getDynamicDetail();
        } else if (id == R.id.sdk_currency_no_connect_config) {
            // Opens a fixed page in the in-app web view from the no-connection overlay.
            Yuba.requestWebViewActivity("公告", "https://www.streamsite.example/api/v1/getCmsContent/3118");
        }
    }

    /**
     * Does nothing until the post has loaded. isOwner is true only for a logged-in viewer whose
     * uid equals the post author's uid, and it is handed to the dialog.
     */
    private void sharePost() {
        if (dynamicDetail == null || dynamicDetail.feed == null) {
            return;
        }

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.cancel();
        } else {
            boolean isOwner = LoginUser.isLogin(this) && LoginUser.getLoginUser(this).uid == dynamicDetail.feed.uid;
            shareDialog = new DynamicDetailShareDialog(this, R.style.SettingDialog, isOwner);
            shareDialog.setOnSettingDialogItemClickListener(new DynamicDetailShareDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(final int id) {
                    // Item ids: 1 forwards, 7 copies the share link, 6 deletes (owner) or reports
                    // (others), and 2 to 5 share externally. Id 0 only closes the dialog.
                    if (id == 1) {
                        if (LoginUser.isLogin(DynamicDetailsActivity.this)) {
                            if (dynamicDetail != null && dynamicDetail.feed != null) {
                                DynamicDetail.FeedBean feed = dynamicDetail.feed;
                                // When the post is itself a forward, the original author and
                                // content are passed along with the forwarder's, and the preview
                                // image is taken from the original.
                                boolean isHaveSource = !(feed.sourceFeed == null);
                                String img = getImg(isHaveSource ? feed.sourceFeed : feed); //当有原文的时候，图片来自于原文，否则来自于自身

                                if (isHaveSource) {
                                    String sourceUserName = feed.sourceFeed.nickName;
                                    String sourceContent = feed.sourceFeed.content;
                                    DynamicForwardActivity.start(DynamicDetailsActivity.this, String.valueOf(feed.feedId), feed.nickName, feed.content, sourceUserName, sourceContent, img, "0");
                                } else {
                                    String userName = feed.nickName;
                                    String sourceContent = feed.content;
                                    DynamicForwardActivity.start(DynamicDetailsActivity.this, String.valueOf(feed.feedId), userName, sourceContent, img, "0");
                                }

                            }
                        } else {
                            Yuba.requestLogin(DynamicDetailsActivity.this);
                        }
                    } else if (id == 7) {
                        if (dynamicDetail != null && dynamicDetail.feed != null) {
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(dynamicDetail.feed.shareUrl);
                            Toast.makeText(DynamicDetailsActivity.this, "已复制", Toast.LENGTH_SHORT).show();
                        }
                    } else if (id == 6) {
                        if (LoginUser.isLogin(DynamicDetailsActivity.this)) {
                            // Ownership is decided again here by comparing uids; owners delete,
                            // everyone else goes to the report screen.
                            if (LoginUser.getLoginUser(DynamicDetailsActivity.this).uid == dynamicDetail.feed.uid) {
                                // Connectivity is checked before the confirmation dialog is shown,
                                // so no confirmation appears offline.
                                if (SystemUtil.isNetworkConnected(DynamicDetailsActivity.this)) {
                                    deleteDynamic(dynamicDetail.feed.feedId);
                                } else {
                                    Toast.makeText(DynamicDetailsActivity.this, R.string.NoConnect,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // The report screen receives type 2 along with the post's avatar,
                                // nickname, content and id.
                                DynamicReportActivity.start(DynamicDetailsActivity.this, 2,
                                        dynamicDetail.feed.avatar,
                                        dynamicDetail.feed.nickName,
                                        dynamicDetail.feed.content,
                                        String.valueOf(dynamicDetail.feed.feedId));
                            }
                        } else {
                            Yuba.requestLogin(DynamicDetailsActivity.this);
                        }
                    } else if (id != 0) {
                        if (dynamicDetail != null && dynamicDetail.feed != null) {
                            DynamicDetail.FeedBean feed = dynamicDetail.feed;

                            ShareModule mShare = new ShareModule(DynamicDetailsActivity.this);
                            // The share title is the author's nickname prefixed with "@", and the
                            // content is the display text trimmed by shareToSpan.
                            String titleStr =  "@"+feed.nickName;
                            String contentStr = feed.content;

                            mShare.setTitle(titleStr);
                            mShare.setContent(shareToSpan(contentStr));
                            mShare.setUrl(feed.shareUrl);
                            String image = "";

                            // The share image depends on subType: 2, 3 and 4 use the first video
                            // thumb; 1 uses the first image's url (not thumbUrl as in getImg); any
                            // other value uses the avatar. An empty list leaves it as an empty
                            // string.
                            if (feed.subType == 2 || feed.subType == 3 || feed.subType == 4) {
                                if (feed.video != null && feed.video.size() > 0) {
                                    image = feed.video.get(0).thumb;
                                }
                            } else if (feed.subType == 1) {
                                if (feed.imglist != null && feed.imglist.size() > 0) {
                                    image = feed.imglist.get(0).url;
                                }
                            } else {
                                image = feed.avatar;
                            }

                            mShare.setImageUrl(image);
                            mShare.setShareFrom(1);
                            mShare.setPostId(feed.feedId + "");
                            // Only ids 2 to 5 reach a performShare call: 3 is WEIXIN, 2 is
                            // WEIXIN_CIRCLE, 4 is SINA and 5 is QQ.
                            if(id == 3){
                                mShare.performShare("WEIXIN");
                            }else if(id == 2){
                                mShare.performShare("WEIXIN_CIRCLE");
                            }else if(id == 4){
                                mShare.performShare("SINA");
                            }else if(id == 5){
                                mShare.performShare("QQ");
                            }
                        }
                    }
                    // The dialog closes after every item, including after starting another
                    // activity.
                    shareDialog.cancel();
                }
            });
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.show();
        }
    }

    /**
     * Picks a preview image in this order: the first image's thumbUrl, then the first video's
     * thumb, then the author's avatar.
     */
    private String getImg(DynamicDetail.FeedBean feedBean) {
        String img = "";
        if (feedBean.imglist != null && feedBean.imglist.size() > 0) {
            img = feedBean.imglist.get(0).thumbUrl;
        } else if (feedBean.video != null && feedBean.video.size() > 0) {
            img = feedBean.video.get(0).thumb;
        } else {
            img = feedBean.avatar;
        }
        return img;
    }

    private String shareToSpan(String content) {
        // Markup is converted to plain display text. Text longer than 151 characters is cut to its
        // first 150, so 200 characters become 150 while exactly 151 stay whole.
        String text = SpannableParserUtil.getInstance().toDisplayText(content);
        if (text.length() > 151) {
            text = text.substring(0, 150);
        }
        return text;
    }


    /**
     * The context must be an Activity, because it is cast to apply the enter and exit animations
     * after starting.
     */
    public static void start(Context context, String post_id) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        intent.putExtra("feed_id", post_id);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.yb_post_into_anim, R.anim.yb_post_out_anim);
    }

    /**
     * Callback contract carrying the clicked item's position and the id of the view that was
     * clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int viewId);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh clears the loaded comments and restarts from page 1. The detail response then
        // requests the first comment page again.
        page = 1;
        isLoadMore = false;
        if (dynamicCommentAdapter != null) {
            dynamicCommentAdapter.cleanData();
        }
        getDynamicDetail();

    }

    @Override
    public void onLoadMore() {
        // Load state 1 is set just before fetching the next page; state 0 is set when no further
        // page remains.
        if (isLoadMore) {
            dynamicCommentAdapter.setLoadState(1);
            getDynamicComment();
        } else {
            dynamicCommentAdapter.setLoadState(0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch matches a request code with the result code its child screen returns, and
        // updates the adapter in place instead of reloading.
        if (requestCode == Const.DynamicDetail.REQUEST_CODE && resultCode == Const.IConfig.RESULT_DYNAMIC_COMMENT) {
            DynamicCommentBean comment = data.getParcelableExtra("dynamic_comment");
            if (comment != null) {
                dynamicCommentAdapter.insertionData(comment);
            }

            //显示开奖关注提醒
            if (isShowFollowDialog()) {
                DialogUtil.showDialog(this, "提示", "主播设置了只有\n关注用户才能中奖哦", "关注", "任性不要奖", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The follow goes through the header view holder at adapter position
                            // 0. If that header is not currently bound, for example scrolled away,
                            // the lookup is null and nothing is followed.
                            DynamicDetailHeadViewHolder dynamicDetailHeadViewHolder = (DynamicDetailHeadViewHolder) commentRecyclerView.findViewHolderForAdapterPosition(0);
                            if (dynamicDetailHeadViewHolder != null) {
                                dynamicDetailHeadViewHolder.followAuthor(dynamicDetail.feed.uid);
                            }
                        }
                        dialogInterface.dismiss();
                    }
                }, false);
            }
        } else if (requestCode == Const.DynamicDetail.HOT_COMMENT_REPLY_REQUEST_CODE && resultCode == Const.IConfig.RESULT_DYNAMIC_REPLY) {
            DynamicSubRepliesBean dynamicTopRepliesBean = data.getParcelableExtra("dynamic_reply");
            // A missing position extra defaults to -1 and is passed to the adapter unchanged.
            int position = data.getIntExtra("dynamic_reply_pos", -1);
            if (dynamicTopRepliesBean != null) {
                dynamicCommentAdapter.addHotCommentReply(position, dynamicTopRepliesBean);
            }

        } else if (requestCode == Const.DynamicDetail.COMMENT_REPLY_REQUEST_CODE && resultCode == Const.IConfig.RESULT_DYNAMIC_REPLY) {
            DynamicSubRepliesBean dynamicSubRepliesBean = data.getParcelableExtra("dynamic_reply");
            int position = data.getIntExtra("dynamic_reply_pos", -1);
            if (dynamicSubRepliesBean != null) {
                dynamicCommentAdapter.addCommentReply(position, dynamicSubRepliesBean);
            }
        } else if (requestCode == Const.DynamicDetail.HOT_COMMENT_ALLREPLY_REQUEST_CODE && resultCode == FloorPostActivity.FLOOR_POST_RESULT_CODE) {

            int requestPos = data.getIntExtra("request_pos", -1);
            boolean isDelete = data.getBooleanExtra("is_delete", false);
            // A deleted thread removes the hot comment and returns without touching its replies.
            if (isDelete) {
                dynamicCommentAdapter.removeHotComment(requestPos);
                return;
            }

            ArrayList floorPostExit = data.getParcelableArrayListExtra("floor_post_exit");
            List<DynamicCommentBean> hotDynamicComments = dynamicCommentAdapter.getHotCommentData();
            if (hotDynamicComments != null) {
                DynamicCommentBean dynamicComment = hotDynamicComments.get(requestPos);
                // The returned floor list replaces the comment's sub-replies, and its size becomes
                // the reply count.
                dynamicComment.subReplies = floorPostExit;
                dynamicComment.commentReplies = floorPostExit.size();
                dynamicCommentAdapter.updateItemHotComment(requestPos, dynamicComment);
            }
        } else if (requestCode == Const.DynamicDetail.COMMENT_ALLREPLY_REQUEST_CODE && resultCode == FloorPostActivity.FLOOR_POST_RESULT_CODE) {

            int requestPos = data.getIntExtra("request_pos", -1);
            boolean isDelete = data.getBooleanExtra("is_delete", false);
            if (isDelete) {
                dynamicCommentAdapter.removeData(requestPos);
                return;
            }

            ArrayList floorPostExit = data.getParcelableArrayListExtra("floor_post_exit");
            List<DynamicCommentBean> mDynamicDetailCommentData = dynamicCommentAdapter.getCommentList();
            if (mDynamicDetailCommentData != null) {
                // The list is read at requestPos - 1, while removeData and updateData receive
                // requestPos itself. For requestPos 3, list index 2 is updated and adapter
                // position 3 is refreshed.
                DynamicCommentBean dynamicComment = mDynamicDetailCommentData.get(requestPos - 1);
                dynamicComment.subReplies = floorPostExit;
                dynamicComment.commentReplies = floorPostExit.size();
                dynamicCommentAdapter.updateData(requestPos, dynamicComment);
            }
        }
    }

    /**
     * get DynamicDetail
     */
    private void getDynamicDetail() {
        String path = "wb/v3/feed/{feed_id}";
        // The resolved path and the method are handed to HeaderHelper to build this request's
        // headers.
        path = path.replace("{feed_id}", feedID);
        Map<String, String> mHeaderMap = new HeaderHelper().getHeaderMap(this, path, null, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).dynamicDetail(feedID, mHeaderMap).enqueue(new DefaultCallback<DynamicDetail>(this) {
            @Override
            public void onResponse(DynamicDetail response) {
                // Any response, null or not, hides the loading and no-connection overlays.
                if (loading.getVisibility() == View.VISIBLE) {
                    loading.setVisibility(View.GONE);
                }
                if (noConnect.getVisibility() == View.VISIBLE) {
                    noConnect.setVisibility(View.GONE);
                }
                if (response != null) {
                    if (noContent.getVisibility() == View.VISIBLE) {
                        noContent.setVisibility(View.GONE);
                    }
                    pullToRefreshLayout.refreshFinish(0);
                    dynamicDetail = response;
                    // Comments are requested only when the post reports at least one. Otherwise
                    // the detail is flagged to show the empty-comment state, and paging is turned
                    // off.
                    if (dynamicDetail.feed != null && dynamicDetail.feed.comments > 0) {
                        getDynamicComment();
                    } else {
                        dynamicDetail.showLoadingComment = false;
                        dynamicDetail.showNullComment = true;
                        isLoadMore = false;
                    }
                    // The adapter receives the detail right away, so the header appears before the
                    // first comment page arrives.
                    dynamicCommentAdapter.setDynamicDetail(dynamicDetail);

                } else {
                    // A null detail shows the no-content overlay; the pull-to-refresh is not
                    // finished on this path.
                    noContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int errCode) {
                // Error code 3001 closes the screen. Any other failure shows the no-connection
                // overlay and finishes the refresh with state 1, where success uses 0.
                if (errCode == 3001) {
                    finish();
                } else {
                    if (loading.getVisibility() == View.VISIBLE) {
                        loading.setVisibility(View.GONE);
                    }
                    if (noContent.getVisibility() == View.VISIBLE) {
                        noContent.setVisibility(View.GONE);
                    }
                    noConnect.setVisibility(View.VISIBLE);
                    pullToRefreshLayout.refreshFinish(1);
                }
            }
        });
    }

    /**
     * get DynamicComment
     */
    private void getDynamicComment() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        // The page size is fixed at 20, and the same parameter map is given to HeaderHelper and
        // the request.
        params.put("pagesize", String.valueOf(20));
        String path = "wb/v3/commentlist/{feed_id}";
        path = path.replace("{feed_id}", feedID);
        Map<String, String> mHeaderMap = new HeaderHelper().getHeaderMap(this, path, params, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).dynamicCommentList(feedID, mHeaderMap, params).enqueue(new DefaultCallback<DynamicAllCommentBean>(this) {
            @Override
            public void onResponse(DynamicAllCommentBean response) {
                if (response == null) {
                    // A null response changes the screen only on the first page, where it shows
                    // the empty-comment state; later pages leave isLoadMore and the footer as they
                    // were.
                    if (page == 1) {
                        dynamicDetail.showNullComment = true;
                        dynamicDetail.showLoadingComment = false;
                        dynamicCommentAdapter.setDynamicDetail(dynamicDetail);
                        dynamicCommentAdapter.refreshData(null);
                    }
                } else {
                    if (page == 1) {

                        dynamicDetail.showLoadingComment = false;
                        // A non-empty first page replaces the list and moves page to 2. An empty
                        // first page shows the empty state and leaves page at 1.
                        if (dynamicDetail != null && response.list != null && response.list.size() > 0) {
                            dynamicDetail.showNullComment = false;
                            dynamicCommentAdapter.setDynamicDetail(dynamicDetail);
                            dynamicCommentAdapter.refreshData(response.list);
                            page++;
                        } else if (response.list == null || response.list.size() <= 0) {
                            dynamicDetail.showNullComment = true;
                            dynamicCommentAdapter.setDynamicDetail(dynamicDetail);
                            dynamicCommentAdapter.refreshData(response.list);
                        }
                    } else {
                        // A later page advances the counter and then appends its items.
                        page++;
                        dynamicCommentAdapter.addData(response.list);
                    }
                    // With totalPage 3, loading page 1 makes page 2, and 2 > 3 is false, so more
                    // remain. After page 3, page is 4 and paging stops. An empty first page with
                    // totalPage 0 stops at once, since 1 > 0.
                    if (page > response.totalPage) {
                        isLoadMore = false;
                    } else {
                        isLoadMore = true;
                    }
                    // The load-more footer is reset after every non-null comment response.
                    commentRecyclerView.loadMoreFinish();
                }
            }

            @Override
            public void onFailure() {
                // A first-page failure shows the same empty-comment state as an empty list before
                // the default failure handling runs.
                if (page == 1) {
                    dynamicDetail.showNullComment = true;
                    dynamicDetail.showLoadingComment = false;
                    dynamicCommentAdapter.setDynamicDetail(dynamicDetail);
                    dynamicCommentAdapter.refreshData(null);
                }
                super.onFailure();
            }
        });
    }

    private void delPost(final long feed_id) {
        // The blocking progress dialog stays up until either callback calls dismiss().
        showLoadDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("feed_id", String.valueOf(feed_id));

        // The feed id travels in the parameter map, which is also used to build the DELETE
        // request's headers.
        Map<String, String> mHeaderMap = new HeaderHelper().getHeaderMap(this, "wb/v3/feed", map, "DELETE");
        RetrofitHelper.getRetrofit().create(APIHelper.class).zoneDel(mHeaderMap, map)
                .enqueue(new DefaultCallback<String>(this) {
                    @Override
                    public void onResponse(String response) {
                        dismiss();
                        Toast.makeText(DynamicDetailsActivity.this, "动态已删除", Toast.LENGTH_SHORT).show();
                        // On success the screen closes, and finish() broadcasts the post's final
                        // counts.
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        dismiss();
                        Toast.makeText(DynamicDetailsActivity.this, "动态删除失败", Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * Shows a confirmation dialog, or closes it if it is already showing. Only item 1 actually
     * deletes the post.
     */
    private void deleteDynamic(final long feed_id) {
        if (mDelDialog != null && mDelDialog.isShowing()) {
            mDelDialog.cancel();
        } else {
            mDelDialog = new ZonePageDelCommit(this, R.style.SettingDialog, "你将删除这条动态，确定删除吗？");
            mDelDialog.setOnSettingDialogItemClickListener(new ZonePageDelCommit.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int id) {
                    if (id == 1) {
                        delPost(feed_id);
                    }
                    mDelDialog.cancel();
                }
            });
            mDelDialog.setCanceledOnTouchOutside(true);
            mDelDialog.show();
        }

    }

    public void showLoadDialog(Context context) {
        ToastDialog.Builder builder = new ToastDialog.Builder(context);
        builder.isLoad();
        toastDialog = builder.create();
        // Touching outside the dialog does not close it; each call replaces the dialog held in
        // toastDialog.
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.show();
    }

    public void dismiss() {
        // Does nothing when no progress dialog has been created.
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        // When a post has loaded, a quit broadcast is sent with its id, like state, like count and
        // comment count, all as strings, so listeners can update their own copies. The broadcast
        // is sent before the activity actually finishes.
        if (dynamicDetail != null && dynamicDetail.feed != null) {
            Intent intent = new Intent();
            intent.setAction("com.douyusdk.dynamicDetailQuit");
            intent.putExtra("feed_id", String.valueOf(dynamicDetail.feed.feedId));
            intent.putExtra("isLike", Boolean.toString(dynamicDetail.feed.isLiked));
            intent.putExtra("likeNum", String.valueOf(dynamicDetail.feed.likes));
            intent.putExtra("replyNum", String.valueOf(dynamicDetail.feed.comments));
            sendBroadcast(intent);
        }
        super.finish();
    }
    /**
     * Assigned in onCreate before registration, so onDestroy can unregister the same instance.
     */
    private MyBroadcastReceiver mReceiver;
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }
}
