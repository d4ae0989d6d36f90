/*
 * Shows a paged list of feed items for one partition, whose id and name arrive as fragment
 * arguments, and keeps that list in step with likes, comments and shares made elsewhere.
 * `newInstance` stores the arguments and `onAttach` reads them back. `onCreate` registers the
 * broadcast receiver and builds the rich-text parsers, and `onViewCreated` binds the views and
 * requests page 1. `getData` fetches a page, runs it through `ToSpan` and appends it to `mData`,
 * the list the adapter draws from. Click handlers, the like request and the receiver all edit
 * `mData` in place and then notify the adapter.
 */
package com.evmeto.yuba.sdk.followdynamics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import air.tv.douyu.king.Manifest;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.bean.HotComments;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.reactnative.module.ShareModule;
import com.evmeto.yuba.sdk.baseholders.OnItemClickListener;
import com.evmeto.yuba.sdk.personalspaces.ZoneActivity;
import com.evmeto.yuba.ui.activity.DynamicCommentActivity;
import com.evmeto.yuba.ui.activity.DynamicDetailsActivity;
import com.evmeto.yuba.ui.activity.DynamicForwardActivity;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.RecyclerViewItemNoAnimation;
import com.evmeto.yuba.widget.SdkPageShareDialog;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;
import com.evtaria.content.ContentManager;
import com.evtaria.content.parser.ContentParserImpl;
import com.evtaria.content.parser.RichParser;
import com.evtaria.content.utils.SpannableParserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分区动态
 */

