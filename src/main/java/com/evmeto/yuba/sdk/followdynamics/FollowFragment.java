/*
 * Shows a feed of posts and dynamics from followed users in a lazily loaded fragment, backed by
 * the shared list mData that the adapter draws from. onCreate registers a broadcast receiver and
 * the rich-text parser, onViewCreated binds the views and listeners and then asks onLazyLoad for
 * the first page. getData fetches one page by cursor: type 1 replaces the list and type 2 appends
 * to it, and both switch the loading, empty, offline and logged-out views. Item clicks are
 * dispatched by a numeric view code to navigation, liking or sharing. The receiver keeps rows in
 * step with likes, comments and shares made in other screens, and reloads on login, logout or
 * publish until onDestroy unregisters it.
 */
package com.evmeto.yuba.sdk.followdynamics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.evmeto.yuba.ui.activity.PostReleaseActivity;
import com.evmeto.yuba.ui.fragment.LazyFragment;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.RecyclerViewItemNoAnimation;
import com.evmeto.yuba.widget.SdkPageShareDialog;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evtaria.content.ContentManager;
import com.evtaria.content.parser.ContentParserImpl;
import com.evtaria.content.parser.RichParser;
import com.evtaria.content.utils.SpannableParserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment 关注Tab下动态 List
 */

public class FollowFragment extends LazyFragment implements View.OnClickListener, OnItemClickListener, LoadMoreRecyclerView.OnLoadMoreListener, PullToRefreshLayout.OnPullListener {

    /**
     * Reset to 1 before every refresh and incremented after every successful response; it only
     * decides whether getData sends the cursor "0" or mLastId.
     */
    private int mPage = 1;
    private FollowAdapter mAdapter;
    /**
     * Backing list handed to the adapter by reference, so it is always mutated in place and
     * followed by a notifyDataSetChanged call.
     */
    private ArrayList<BasePostNews.BasePostNew> mData = new ArrayList<>();
    /**
     * Set from the response's hasMore flag; it blocks type 2 (append) requests but never a type 1
     * refresh.
     */
    private boolean mIsEnd;
    private MyBroadcastReceiver mReceiver;
    private PullToRefreshLayout mRefreshLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private LinearLayout mViewLoading;
    private ImageView mIvLoadingImage;
    private AnimationDrawable mAnimation;
    private LinearLayout mViewNoContent;
    private LinearLayout mViewNoConnect;
    private TextView mTvConfig;
    private TextView mTvReload;
    private LinearLayout mViewNoLogin;
    private TextView mTvLogin;
    private LinearLayout mViewRefresh;
    private TextView mTvUnReadNum;
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    private RelativeLayout floatBar;
    /**
     * Scroll distance in pixels, from 55dp, past which the float bar may be toggled by scrolling;
     * at density 2 it is 110px.
     */
    private int floatBarHeight;
    private SimpleDraweeView floatAvatar;
    private SdkPageShareDialog mOprDialog;
    private OnPhoneBindCardShowListener mOnCardShowListener;
    /**
     * Cached once in onCreate and updated only by the login and logout broadcasts; the scroll
     * listener reads it instead of querying LoginUser on every scroll event.
     */
    private boolean isLogin; //是否是登录状态
    private RichParser mParser;
    private ContentParserImpl mContentParser;
    private String mLastId;//已加载数据最后一条的feed_id,用来加载更多
    /**
     * Set on the first successful response so that later onLazyLoad calls do not fetch again.
     */
    private boolean mHasLoaded;
    /**
     * Reused for every statistics event and cleared before each use, so no keys carry over between
     * events.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evmeto.yuba.comment");
        filter.addAction("com.douyusdk.login");
        filter.addAction("com.douyusdk.postDetailQuit");
        filter.addAction("com.douyusdk.logout");
        filter.addAction("com.evmeto.yuba.share");
        filter.addAction("com.douyusdk.dynamicDetailQuit");
        filter.addAction("com.evmeto.yuba.publish");
        mReceiver = new MyBroadcastReceiver();
        // Passing a broadcaster permission means only senders holding that permission are
        // delivered here; the registration must be matched by the unregister call in onDestroy.
        getActivity().registerReceiver(mReceiver, filter, Manifest.permission.APP_BROADCAST, null);
        // Created before any request is made, because ToSpan needs mParser as soon as the first
        // response arrives.
        mParser = ContentManager.getInstance().createRichParser(getContext());
        mContentParser = new ContentParserImpl(getContext());
        isLogin = LoginUser.isLogin(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yb_sdk_all_follow, null);
        return view;
    }

    /**
     * Told onRefresh(true) only after a successful type 1 fetch; failures and appends do not
     * notify it.
     */
    private OnRefreshListener onRefreshListener;

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }


    public interface OnRefreshListener {
        void onRefresh(boolean isRefresh);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        // Called here as well as by LazyFragment, so the first fetch happens whichever of view
        // creation or visibility comes last; onLazyLoad returns early if either flag is not yet
        // set.
        onLazyLoad();
    }

    private void initView(View view) {
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.ls_dynamic);
        mManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setItemAnimator(new RecyclerViewItemNoAnimation());
        mAdapter = new FollowAdapter(getContext(), mData, 0);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout_message);
        //加载
        mViewLoading = (LinearLayout) view.findViewById(R.id.sdk_currency_first_loading);
        mIvLoadingImage = (ImageView) view.findViewById(R.id.sdk_currency_first_loading_img);
        // The loading image's background must be an AnimationDrawable or this cast fails; it
        // starts at once so the spinner runs until the first response or failure hides the loading
        // view.
        mAnimation = (AnimationDrawable) mIvLoadingImage.getBackground();
        mAnimation.start();
        //无内容
        mViewNoContent = (LinearLayout) view.findViewById(R.id.sdk_currency_no_content);
        //无网络
        mViewNoConnect = (LinearLayout) view.findViewById(R.id.sdk_currency_no_connect);
        mTvConfig = (TextView) view.findViewById(R.id.sdk_currency_no_connect_config);
        mTvReload = (TextView) view.findViewById(R.id.sdk_currency_btn_error_reload);
        //未登录
        mViewNoLogin = (LinearLayout) view.findViewById(R.id.sdk_currency_no_login);
        mTvLogin = (TextView) view.findViewById(R.id.sdk_currency_btn_login);
        //刷新成功条
        mViewRefresh = (LinearLayout) view.findViewById(R.id.sdk_follow_refresh);
        mTvUnReadNum = (TextView) view.findViewById(R.id.yu_sdk_follow_un_read_num);
        // 设置动画
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation
                .RELATIVE_TO_SELF, -1.0f);
        floatBar = (RelativeLayout) view.findViewById(R.id.sdk_item_float);
        floatAvatar = (SimpleDraweeView) view.findViewById(R.id.sdk_item_float_avatar);
        // Only set when logged in; getData sets it again before each fetch so it follows account
        // changes.
        if (LoginUser.isLogin(getContext())) {
            floatAvatar.setImageURI(Uri.parse(LoginUser.getLoginUser(getContext()).avatarMiddle));
        }
        floatBarHeight = (int) Util.dip2px(getContext(), 55);
    }

    private void initListener() {
        mRefreshLayout.setOnPullListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        // Hides or shows the post-a-dynamic float bar by scroll direction once the list has
        // scrolled past floatBarHeight. For example, dy = 15 hides a visible bar, dy = -12 shows a
        // hidden one, and any |dy| of 10 or less changes nothing.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 只有登录状态才有发动态的浮现框; a layout pass with no row shown has no scroll to measure
                if (!isLogin || mManager.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                int scrollYDistance = getScrollYDistance();
                if (scrollYDistance >= floatBarHeight) {
                    // 向上滑动超过10像素且浮框可见时，执行隐藏动画
                    if (dy > 10 && floatBar.getVisibility() == View.VISIBLE) {
                        mHiddenAction.setDuration(50);
                        floatBar.startAnimation(mHiddenAction);
                        floatBar.setVisibility(View.GONE);
                    } else if (dy < -10 && floatBar.getVisibility() == View.GONE) {
                        //向下滑动超过10像素且浮框已隐藏时，执行显示动画
                        mShowAction.setDuration(50);
                        floatBar.startAnimation(mShowAction);
                        floatBar.setVisibility(View.VISIBLE);
                    }
                } else if (scrollYDistance == 0 && floatBar.getVisibility() == View.VISIBLE) {
                    //如果滑到第一个item了就隐藏动态浮框
                    floatBar.setVisibility(View.GONE);
                }
            }
        });
        mTvConfig.setOnClickListener(this);
        mTvReload.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        floatBar.setOnClickListener(this);
    }

    /**
     * 返回被滚动的距离
     *
     * @return 纵向滚动的像素距离
     */
    public int getScrollYDistance() {
        // Estimates scroll by assuming every row is as tall as the first visible one, so it needs
        // at least one visible row. For example, position 3, height 200 and top -50 give 3 * 200 +
        // 50 = 650.
        int position = mManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = mManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    public void onItemClick(int position, int whichView) {
        // With an empty list every click is ignored, including the retry view, since every case
        // indexes mData.
        if (mData.size() == 0) {
            return;
        }
        switch (whichView) {
            // Retries an append with the current page, using the cursor left by the last
            // successful response.
            case -2://点击异常View
                getData(mPage, 2);
                break;
            case 1://点击头像
                params.clear();
                Yuba.onEventStatistics("click_trend_post_avatar|page_follow", params);
                ZoneActivity.start(getContext(), mData.get(position).uid + "", 3);
                break;
            case 13://点击被转发动态作者头像
                ZoneActivity.start(getContext(), mData.get(position).sourceFeed.uid + "", 3);
                break;
            case 2:// 点击贴子
                params.clear();
                Yuba.onEventStatistics("click_trend_post|page_follow", params);
                Yuba.openPostDetail(getContext(), mData.get(position).post.postId + "");
                break;
            case 3://点击转发Item
                params.clear();
                Yuba.onEventStatistics("click_trend_post|page_follow", params);
                DynamicDetailsActivity.start(getContext(), mData.get(position).feedId);
                break;
            case 4:// 点击转发Item中贴子
                params.clear();
                Yuba.onEventStatistics("click_trend_post|page_follow", params);
                Yuba.openPostDetail(getContext(), mData.get(position).sourceFeed.post.postId + "");
                break;
            case 5:// 点击转发Item
                params.clear();
                Yuba.onEventStatistics("click_trend_post|page_follow", params);
                DynamicDetailsActivity.start(getContext(), mData.get(position).sourceFeed.feedId);
                break;
            case 6:// 点击转发Item中的原内容
                params.clear();
                Yuba.onEventStatistics("click_trend_post|page_follow", params);
                if (mData.get(position).sourceFeed.post != null) {
                    Yuba.openPostDetail(getContext(), mData.get(position).sourceFeed.post.postId + "");
                } else {
                    DynamicDetailsActivity.start(getContext(), mData.get(position).sourceFeed.feedId);
                }
                break;
            case 7: //点击评论图标
                params.clear();
                Yuba.onEventStatistics("click_trend_post_comment|page_follow", params);
                // A dynamic with no comments opens the comment composer directly; otherwise it
                // opens the post detail when the row is a post, else the dynamic detail.
                if (mData.get(position).comments == 0) {
                    DynamicCommentActivity.start(getActivity(), mData.get(position).feedId + "");
                } else {
                    if (mData.get(position).post != null) {
                        Yuba.openPostDetail(getContext(), mData.get(position).post.postId + "");
                    } else {
                        DynamicDetailsActivity.start(getContext(), mData.get(position).feedId);
                    }
                }
                break;
            case 8:// 点击分享
                params.clear();
                Yuba.onEventStatistics("click_trend_post_share|page_follow", params);
                sharePost(position);
                break;
            case 9: // 点击喜欢
                params.clear();
                Yuba.onEventStatistics("click_trend_post_praise|page_follow", params);
                // Likes can only be added here; a row already liked does nothing, and there is no
                // unlike path in this fragment.
                if (!mData.get(position).isLiked) {
                    if (SystemUtil.isNetworkConnected(getContext())) {
                        requestLikeDynamic(position);
                    } else {
                        Toast.makeText(getContext(), R.string.NoConnect, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 12://点击发一个动态
                // Phone-bound users go straight to the composer; otherwise the bind-card listener
                // is asked to show its card, and nothing happens if none is set.
                if (LoginUser.getLoginUser(getContext()).phoneState) {
                    PostReleaseActivity.start(getContext(), 1);
                } else {
                    if (mOnCardShowListener != null) {
                        mOnCardShowListener.showCard();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommentSpanClick(int currentParentPosition, int currentSubPosition, HotComments.HotComment.SubReplies currentSubReplies) {

    }


    /**
     * Updates the row optimistically, marking it liked and adding one to likes, then posts the
     * like and on failure subtracts one and clears the flag again. The header map is built from
     * the same path, params and method as the request, so both maps must describe the same call.
     */
    private void requestLikeDynamic(final int position) {
        mData.get(position).isLiked = true;
        mData.get(position).likes = mData.get(position).likes + 1;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("dst_id", mData.get(position).feedId + "");
        params.put("dst_type", "0");
        HeaderHelper helper = new HeaderHelper();
        Map<String, String> implcityParams = helper.getHeaderMap(getContext(), "wb/v3/like", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).requestLikeDynamic(implcityParams, params).enqueue(new DefaultCallback<String>(getContext()) {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onFailure() {
                mData.get(position).isLiked = false;
                mData.get(position).likes = mData.get(position).likes - 1;
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Pressing share while the dialog is open closes it instead of opening another. In the dialog,
     * 6 opens the forward screen, 5 copies the share link, and other nonzero codes build a share;
     * only codes 1 to 4 then call performShare with a channel name. Code 0 just closes the dialog.
     */
    private void sharePost(final int position) {
        if (mOprDialog != null && mOprDialog.isShowing()) {
            mOprDialog.cancel();
            return;
        }
        mOprDialog = new SdkPageShareDialog(getContext(), R.style.SettingDialog);
        mOprDialog.setOnSettingDialogItemClickListener(new SdkPageShareDialog.SettingDialogItemClickListener() {
            @Override
            public void onSettingDialogItemClick(int which) {
                if (which == 6) {
                    // The preview image is picked in order: the first image's thumbnail, then the
                    // first video's thumbnail, then the avatar of the source author for a forward
                    // or of the row's own author otherwise. ToSpan may already have copied these
                    // lists from the post or source feed.
                    boolean isForward = mData.get(position).sourceFeed != null;
                    String path = "";
                    if (mData.get(position).imglist.size() > 0) {
                        path = mData.get(position).imglist.get(0).thumbUrl;
                    } else if (mData.get(position).video.size() > 0) {
                        path = mData.get(position).video.get(0).thumb;
                    } else {
                        if (isForward) {
                            path = mData.get(position).sourceFeed.avatar;
                        } else {
                            path = mData.get(position).avatar;
                        }
                    }
                    if (isForward) {
                        String mNickname = mData.get(position).sourceFeed.nickName;
                        String content = "";
                        if (mData.get(position).sourceFeed.post != null) {
                            content = mData.get(position).sourceFeed.post.title;
                        } else {
                            content = mData.get(position).sourceFeed.content;
                        }
                        // Forwarding a forward passes the current author and text plus the source
                        // author and its title or text. The id is the post id when the row is a
                        // post, else the feed id, and the last argument is "1" for posts and "0"
                        // otherwise.
                        DynamicForwardActivity.start(getContext(), mData.get(position).post != null ? mData.get(position).post.postId : mData.get
                                (position).feedId, mData.get(position).nickName, mData.get(position).content, mNickname, content, path, mData
                                .get(position).post == null ? "0" : "1");
                    } else {
                        String mNickname = mData.get(position).nickName;
                        String content = "";
                        if (mData.get(position).post != null) {
                            content = mData.get(position).post.title;
                        } else {
                            content = mData.get(position).content;
                        }
                        DynamicForwardActivity.start(getContext(), mData.get(position).post != null ? mData.get(position).post.postId : mData.get
                                (position).feedId, mNickname, content, path, mData.get(position).post == null ? "0" : "1");
                    }
                } else if (which == 5) {
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(mData.get(position).shareUrl);
                    Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
                } else if (which != 0) {
                    ShareModule shareModule = new ShareModule(getActivity());

                    String title = "";
                    String content = "";
                    if (mData.get(position).post == null) {
                        title = "@" + mData.get(position).nickName;
                        content = mData.get(position).content;
                    } else {
                        title = mData.get(position).post.title;
                        content = mData.get(position).post.content;
                    }
                    shareModule.setTitle(SpannableParserUtil.getInstance().toDisplayText(title));
                    shareModule.setContent(shareToSpan(content));
                    shareModule.setUrl(mData.get(position).shareUrl);
                    String imgPath = "";
                    // Subtypes 2, 3 and 4 use the first video thumbnail and subtype 1 the first
                    // full image url; both leave the path empty when the list is empty, and every
                    // other subtype uses the author avatar.
                    if (mData.get(position).subType == 2 || mData.get(position).subType == 3 || mData.get(position).subType == 4) {
                        if (mData.get(position).video.size() > 0) {
                            imgPath = mData.get(position).video.get(0).thumb;
                        }
                    } else {
                        if (mData.get(position).subType == 1) {
                            if (mData.get(position).imglist.size() > 0) {
                                imgPath = mData.get(position).imglist.get(0).url;
                            }
                        } else {
                            imgPath = mData.get(position).avatar;
                        }
                    }
                    shareModule.setImageUrl(imgPath);
                    shareModule.setShareFrom(1);
                    shareModule.setPostId(mData.get(position).feedId + "");
                    if (which == 1) {
                        shareModule.performShare("WEIXIN");
                    } else if (which == 2) {
                        shareModule.performShare("WEIXIN_CIRCLE");
                    } else if (which == 3) {
                        shareModule.performShare("SINA");
                    } else if (which == 4) {
                        shareModule.performShare("QQ");
                    }
                }
                mOprDialog.cancel();
            }
        });
        mOprDialog.setCanceledOnTouchOutside(true);
        mOprDialog.show();
    }

    /**
     * Converts rich text to display text and caps its length: 152 or more characters are cut to
     * the first 150, while exactly 151 is kept whole.
     */
    private String shareToSpan(String input) {
        String out = SpannableParserUtil.getInstance().toDisplayText(input);
        if (out.length() > 151) {
            out = out.substring(0, 150);
        }
        return out;
    }

    @Override
    public void onLoadMore() {
        if (mData.size() == 0) {
            return;
        }
        getData(mPage, 2);
    }

    /**
     * type 1 replaces the list (refresh) and type 2 appends (load more). The header map is built
     * from the request path and params, so it must be computed after params is filled.
     */
    private void getData(final int page, final int type) {
        if (LoginUser.isLogin(getContext())) {
            floatAvatar.setImageURI(Uri.parse(LoginUser.getLoginUser(getContext()).avatarMiddle));
        }
        // The end flag only stops appends; it also ends any pull in progress with state 1.
        if (mIsEnd && type == 2) {
            mRefreshLayout.refreshFinish(1);
            return;
        }
        mAdapter.setLoadState(1);
        Map<String, String> params = new HashMap<>();
        // The server pages by cursor: the first page sends "0", and later pages send the feed id
        // of the last loaded row, held in mLastId.
        if (page == 1) {
            params.put("last_id", "0");
        } else {
            params.put("last_id", mLastId + "");
        }
        HeaderHelper helper = new HeaderHelper();
        Map<String, String> implcityParams = helper.getHeaderMap(getContext(), "wb/v3/followfeed", params, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).followNews(implcityParams, params).enqueue(new DefaultCallback<BasePostNews>(getContext()) {

            @Override
            public void onResponse(BasePostNews response) {
                mHasLoaded = true;
                if (response.list.size() > 0) {
                    // The cursor advances only on a non-empty page; an empty response keeps the
                    // previous value.
                    mLastId = response.list.get(response.list.size() - 1).feedId;
                }
                if (type == 1) {
                    // The list is cleared only once the refresh response arrives, so the old rows
                    // stay on screen while the request is in flight.
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    //刷新完成后判断是否有未读动态
                    if (response.unreadnum != 0) {
                        // Shows the unread banner for 3 seconds and then slides it out over 1
                        // second; the Handler is created with the current thread's looper.
                        mTvUnReadNum.setText("更新了" + response.unreadnum + "条新动态~");
                        mShowAction.setDuration(1000);
                        mViewRefresh.startAnimation(mShowAction);
                        mViewRefresh.setVisibility(View.VISIBLE);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHiddenAction.setDuration(1000);
                                mViewRefresh.startAnimation(mHiddenAction);
                                mViewRefresh.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }
                }
                // Two separate end signals: hasMore sets mIsEnd, which gates further requests,
                // while the footer goes to state 0 when totalPage is 0 or the page has fewer than
                // 20 rows. For example, 12 rows with hasMore true hide the footer but still let
                // another request run.
                mIsEnd = !response.hasMore;
                //如果总页数为0或者返回的数据不满20条都认为没有更多数据了
                if (response.totalPage == 0 || response.list.size() < 20) {
                    mAdapter.setLoadState(0);
                }

                // ToSpan changes the response rows in place before they join mData.
                mData.addAll(ToSpan(response.list));
                // An empty feed shows the no-content view and keeps the float bar visible as the
                // way to post; a non-empty feed hides the bar until scrolling brings it back.
                if (mData.size() == 0) {
                    mViewNoContent.setVisibility(View.VISIBLE);
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.GONE);
                    mViewNoLogin.setVisibility(View.GONE);
                    floatBar.setVisibility(View.VISIBLE);
                } else {
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoContent.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.GONE);
                    mViewNoLogin.setVisibility(View.GONE);
                    floatBar.setVisibility(View.GONE);
                }
                mRecyclerView.loadMoreFinish();
                // Counts every success, refreshes included, so after the first page mPage is 2 and
                // later requests send mLastId.
                mPage++;
                mRefreshLayout.refreshFinish(0);
                mAdapter.notifyDataSetChanged();
                if (type == 1 && onRefreshListener != null) {
                    onRefreshListener.onRefresh(true);
                }
            }

            @Override
            public void onFailure() {
                // A failed refresh empties the list and shows the offline view; a failed append
                // only sets footer state 2 and keeps the rows already loaded.
                if (type == 1) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (type == 2) {
                    mAdapter.setLoadState(2);
                } else {
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoContent.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.VISIBLE);
                    mViewNoLogin.setVisibility(View.GONE);
                }
                mRefreshLayout.refreshFinish(1);
            }
        });
    }

    /**
     * Flattens each row for the adapter: a post's images and videos are copied onto the row, and
     * titles and contents are parsed into the res* fields. A forwarded row then takes subType and
     * media from its source, replacing anything copied from its own post. The same list is
     * returned.
     */
    private ArrayList<BasePostNews.BasePostNew> ToSpan(ArrayList<BasePostNews.BasePostNew> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).post != null) {
                data.get(i).imglist = data.get(i).post.imglist;
                data.get(i).video = data.get(i).post.video;
                data.get(i).post.resTitle = mParser.parseContent(data.get(i).post.title);
                data.get(i).post.resContent = mParser.parseContent(data.get(i).post.content);
            } else {
                data.get(i).resContent = mParser.parseContent(data.get(i).content);
            }
            if (data.get(i).sourceFeed != null) {
                if (data.get(i).sourceFeed.post != null) {
                    data.get(i).subType = data.get(i).sourceFeed.subType;
                    data.get(i).imglist = data.get(i).sourceFeed.post.imglist;
                    data.get(i).video = data.get(i).sourceFeed.post.video;
                    data.get(i).sourceFeed.post.resTitle = mParser.parseContent(data.get(i).sourceFeed.post.title);
                    data.get(i).sourceFeed.post.resContent = mParser.parseContent(data.get(i).sourceFeed.post.content);
                } else {
                    data.get(i).subType = data.get(i).sourceFeed.subType;
                    data.get(i).imglist = data.get(i).sourceFeed.imglist;
                    data.get(i).video = data.get(i).sourceFeed.video;
                    data.get(i).sourceFeed.resContent = mParser.parseContent(data.get(i).sourceFeed.content);
                }
            }
        }
        return data;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        localReload();
    }

    /**
     * 重载数据
     */
    public void reload() {
        if (LoginUser.isLogin(getContext())) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        } else {
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mViewNoContent.setVisibility(View.GONE);
            mViewLoading.setVisibility(View.GONE);
            mViewNoConnect.setVisibility(View.GONE);
            mViewNoLogin.setVisibility(View.VISIBLE);
            mRefreshLayout.refreshFinish(1);
        }

    }

    /**
     * 本地重载方法
     */
    public void localReload() {
        if (LoginUser.isLogin(getContext())) {
            mPage = 1;
            getData(mPage, 1);
        } else {
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mViewNoContent.setVisibility(View.GONE);
            mViewLoading.setVisibility(View.GONE);
            mViewNoConnect.setVisibility(View.GONE);
            mViewNoLogin.setVisibility(View.VISIBLE);
            mRefreshLayout.refreshFinish(1);
        }
    }

    @Override
    public void onClick(View v) {
        // The reload button only acts when a network is connected; it restarts the spinner and
        // shows the loading view before the refresh, since a successful response is what hides it
        // again. The float bar follows the same phone-binding rule as click code 12.
        if (v.getId() == R.id.sdk_currency_no_connect_config) {
            Yuba.requestWebViewActivity("公告", "https://cms.example/api/v1/getCmsContent/3118");
        } else if (v.getId() == R.id.sdk_currency_btn_error_reload) {
            if (SystemUtil.isNetworkConnected(getContext())) {
                mViewNoConnect.setVisibility(View.GONE);
                mAnimation.start();
                mViewLoading.setVisibility(View.VISIBLE);
                localReload();
            }
        } else if (v.getId() == R.id.sdk_currency_btn_login) {
            Yuba.requestLogin(getActivity());
        } else if (v.getId() == R.id.sdk_item_float) {
            if (LoginUser.getLoginUser(getContext()).phoneState) {
                PostReleaseActivity.start(getContext(), 1);
            } else {
                if (mOnCardShowListener != null) {
                    mOnCardShowListener.showCard();
                }
            }
        }
    }

    /**
     * Runs on each registered action. Login and logout refresh the cached isLogin before
     * reloading, and publish reloads. The other actions update the counters of the first matching
     * row: post-detail exit matches on post id and reads liked as "1", while dynamic-detail exit
     * matches on feed id and reads liked as "true".
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.douyusdk.login":
                    isLogin = LoginUser.isLogin(getContext());
                    reload();
                    break;
                case "com.evmeto.yuba.publish":
                    reload();
                    break;
                case "com.douyusdk.postDetailQuit":
                    // Without the extra the default of 1 applies, and only a value of 0 updates
                    // any row.
                    int temp = intent.getIntExtra("feed_type", 1);
                    if (temp == 0) {
                        String job = intent.getStringExtra("postId");
                        String isLike = intent.getStringExtra("isLike");
                        String likeNum = intent.getStringExtra("likeNum");
                        String replyNum = intent.getStringExtra("replyNum");
                        for (int j = 0; j < mData.size(); j++) {
                            if (mData.get(j).post != null && (mData.get(j).post.postId + "").equals(job)) {
                                // Appending "" turns a missing extra into "null", which reads as
                                // not liked instead of throwing.
                                mData.get(j).isLiked = (isLike + "").equals("1");
                                mData.get(j).likes = parseCount(likeNum, mData.get(j).likes);
                                mData.get(j).comments = parseCount(replyNum, mData.get(j).comments);
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    break;
                case "com.douyusdk.logout":
                    isLogin = LoginUser.isLogin(getContext());
                    reload();
                    break;
                case "com.evmeto.yuba.comment":
                    String s = intent.getStringExtra("feed_id");
                    for (int i = 0; i < mData.size(); i++) {
                        // Ids are compared as strings; a missing feed_id becomes null here and
                        // never equals any row, so nothing changes.
                        if ((mData.get(i).feedId + "").equals(s)) {
                            mData.get(i).comments += 1;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case "com.evmeto.yuba.share":
                    String string = intent.getStringExtra("feed_id");
                    for (int i = 0; i < mData.size(); i++) {
                        if ((mData.get(i).feedId + "").equals(string)) {
                            mData.get(i).reposts += 1;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case "com.douyusdk.dynamicDetailQuit":
                    String pos = intent.getStringExtra("feed_id");
                    String commentss = intent.getStringExtra("isLike");
                    String likess = intent.getStringExtra("likeNum");
                    String replys = intent.getStringExtra("replyNum");
                    for (int j = 0; j < mData.size(); j++) {
                        if ((mData.get(j).feedId + "").equals(pos)) {
                            mData.get(j).isLiked = (commentss + "").equals("true");
                            mData.get(j).likes = parseCount(likess, mData.get(j).likes);
                            mData.get(j).comments = parseCount(replys, mData.get(j).comments);
                            break;
                        }
                    }
                    // Unlike the other cases, the adapter is notified even when no row matched.
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Parses a counter from an intent extra, keeping the current value when it is missing or not a
     * valid int. For example, " 12 " gives 12, while "abc" or a number beyond int range raises
     * NumberFormatException and returns fallback.
     */
    private static int parseCount(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * 登录检测是否已经绑定过手机号
     */
    public interface OnPhoneBindCardShowListener {
        void showCard();
    }

    public void setOnPhoneBindCardShowListener(OnPhoneBindCardShowListener listener) {
        mOnCardShowListener = listener;
    }

    @Override
    protected void onLazyLoad() {
        if (!mHasLoaded && mIsFragmentVisible && mIsViewPrepared) {
            if (LoginUser.isLogin(getContext())) {
                mPage = 1;
                getData(mPage, 1);
            } else {
                mViewNoContent.setVisibility(View.GONE);
                mViewLoading.setVisibility(View.GONE);
                mViewNoConnect.setVisibility(View.GONE);
                mViewNoLogin.setVisibility(View.VISIBLE);
            }
        }
    }
}