public class PartitionFollowFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener
        , OnItemClickListener, LoadMoreRecyclerView.OnLoadMoreListener, PullToRefreshLayout.OnPullListener {
    private LoadMoreRecyclerView mRecyclerView;
    private FollowAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so every change here must be followed by a
     * notify call for the rows to redraw.
     */
    private ArrayList<BasePostNews.BasePostNew> mData = new ArrayList<>();
    /**
     * Next page to ask for: reset to 1 before a refresh and incremented after each successful
     * response, so after the first page loads it holds 2.
     */
    private int mPage = 1;
    private boolean isEnd;//是否已经加载完全部动态
    private PullToRefreshLayout pullToRefreshLayout;
    private MyBroadcastReceiver mReceiver;
    private LinearLayout loading;
    private AnimationDrawable animation;
    private LinearLayout noConnect;
    private LinearLayout noContent;
    private TextView mNoContentDes;
    private TextView mNoContentDes2;
    /**
     * Kept across taps so that tapping share while the dialog is still showing closes it instead
     * of opening a second one.
     */
    private SdkPageShareDialog mOprDialog;
    private RichParser mParser;
    private ContentParserImpl contentParser;

    private LinearLayout refresh;
    private TextView unReadNum;
    private TranslateAnimation mShowAction, mHiddenAction;
    private int mLastTime;
    /**
     * Empty-string defaults let the request path and analytics values be built even when no
     * argument was supplied.
     */
    private String mPartitionId = "";
    private String mPartitionName = "";
    private static final String PARTITION_ID = "partition_id";
    private static final String PARTITION_NAME = "partition_name";
    /**
     * One map reused for every analytics event; each click clears it first so no key from an
     * earlier click is sent again.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * Arguments go into a Bundle rather than fields so they survive the fragment being recreated;
     * `onAttach` reads them back.
     */
    public static PartitionFollowFragment newInstance(String partitionId, String partitionName) {
        PartitionFollowFragment fragment = new PartitionFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARTITION_ID, partitionId);
        bundle.putString(PARTITION_NAME, partitionName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Missing arguments, or null values inside them, leave the empty-string defaults in place.
        if (getArguments() != null) {
            String partitionId = getArguments().getString(PARTITION_ID);
            String partitionName = getArguments().getString(PARTITION_NAME);
            if (partitionId != null) {
                mPartitionId = partitionId;
            }
            if (partitionName != null) {
                mPartitionName = partitionName;
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each action added here has a branch in `MyBroadcastReceiver`; an action not listed is
        // never delivered to it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evmeto.yuba.comment");
        filter.addAction("com.douyusdk.login");
        filter.addAction("com.douyusdk.postDetailQuit");
        filter.addAction("com.douyusdk.logout");
        filter.addAction("com.evmeto.yuba.share");
        filter.addAction("com.douyusdk.dynamicDetailQuit");
        mReceiver = new MyBroadcastReceiver();
        // The permission argument means only broadcasters holding that permission reach this
        // receiver; the registration is paired with `unregisterReceiver` in `onDestroy`.
        getActivity().registerReceiver(mReceiver, filter, Manifest.permission.APP_BROADCAST, null);
        // `ToSpan` needs this parser on every response; creating it here keeps it ready before
        // `onViewCreated` sends the first request.
        mParser = ContentManager.getInstance().createRichParser(getContext());
        contentParser = new ContentParserImpl(getContext());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating without a parent means the root's layout params are not taken from the
        // container.
        View view = inflater.inflate(R.layout.yb_sdk_all_follow_partition, null);
        return view;
    }

    /**
     * Called only after a successful refresh (task 1), never after a load-more or a failure.
     */
    private OnRefreshListener onRefreshListener;

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.ls_dynamic);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new RecyclerViewItemNoAnimation());
        // The adapter is given `mData` itself, not a copy, which is why response and receiver code
        // edits `mData` and then calls `notifyDataSetChanged`.
        mAdapter = new FollowAdapter(getContext(), mData, 1);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout_message);
        pullToRefreshLayout.setOnPullListener(this);
        loading = (LinearLayout) view.findViewById(R.id.sdk_currency_first_loading);
        ImageView loadingImg = (ImageView) view.findViewById(R.id.sdk_currency_first_loading_img);
        // The cast assumes the loading image's background is an `AnimationDrawable`; it is started
        // now and again on reload.
        animation = (AnimationDrawable) loadingImg.getBackground();
        animation.start();
        noContent = (LinearLayout) view.findViewById(R.id.sdk_currency_no_content);
        mNoContentDes = (TextView) view.findViewById(R.id.no_conn_des);
        mNoContentDes.setText("暂无动态数据");
        mNoContentDes2 = (TextView) view.findViewById(R.id.no_conn_des2);
        mNoContentDes2.setText("");
        noConnect = (LinearLayout) view.findViewById(R.id.sdk_currency_no_connect);
        TextView config = (TextView) view.findViewById(R.id.sdk_currency_no_connect_config);
        TextView btnReload = (TextView) view.findViewById(R.id.sdk_currency_btn_error_reload);
        config.setOnClickListener(this);
        btnReload.setOnClickListener(this);
        // Page 1 with task 1 makes the response replace the list rather than append to it.
        mPage = 1;
        getData(1, 1);
        refresh = (LinearLayout) view.findViewById(R.id.sdk_follow_refresh);
        unReadNum = (TextView) view.findViewById(R.id.yu_sdk_follow_un_read_num);
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(1000);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(1000);
    }

    @Override
    public void onItemClick(int position, int type) {
        // Ignores clicks while the list is empty so `mData.get(position)` below is never reached
        // with no items.
        if (mData.size() == 0) {
            return;
        }
        switch (type) {
            // Only adds a like; an item already liked does nothing here, so there is no unlike
            // path. A logged-out user is sent to login and no request is made.
            case 9:
                if (LoginUser.isLogin(getContext())) {
                    if (!mData.get(position).isLiked) {
                        if (SystemUtil.isNetworkConnected(getContext())) {
                            requestLikeDynamic(position);
                        } else {
                            Toast.makeText(getContext(), R.string.NoConnect, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Yuba.requestLogin(getActivity());
                }
                break;
            case 1:
                // The user id is turned into a string by concatenation; the trailing 3 is passed
                // through unchanged.
                ZoneActivity.start(getContext(), mData.get(position).uid + "", 3);
                break;
            case 8:
                sharePost(position);
                break;
            case 13:
                // Same as type 1 but for the author of the forwarded source item.
                ZoneActivity.start(getContext(), mData.get(position).sourceFeed.uid + "", 3);
                break;
            case 7:
                if (LoginUser.isLogin(getContext())) {
                    // With no comments yet the comment screen opens directly. Otherwise the detail
                    // page opens: post detail when the item wraps a post, feed detail when it does
                    // not.
                    if (mData.get(position).comments != 0) {
                        if (mData.get(position).post != null) {
                            Yuba.openPostDetail(getContext(), mData.get(position).post.postId + "");
                        } else {
                            DynamicDetailsActivity.start(getContext(), mData.get(position).feedId);
                        }
                    } else {
                        DynamicCommentActivity.start(getActivity(), mData.get(position).feedId + "");
                    }
                } else {
                    Yuba.requestLogin(getActivity());
                }
                break;
            // Types 3, 2, 4, 5 and 6 all log the same event before navigating, with a 1-based
            // position, so a tap on the first row sends pos "1".
            case 3:
                params.clear();
                params.put("class", mPartitionName);
                params.put("pos", (position + 1) + "");
                params.put("tid", mPartitionId);
                Yuba.onEventStatistics("click_tag_all_news|page_live", params);
                DynamicDetailsActivity.start(getContext(), mData.get(position).feedId);
                break;
            case 2:
                params.clear();
                params.put("class", mPartitionName);
                params.put("pos", (position + 1) + "");
                params.put("tid", mPartitionId);
                Yuba.onEventStatistics("click_tag_all_news|page_live", params);
                // Reads `post.postId` without a null check, so this branch relies on the item
                // carrying a post.
                Yuba.openPostDetail(getContext(), mData.get(position).post.postId + "");
                break;
            case 4:
                params.clear();
                params.put("class", mPartitionName);
                params.put("pos", (position + 1) + "");
                params.put("tid", mPartitionId);
                Yuba.onEventStatistics("click_tag_all_news|page_live", params);
                Yuba.openPostDetail(getContext(), mData.get(position).sourceFeed.post.postId + "");
                break;
            case 5:
                params.clear();
                params.put("class", mPartitionName);
                params.put("pos", (position + 1) + "");
                params.put("tid", mPartitionId);
                Yuba.onEventStatistics("click_tag_all_news|page_live", params);
                DynamicDetailsActivity.start(getContext(), mData.get(position).sourceFeed.feedId);
                break;
            case 6:
                params.clear();
                params.put("class", mPartitionName);
                params.put("pos", (position + 1) + "");
                params.put("tid", mPartitionId);
                Yuba.onEventStatistics("click_tag_all_news|page_live", params);
                // The forwarded item may or may not wrap a post; the post detail page is chosen
                // when it does, the feed detail page otherwise.
                if (mData.get(position).sourceFeed.post != null) {
                    Yuba.openPostDetail(getContext(), mData.get(position).sourceFeed.post.postId + "");
                } else {
                    DynamicDetailsActivity.start(getContext(), mData.get(position).sourceFeed.feedId);
                }
                break;
            // Retries loading with the current `mPage`, the page that failed last time, because
            // `mPage` only advances on success.
            case -2:
                getData(mPage, 2);
                break;
        }
    }

    @Override
    public void onCommentSpanClick(int tag, int position, HotComments.HotComment.SubReplies subItem) {
    }

    /**
     * 对动态进行点赞
     *
     * @param position
     */
    private void requestLikeDynamic(final int position) {
        // Captured so the rollback in `onFailure` reverts this exact object even if `mData` is
        // cleared or refilled before the reply arrives.
        final BasePostNews.BasePostNew item = mData.get(position);
        //更新界面UI
        mData.get(position).isLiked = true;
        mData.get(position).likes++;
        mAdapter.notifyItemChanged(position);
        //更新服务器数据
        Map<String, String> map = new HashMap<>();
        // `dst_type` is sent as the fixed value "0" alongside the feed id.
        map.put("dst_id", mData.get(position).feedId + "");
        map.put("dst_type", "0");
        // Headers are built from the same path, body map and method as the request, so these three
        // must match what `requestLikeDynamic` sends.
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap(getContext(), "wb/v3/like", map, "POST");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);

        apiHelper.requestLikeDynamic(headerMap, map).enqueue(new DefaultCallback<String>(getContext()) {
            // Success needs no work because the optimistic update above already shows the liked
            // state.
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onFailure() {
                // Rolls back the optimistic like on the item it was applied to, even if the list
                // was replaced in between.
                item.isLiked = false;
                item.likes--;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 分享
     *
     * @param position
     */
    private void sharePost(final int position) {
        // Acts as a toggle: a second tap while the dialog is visible only closes it.
        if (mOprDialog != null && mOprDialog.isShowing()) {
            mOprDialog.cancel();
        } else {
            mOprDialog = new SdkPageShareDialog(getContext(), R.style.SettingDialog);
            mOprDialog.setOnSettingDialogItemClickListener(new SdkPageShareDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int type) {
                    // Type 6 starts a forward and requires login. Every other type works without
                    // login.
                    if (type == 6) {
                        if (LoginUser.isLogin(getContext())) {
                            boolean hasSourceFeed = mData.get(position).sourceFeed != null;
                            String icon = "";
                            // Icon priority is the first image thumbnail, then the first video
                            // thumbnail, then the source author's avatar, and last the item's own
                            // avatar.
                            if (mData.get(position).imglist.size() > 0) {
                                icon = mData.get(position).imglist.get(0).thumbUrl;
                            } else if (mData.get(position).video.size() > 0) {
                                icon = mData.get(position).video.get(0).thumb;
                            } else if (hasSourceFeed) {
                                icon = mData.get(position).sourceFeed.avatar;
                            } else {
                                icon = mData.get(position).avatar;
                            }
                            if (hasSourceFeed) {
                                String title = mData.get(position).sourceFeed.nickName;
                                String content = mData.get(position).sourceFeed.post != null ? mData.get(position).sourceFeed.post.title : mData.get(position).sourceFeed.content;
                                // The forwarded id is the post id when the item wraps a post,
                                // otherwise the feed id; the final argument flags which one it is
                                // as "1" or "0". This overload also passes the forwarder's own
                                // name and text.
                                DynamicForwardActivity.start(getContext(), mData.get(position).post != null ? mData.get(position).post.postId : mData.get(position).feedId, mData.get(position).nickName, mData.get(position).content,
                                        title, content, icon, mData.get(position).post != null ? "1" : "0");
                            } else {
                                String title = mData.get(position).nickName;
                                String content = mData.get(position).post != null ? mData.get(position).post.title : mData.get(position).content;
                                DynamicForwardActivity.start(getContext(), mData.get(position).post != null ? mData.get(position).post.postId : mData.get(position).feedId, title,
                                        content, icon, mData.get(position).post != null ? "1" : "0");
                            }
                        } else {
                            Yuba.requestLogin(getActivity());
                        }
                    } else if (type == 5) {
                        //拷贝
                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(mData.get(position).shareUrl);
                        Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
                    } else if (type != 0) {
                        ShareModule shareModule = new ShareModule(getActivity());
                        String title;
                        String content;
                        // Items without a post use "@" plus the author name as the title. Items
                        // wrapping a post use the post's own title and body.
                        if (mData.get(position).post == null) {
                            title = "@" + mData.get(position).nickName;
                            content = mData.get(position).content;
                        } else {
                            title = mData.get(position).post.title;
                            content = mData.get(position).post.content;
                        }
                        // Markup in the title is turned into display text; the body goes through
                        // `shareToSpan`, which also shortens it.
                        shareModule.setTitle(SpannableParserUtil.getInstance().toDisplayText(title));
                        shareModule.setContent(shareToSpan(content));
                        shareModule.setUrl(mData.get(position).shareUrl);
                        // Sub-types 2, 3 and 4 use the first video thumbnail, sub-type 1 uses the
                        // first full image URL, and any other value falls back to the avatar. An
                        // empty media list gives an empty URL.
                        if (mData.get(position).subType == 2 || mData.get(position).subType == 3 || mData.get(position).subType == 4) {
                            shareModule.setImageUrl(mData.get(position).video.size() > 0 ? mData.get(position).video.get(0).thumb : "");
                        } else if (mData.get(position).subType == 1) {
                            shareModule.setImageUrl(mData.get(position).imglist.size() > 0 ? mData.get(position).imglist.get(0).url : "");
                        } else {
                            shareModule.setImageUrl(mData.get(position).avatar);
                        }
                        shareModule.setShareFrom(1);
                        shareModule.setPostId(mData.get(position).feedId + "");
                        if (type == 1) {
                            //微信好友
                            shareModule.performShare("WEIXIN");
                        } else if (type == 2) {
                            //微信朋友圈
                            shareModule.performShare("WEIXIN_CIRCLE");
                        } else if (type == 3) {
                            //微博
                            shareModule.performShare("SINA");
                        } else if (type == 4) {
                            //QQ
                            shareModule.performShare("QQ");
                        }
                    }
                    // Closes the dialog after any choice, including type 0 and the login redirect.
                    mOprDialog.cancel();
                }
            });
            mOprDialog.setCanceledOnTouchOutside(true);
            mOprDialog.show();
        }
    }

    /**
     * Converts markup to display text and shortens long results: a 200-character string is cut to
     * its first 150 characters, while one of 151 characters is kept whole.
     */
    private String shareToSpan(String content) {
        String s = SpannableParserUtil.getInstance().toDisplayText(content);
        return s.length() > 151 ? s.substring(0, 150) : s;
    }

    @Override
    public void onLoadMore() {
        // Load-more is ignored until at least one page is present, so the first page always comes
        // from the task 1 request.
        if (mData.size() == 0) {
            return;
        }
        getData(mPage, 2);
    }

    /**
     * 获取关注列表数据
     *
     * @param page 页码
     * @param task 任务类型，1 刷新，2 加载更多
     */
    private void getData(int page, final int task) {
        // Once the last page is reached, load-more requests stop here and only end the pull state.
        // A refresh (task 1) is never blocked by `isEnd`.
        if (isEnd && task == 2) {
            pullToRefreshLayout.refreshFinish(1);
            return;
        }
        // The adapter's load state is set to 1 before every request. The response may set it to 0,
        // and a load-more failure sets it to 2.
        mAdapter.setLoadState(1);
        //请求网络
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // The `{cate_id}` placeholder is filled in by text replace for header building, while the
        // id itself is passed to `partitionDynamic` separately.
        String prefix = "wb/v3/catefeed/{cate_id}";
        prefix = prefix.replace("{cate_id}", mPartitionId);
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap(getContext(), prefix, params, "GET");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);

        apiHelper.partitionDynamic(mPartitionId, headerMap, params).enqueue(new DefaultCallback<BasePostNews>(getContext()) {
            @Override
            public void onResponse(BasePostNews data) {
                // On refresh the old items are cleared only once new data arrives, so they stay
                // visible while the request is in flight.
                if (task == 1) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // Uses `mPage` before it is incremented: on page 1 with a `totalPage` of 1,
                // `isEnd` becomes true and further load-more calls return early.
                isEnd = mPage >= data.totalPage;
                // A page with fewer than 20 items, or a total of zero pages, switches the adapter
                // to load state 0 even if `isEnd` is false.
                if (data.totalPage == 0 || data.list.size() < 20) {
                    mAdapter.setLoadState(0);
                }
                // Items are converted in place by `ToSpan` before being appended, so the adapter
                // only ever sees parsed text.
                mData.addAll(ToSpan(data.list));
                // Exactly one of the empty view and the list is shown; the loading and
                // no-connection views are hidden in both cases.
                if (mData.size() == 0) {
                    noContent.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    noConnect.setVisibility(View.GONE);
                } else {
                    loading.setVisibility(View.GONE);
                    noContent.setVisibility(View.GONE);
                    noConnect.setVisibility(View.GONE);
                }
                mRecyclerView.loadMoreFinish();
                // Advanced only here, so a failed request leaves `mPage` pointing at the same page
                // for the next try.
                mPage++;
                //刷新完成 success
                pullToRefreshLayout.refreshFinish(0);
                mAdapter.notifyDataSetChanged();
                // Outside listeners hear only about refreshes, and only about successful ones.
                if (task == 1 && onRefreshListener != null) {
                    onRefreshListener.onRefresh(true);
                }
            }

            @Override
            public void onFailure() {
                // A failed refresh empties the list, so stale items are not shown behind the
                // no-connection view.
                if (task == 1) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // A failed load-more keeps the items already loaded and marks the adapter with
                // state 2. A failed refresh shows the no-connection view instead.
                if (task == 2) {
                    mAdapter.setLoadState(2);
                } else {
                    loading.setVisibility(View.GONE);
                    noContent.setVisibility(View.GONE);
                    noConnect.setVisibility(View.VISIBLE);
                }
                pullToRefreshLayout.refreshFinish(1);
            }
        });
    }

    /**
     * Mutates each item of the given list and returns that same list. Post text and plain content
     * are parsed into styled text, and images and videos are lifted to the outer item so the
     * adapter reads them from one place.
     */
    private ArrayList<BasePostNews.BasePostNew> ToSpan(ArrayList<BasePostNews.BasePostNew> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).post != null) {
                //赋予post中的图片和视频至外层
                data.get(i).imglist = data.get(i).post.imglist;
                data.get(i).video = data.get(i).post.video;
                //标题转SpannableStringBuilder
                data.get(i).post.resTitle = mParser.parseContent(data.get(i).post.title);
                //半截内容转SpannableStringBuilder
                data.get(i).post.resContent = mParser.parseContent(data.get(i).post.content);
            } else {
                //内容转SpannableStringBuilder
                data.get(i).resContent = mParser.parseContent(data.get(i).content);
            }
            //二级转发
            if (data.get(i).sourceFeed != null) {
                // For a forward, the source's sub-type, images and videos overwrite whatever the
                // wrapping post set just above, so the forwarded media is what the row shows.
                if (data.get(i).sourceFeed.post != null) {
                    data.get(i).subType = data.get(i).sourceFeed.subType;
                    //赋予post中的图片和视频至外层
                    data.get(i).imglist = data.get(i).sourceFeed.post.imglist;
                    data.get(i).video = data.get(i).sourceFeed.post.video;
                    //标题转SpannableStringBuilder
                    data.get(i).sourceFeed.post.resTitle = mParser.parseContent(data.get(i).sourceFeed.post.title);
                    //半截内容转SpannableStringBuilder
                    data.get(i).sourceFeed.post.resContent = mParser.parseContent(data.get(i).sourceFeed.post.content);
                } else {
                    data.get(i).subType = data.get(i).sourceFeed.subType;

                    data.get(i).imglist = data.get(i).sourceFeed.imglist;
                    data.get(i).video = data.get(i).sourceFeed.video;
                    // Only the source's plain content is parsed here; its title is parsed only
                    // when it wraps a post.
                    data.get(i).sourceFeed.resContent = mParser.parseContent(data.get(i).sourceFeed.content);
                }
            }
        }
        return data;
    }

    //点赞、评论，发帖等广播监听器
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without an action is ignored; the switch on a null string would otherwise
            // throw.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                // Feed ids are compared as strings, and only the first matching row is updated.
                case "com.evmeto.yuba.comment"://增加评论数
                    String cFeedId = intent.getStringExtra("feed_id");
                    for (int i = 0; i < mData.size(); i++) {
                        if ((mData.get(i).feedId + "").equals(cFeedId)) {
                            mData.get(i).comments++;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case "com.evmeto.yuba.share"://增加分享数
                    String sFeedId = intent.getStringExtra("feed_id");
                    for (int i = 0; i < mData.size(); i++) {
                        if ((mData.get(i).feedId + "").equals(sFeedId)) {
                            mData.get(i).reposts++;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case "com.douyusdk.postDetailQuit":
                    // A missing `feed_type` defaults to 1, so only intents that explicitly send 0
                    // update a row here. Matching is on the wrapped post's id.
                    int feedType = intent.getIntExtra("feed_type", 1);
                    if (feedType == 0) {
                        String postId = intent.getStringExtra("postId");
                        String isLike = intent.getStringExtra("isLike");
                        String likeNum = intent.getStringExtra("likeNum");
                        String replyNum = intent.getStringExtra("replyNum");
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).post != null && (mData.get(i).post.postId + "").equals(postId)) {
                                // Concatenating with "" turns a missing extra into "null", which
                                // is not "1", so a missing flag clears the like.
                                mData.get(i).isLiked = (isLike + "").equals("1");
                                mData.get(i).likes = parseCount(likeNum, mData.get(i).likes);
                                mData.get(i).comments = parseCount(replyNum, mData.get(i).comments);
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    break;
                // Login and logout both scroll to the top and refresh, since the list may depend
                // on the signed-in user.
                case "com.douyusdk.login"://刷新
                    reload();
                    break;
                case "com.douyusdk.logout"://刷新
                    reload();
                    break;
                case "com.douyusdk.dynamicDetailQuit":
                    String feedId = intent.getStringExtra("feed_id");
                    String isLike = intent.getStringExtra("isLike");
                    String likeNum = intent.getStringExtra("likeNum");
                    String replyNum = intent.getStringExtra("replyNum");
                    for (int i = 0; i < mData.size(); i++) {
                        if ((mData.get(i).feedId + "").equals(feedId)) {
                            // This path expects the text "true", whereas the post path above
                            // expects "1".
                            mData.get(i).isLiked = (isLike + "").equals("true");
                            mData.get(i).likes = parseCount(likeNum, mData.get(i).likes);
                            mData.get(i).comments = parseCount(replyNum, mData.get(i).comments);
                            break;
                        }
                    }
                    // Redraws the whole list even when no row matched the feed id.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }

        /**
         * Returns `fallback` for a null, non-numeric or negative value. For example " 12 " yields
         * 12, while "-3" or "abc" keeps the current count.
         */
        private int parseCount(String value, int fallback) {
            if (value == null) {
                return fallback;
            }
            try {
                int count = Integer.parseInt(value.trim());
                return count < 0 ? fallback : count;
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in `onCreate`. The null check covers a fragment destroyed
        // before the receiver was created.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 刷新
     */
    public void reload() {
        //滑动到顶部
        mRecyclerView.scrollToPosition(0);
        pullToRefreshLayout.autoRefresh();
    }

    /**
     * 本地加载state=1
     */
    public void localReload() {
        // Resets paging and asks for page 1 as a refresh, so the response replaces the list and
        // resets `isEnd`.
        mPage = 1;
        getData(1, 1);
    }

    @Override
    public void onClick(View v) {
        // Opens a web notice page from the no-connection view's help link.
        if (v.getId() == R.id.sdk_currency_no_connect_config) {
            Yuba.requestWebViewActivity("公告", "https://www.platform.example/api/v1/getCmsContent/3118");
        } else if (v.getId() == R.id.sdk_currency_btn_error_reload) {
            // Nothing happens while the device is offline. Once online, the error view is hidden,
            // the loading animation restarts and page 1 is reloaded.
            if (SystemUtil.isNetworkConnected(getContext())) {
                noConnect.setVisibility(View.GONE);
                animation.start();
                loading.setVisibility(View.VISIBLE);
                localReload();
            }
        } else if (v.getId() == R.id.sdk_currency_btn_login) {
            Yuba.requestLogin(getActivity());
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is 0 only when the app bar is fully expanded, so any scroll of the bar turns
        // pull-down off.
        if (verticalOffset == 0) {//展开的状态，此时允许下拉刷新
            pullToRefreshLayout.setPullDownEnable(true);
        } else {
            pullToRefreshLayout.setPullDownEnable(false);//不允许下拉刷新
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        localReload();
    }

    /**
     * Called with true after a successful refresh; no failure call is made.
     */
    public interface OnRefreshListener {
        void onRefresh(boolean success);
    }
}
