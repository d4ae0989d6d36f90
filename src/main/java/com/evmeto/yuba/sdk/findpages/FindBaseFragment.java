/*
 * Shows a paged feed of posts and dynamics in a RecyclerView, fetched from one of two endpoints
 * picked by the "type" argument: 0 selects the digest list and any other value the top list.
 * Loading is lazy: onViewCreated marks the view as prepared, and onLazyLoad fetches only once
 * setParentVisible has also reported the parent as visible. Each page reply is pre-parsed by
 * ToSpan into rich text and appended to mData, the list shared with FindAdapter, while mPage and
 * mIsEnd track paging. Adapter clicks are dispatched by view id to navigation, like, follow,
 * comment and share actions, and a broadcast receiver keeps mData counters in step with other
 * screens.
 */
package com.evmeto.yuba.sdk.findpages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import air.tv.douyu.king.Manifest;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.bean.BasePostNews.BasePostNew;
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
 * Acts as the adapter's click and load-more listener, the pull-to-refresh listener and the click
 * handler for the error views, so all feed input ends up in this one class.
 */
public class FindBaseFragment extends Fragment implements View.OnClickListener, OnItemClickListener, LoadMoreRecyclerView.OnLoadMoreListener, PullToRefreshLayout.OnPullListener {


    /**
     * The adapter holds this same list instance, so every change to it must be followed by a
     * notify call on mAdapter before the rows redraw.
     */
    private ArrayList<BasePostNew> mData = new ArrayList<>();
    private LoadMoreRecyclerView mRecyclerView;
    private FindAdapter mAdapter;
    /**
     * Next page to request, counted from 1; reload resets it to 1 and only a successful response
     * moves it forward, so a failed page is requested again on retry.
     */
    private int mPage = 1;
    /**
     * Set from each response by comparing the server's totalPage with mPage; while true, load-more
     * requests are dropped, but a refresh still runs and computes it again.
     */
    private boolean mIsEnd;
    /**
     * Read from the arguments in onAttach and passed to the adapter and to OnFreshStateListener;
     * it keeps the default 0 when no arguments were set.
     */
    private int mFragmentType;

    private OnTabClickListener mOnTabClickListener;
    private OnFreshStateListener mFreshStateListener;
    private LinearLayout mViewLoading, mViewNoContent, mViewNoConnect;
    private AnimationDrawable mAnimation;
    private TextView mNoContentDes, mNoContentDes2;
    /**
     * Turns raw title and content strings into rich content in ToSpan; it is created in onCreate,
     * so pages can only be parsed after that.
     */
    private RichParser mParser;
    private ContentParserImpl mContentParser;
    private MyBroadcastReceiver mReceiver;

    /**
     * Both this flag and mIsParentVisible must be true before onLazyLoad will fetch.
     */
    private boolean mIsViewPrepared;
    private boolean mIsParentVisible;
    /**
     * Kept across clicks so that a share click while the dialog is showing closes it instead of
     * stacking a second dialog.
     */
    private SdkPageShareDialog mOprDialog;
    /**
     * Stores the type under the "type" key, which onAttach reads back when the fragment is
     * attached.
     */
    public static FindBaseFragment newInstance(int type) {
        FindBaseFragment fragment = new FindBaseFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Scratch map for statistics events, cleared before each event so that no keys from an earlier
     * event are sent; nothing is put into it, so every event goes out with an empty map.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * Needs onViewCreated to have run first, because mRecyclerView is only assigned there.
     */
    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reading the type at attach time means it is known before onViewCreated builds the
        // adapter with it.
        Bundle b = getArguments();
        if (b != null) {
            mFragmentType = b.getInt("type");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole created lifetime and matched by the unregister in
        // onDestroy, so updates arrive even while the view is not visible.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evmeto.yuba.comment");
        intentFilter.addAction("com.douyusdk.login");
        intentFilter.addAction("com.douyusdk.postDetailQuit");
        intentFilter.addAction("com.douyusdk.logout");
        intentFilter.addAction("com.evmeto.yuba.share");
        intentFilter.addAction("com.douyusdk.dynamicDetailQuit");
        mParser = ContentManager.getInstance().createRichParser(getContext());
        mReceiver = new MyBroadcastReceiver();
        // Only senders that hold the APP_BROADCAST permission can deliver these intents; the null
        // handler makes onReceive run on the main thread, where touching mData and the adapter is
        // allowed.
        getActivity().registerReceiver(mReceiver, intentFilter, Manifest.permission.APP_BROADCAST, null);
        mContentParser = new ContentParserImpl(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout params from the layout file are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.yb_sdk_all_find, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //mRecyclerView初始化
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.ls_dynamic);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the same mData instance, which is how later additions and updates reach
        // the screen.
        mAdapter = new FindAdapter(getContext(), mData, mFragmentType);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);

        // init state view
        mViewLoading = (LinearLayout) view.findViewById(R.id.sdk_currency_first_loading);
        ImageView mLoadingImg = (ImageView) view.findViewById(R.id.sdk_currency_first_loading_img);
        // The image's background must be an AnimationDrawable or this cast throws; the spinner
        // starts at once because the first fetch is shown with it.
        mAnimation = (AnimationDrawable) mLoadingImg.getBackground();
        mAnimation.start();
        mViewNoContent = (LinearLayout) view.findViewById(R.id.sdk_currency_no_content);
        mNoContentDes = (TextView) view.findViewById(R.id.no_conn_des);
        // Fixed empty-state text, with the second description line blanked.
        mNoContentDes.setText("暂无数据~");
        mNoContentDes2 = (TextView) view.findViewById(R.id.no_conn_des2);
        mNoContentDes2.setText("");
        mViewNoConnect = (LinearLayout) view.findViewById(R.id.sdk_currency_no_connect);
        TextView mErrorConfigView = (TextView) view.findViewById(R.id.sdk_currency_no_connect_config);
        TextView mBtnErrorReload = (TextView) view.findViewById(R.id.sdk_currency_btn_error_reload);
        mErrorConfigView.setOnClickListener(this);
        mBtnErrorReload.setOnClickListener(this);
        // The flag must be set before onLazyLoad runs so its check can pass; if the parent is not
        // yet visible, no data loads until a later onLazyLoad call.
        mIsViewPrepared = true;
        onLazyLoad();

    }


    public void setOnTabClickListener(OnTabClickListener mOnTabClickListener) {
        this.mOnTabClickListener = mOnTabClickListener;
    }

    public void setFreshStateListener(OnFreshStateListener mFreshStateListener) {
        this.mFreshStateListener = mFreshStateListener;
    }


    /**
     * Here position indexes mData and viewId is a code sent by the adapter; codes 4, 5, 6 and 13
     * read sourceFeed, so they only make sense for forwarded items, and unknown codes do nothing.
     */
    @Override
    public void onItemClick(int position, int viewId) {
        switch (viewId) {
            case 1:
                params.clear();
                Yuba.onEventStatistics("click_cms_post_avatar|page_discovery", params);
                ZoneActivity.start(getContext(), "" + mData.get(position).uid, 3);
                break;
            case 2:
                params.clear();
                Yuba.onEventStatistics("click_cms_post|page_discovery", params);
                Yuba.openPostDetail(getContext(), mData.get(position).post.postId + "");
                break;
            case 3:
                params.clear();
                Yuba.onEventStatistics("click_cms_post|page_discovery", params);
                DynamicDetailsActivity.start(getContext(), mData.get(position).feedId);
                break;
            case 4: //转发帖子
                params.clear();
                Yuba.onEventStatistics("click_cms_post|page_discovery", params);
                Yuba.openPostDetail(getContext(), mData.get(position).sourceFeed.post.postId + "");
                break;
            case 5: //转发动态
                params.clear();
                Yuba.onEventStatistics("click_cms_post|page_discovery", params);
                DynamicDetailsActivity.start(getContext(), mData.get(position).sourceFeed.feedId);
                break;
            case 6://转发详情
                params.clear();
                Yuba.onEventStatistics("click_cms_post|page_discovery", params);
                // A forwarded post opens the post detail page; a forwarded plain dynamic opens the
                // dynamic detail page.
                if (mData.get(position).sourceFeed.post != null) {
                    Yuba.openPostDetail(getContext(), mData.get(position).sourceFeed.post.postId + "");
                } else {
                    DynamicDetailsActivity.start(getContext(), mData.get(position).sourceFeed.feedId);
                }
                break;
            case 7: //回复
                params.clear();
                Yuba.onEventStatistics("click_cms_post_comment|page_discovery", params);
                if (LoginUser.isLogin(getContext())) {
                    // With zero comments the comment composer opens straight away; otherwise the
                    // detail page opens, where the existing comments are shown.
                    if(mData.get(position).comments==0){
                        DynamicCommentActivity.start(getActivity(), mData.get(position).feedId + "");
                    }else {
                        if (mData.get(position).post != null) {
                            Yuba.openPostDetail(getContext(), mData.get(position).post.postId + "");
                        } else {
                            DynamicDetailsActivity.start(getContext(), mData.get(position).feedId);
                        }
                    }
                } else {
                    Yuba.requestLogin(getActivity());
                }
                break;
            case 8: //分享
                params.clear();
                Yuba.onEventStatistics("click_cms_post_share|page_discovery", params);
                sharePost(position);
                break;
            case 9: //喜欢
                params.clear();
                Yuba.onEventStatistics("click_cms_post_praise|page_discovery", params);
                if (LoginUser.isLogin(getContext())) {
                    // Only an item that is not yet liked sends a request, so tapping an already
                    // liked item does nothing.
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
            case 10://关注
                params.clear();
                Yuba.onEventStatistics("click_cms_post_follow|page_discovery", params);
                if (LoginUser.isLogin(getContext())) {
                    // The value 3 is what followAuthor writes on success, so tapping an author
                    // already followed opens the item detail instead of following again.
                    if (mData.get(position).isFollowed == 3) {
                        if (mData.get(position).post != null) {
                            Yuba.openPostDetail(getContext(), mData.get(position).post.postId + "");
                        } else {
                            DynamicDetailsActivity.start(getContext(), mData.get(position).feedId);
                        }
                    } else {
                        if (SystemUtil.isNetworkConnected(getContext())) {
                            followAuthor(position);
                        } else {
                            Toast.makeText(getContext(), R.string.NoConnect, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Yuba.requestLogin(getActivity());
                }
                break;
            // Re-requests the page held in mPage as a load-more; because mPage did not advance on
            // failure, this is the page that just failed.
            case -2: //重新加载当前页
                getData(mPage, 2);
                break;
            case 13:
                ZoneActivity.start(getContext(), "" + mData.get(position).sourceFeed.uid, 3);
                break;
        }
    }

    /**
     * Updates the like optimistically: the flag and count change and the list redraws before the
     * request is sent, and only a failure undoes them.
     */
    private void requestLikeDynamic(final int position) {
        // The item object is captured so that the failure callback reverts the same object even if
        // mData has been reloaded in the meantime.
        final BasePostNew item = mData.get(position);
        mData.get(position).isLiked = true;
        mData.get(position).likes++;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("dst_id", mData.get(position).feedId + "");
        params.put("dst_type", "0");
        String url = "wb/v3/like";
        // The header map is built from the same url, params and method as the request, so params
        // must not change after this call.
        Map<String, String> head = new HeaderHelper().getHeaderMap(getContext(), url, params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).requestLikeDynamic(head, params)
                .enqueue(new DefaultCallback<String>(getContext()) {
                    @Override
                    public void onResponse(String result) {
                    }

                    @Override
                    public void onFailure() {
                        item.isLiked = false;
                        item.likes--;
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Clicks on spans inside comments are accepted but have no effect in this feed.
     */
    @Override
    public void onCommentSpanClick(int position, int commentIndex, HotComments.HotComment.SubReplies user) {

    }

    /**
     * Acts as a toggle: if the dialog is showing it is cancelled, otherwise a new one is built. In
     * the dialog, index 6 forwards, 5 copies the link, 1 to 4 share to a platform and 0 only
     * closes.
     */
    private void sharePost(final int position) {
        if (mOprDialog != null && mOprDialog.isShowing()) {
            mOprDialog.cancel();
        } else {
            mOprDialog = new SdkPageShareDialog(getContext(), R.style.SettingDialog);
            mOprDialog.setOnSettingDialogItemClickListener(new SdkPageShareDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int index) {
                    if (index == 6) {
                        if (LoginUser.isLogin(getContext())) {
                            // An item counts as a forward whenever it has a sourceFeed.
                            boolean isForwardFeed = mData.get(position).sourceFeed != null ? true : false;
                            String shareImg = "";
                            // Cover order: first image thumbnail, then first video thumbnail, then
                            // the source author's avatar for a forward, then the item's own
                            // avatar. For example, a forward with no images or video uses
                            // sourceFeed.avatar.
                            if (mData.get(position).imglist.size() > 0) {
                                shareImg = mData.get(position).imglist.get(0).thumbUrl;
                            } else if (mData.get(position).video.size() > 0) {
                                shareImg = mData.get(position).video.get(0).thumb;
                            } else if (isForwardFeed) {
                                shareImg = mData.get(position).sourceFeed.avatar;
                            } else {
                                shareImg = mData.get(position).avatar;
                            }
                            if (isForwardFeed) {
                                String name = mData.get(position).sourceFeed.nickName;
                                String title = mData.get(position).sourceFeed.post != null ? mData.get(position).sourceFeed.post.title : mData.get(position).sourceFeed.content;
                                // A forward of a forward also passes the item's own nickname and
                                // content along with the original author and title; the id is the
                                // postId when the item has a post, otherwise its feedId, and "1"
                                // or "0" says which kind of id it is.
                                DynamicForwardActivity.start(getContext(), mData.get(position).post != null ? mData.get(position).post.postId : mData.get(position).feedId, mData.get(position).nickName, mData.get(position).content, name, title, shareImg, mData.get(position).post != null ? "1" : "0");
                            } else {
                                String name = mData.get(position).nickName;
                                String title = mData.get(position).post != null ? mData.get(position).post.title : mData.get(position).content;
                                DynamicForwardActivity.start(getContext(), mData.get(position).post != null ? mData.get(position).post.postId : mData.get(position).feedId, name, title, shareImg, mData.get(position).post != null ? "1" : "0");
                            }
                        } else {
                            Yuba.requestLogin(getActivity());
                        }
                    } else if (index == 5) {
                        // Uses the older android.text ClipboardManager, whose setText puts the
                        // item's share URL on the clipboard as plain text.
                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(mData.get(position).shareUrl);
                        Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
                    } else if (index != 0) {
                        ShareModule shareModule = new ShareModule(getActivity());
                        //文章分享
                        String shareTitle, shareDes, shareImg = "";
                        // Plain dynamics share "@" plus the author's nickname as the title and
                        // their content as the description; posts share the post's own title and
                        // content.
                        if (mData.get(position).post == null) {
                            shareTitle = "@" + mData.get(position).nickName;
                            shareDes = mData.get(position).content;
                        } else {
                            shareTitle = mData.get(position).post.title;
                            shareDes = mData.get(position).post.content;
                        }
                        shareModule.setTitle(SpannableParserUtil.getInstance().toDisplayText(shareTitle));
                        // The description goes through shareToSpan, which also caps its length.
                        shareModule.setContent(shareToSpan(shareDes));
                        shareModule.setUrl(mData.get(position).shareUrl);
                        // subType 2, 3 or 4 uses the first video thumbnail and subType 1 the first
                        // full-size image URL, anything else the avatar; empty media leaves
                        // shareImg as "".
                        if (mData.get(position).subType == 2 || mData.get(position).subType == 3 || mData.get(position).subType == 4) {
                            if (mData.get(position).video.size() > 0) {
                                shareImg = mData.get(position).video.get(0).thumb;
                            }
                        } else if (mData.get(position).subType == 1) {
                            if (mData.get(position).imglist.size() > 0) {
                                shareImg = mData.get(position).imglist.get(0).url;
                            }
                        } else {
                            shareImg = mData.get(position).avatar;
                        }
                        shareModule.setImageUrl(shareImg);
                        shareModule.setShareFrom(1);
                        shareModule.setPostId(mData.get(position).feedId + "");
                        // Only indexes 1 to 4 map to a platform name; any other index reaching
                        // this branch builds the module but shares nothing.
                        if (index == 1) {
                            shareModule.performShare("WEIXIN");
                        } else if (index == 2) {
                            shareModule.performShare("WEIXIN_CIRCLE");
                        } else if (index == 3) {
                            shareModule.performShare("SINA");
                        } else if (index == 4) {
                            shareModule.performShare("QQ");
                        }
                    }
                    // Runs after every choice, including index 0, so the dialog always closes once
                    // an item is picked.
                    mOprDialog.cancel();
                }
            });
            mOprDialog.setCanceledOnTouchOutside(true);
            mOprDialog.show();
        }
    }

    /**
     * Shows the follow as pending with -1 and redraws just that row; on success every item by the
     * same uid becomes 3, on failure this item goes back to 0 with a toast.
     */
    private void followAuthor(final int position) {
        mData.get(position).isFollowed = -1;
        mAdapter.notifyItemChanged(position);
        Map<String, String> params = new HashMap<>();
        params.put("toUid", mData.get(position).uid + "");
        params.put("type", "1");
        Map<String, String> head = new HeaderHelper().getHeaderMap(getContext(), "follow/user", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).followAuthor(head, params)
                .enqueue(new DefaultCallback<Void>(getContext()) {
                    @Override
                    public void onResponse(Void result) {
                        mData.get(position).isFollowed = 3;
                        // The same author can appear in several rows, so all of them are marked as
                        // followed, not only the tapped one.
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).uid == mData.get(position).uid) {
                                mData.get(i).isFollowed = 3;
                            }
                        }
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure() {
                        mData.get(position).isFollowed = 0;
                        Toast.makeText(getContext(), "关注失败", Toast.LENGTH_SHORT).show();
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    public void onLoadMore() {
        // At the end the footer is switched to state 0 and nothing is fetched; with an empty list
        // nothing is fetched either, because the first page only comes from reload.
        if (mIsEnd) {
            mAdapter.setLoadState(0);
        } else {
            if (mData.size() != 0) {
                getData(mPage, 2);
            }
        }

    }

    // type: 1 = refresh, 2 = load more
    private void getData(final int page, final int type) {
        if (mFragmentType == 0) {
            getDataPartOne(page, type);
        } else {//排行榜
            getDataPartTwo(page, type);
        }
    }


    private void getDataPartTwo(final int page, final int type) {
        // A load-more after the last page is dropped; a refresh (type 1) always goes ahead, which
        // is how mIsEnd gets cleared again.
        if (mIsEnd && type == 2) {
            return;
        }
        // Load state 1 is set before every request, 0 once no more pages are expected, and 2 after
        // a failed load-more.
        mAdapter.setLoadState(1);
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        String url = "wb/v3/toplist";
        Map<String, String> head = new HeaderHelper().getHeaderMap(getContext(), url, params, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).findNewsBillboard(head, params)
                .enqueue(new DefaultCallback<BasePostNews>(getContext()) {
                    @Override
                    public void onResponse(BasePostNews result) {
                        // A refresh clears the old items only when the new page arrives, so the
                        // previous list stays on screen during the request.
                        if (type == 1) {
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        mAdapter.getSize();
                        // Example: with totalPage 3 and mPage 3 this becomes true, and mPage then
                        // moves to 4; further load-more calls are dropped until a reload.
                        mIsEnd = (result.totalPage == mPage);
                        mData.addAll(ToSpan(result.list));
                        // A page with fewer than 20 items, or a single-page result, sets the
                        // footer to state 0 even when mIsEnd is still false.
                        if (result.totalPage == 1 || result.list.size() < 20) {
                            mAdapter.setLoadState(0);
                        }
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.loadMoreFinish();
                        mPage++;
                        // An empty list after the merge shows the no-content view; otherwise all
                        // three state views are hidden, which also ends the first-load spinner.
                        if (mData.size() == 0) {
                            mViewNoContent.setVisibility(View.VISIBLE);
                            mViewLoading.setVisibility(View.GONE);
                            mViewNoConnect.setVisibility(View.GONE);
                        } else {
                            mViewLoading.setVisibility(View.GONE);
                            mViewNoContent.setVisibility(View.GONE);
                            mViewNoConnect.setVisibility(View.GONE);
                        }
                        // The listeners only hear about refreshes, never about load-more pages.
                        if (type == 1) {
                            if (mOnTabClickListener != null) {
                                mOnTabClickListener.onRefresh(true);
                            }
                            if (mFreshStateListener != null) {
                                mFreshStateListener.onFreshState(mFragmentType, true);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failed refresh empties the list and shows the no-connect view; a
                        // failed load-more keeps the data and only marks the footer, leaving mPage
                        // unchanged for the retry.
                        if (type == 1) {
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                            if (mFreshStateListener != null) {
                                mFreshStateListener.onFreshState(mFragmentType, false);
                            }
                        }
                        if (type == 2) {
                            mAdapter.setLoadState(2);
                        } else {
                            mViewLoading.setVisibility(View.GONE);
                            mViewNoContent.setVisibility(View.GONE);
                            mViewNoConnect.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Same flow as getDataPartTwo but against the digest endpoint; the only difference is that
     * loadMoreFinish and the mPage increment come before the adapter is notified.
     */
    private void getDataPartOne(final int page, final int type) {
        if (mIsEnd && type == 2) {
            return;
        }
        mAdapter.setLoadState(1);
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        String url = "wb/v3/digest";
        Map<String, String> head = new HeaderHelper().getHeaderMap(getContext(), url, params, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).findNews(head, params)
                .enqueue(new DefaultCallback<BasePostNews>(getContext()) {
                    @Override
                    public void onResponse(BasePostNews result) {
                        if (type == 1) {
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        mAdapter.getSize();
                        mIsEnd = (result.totalPage == mPage);
                        mData.addAll(ToSpan(result.list));
                        if (result.totalPage == 1 || result.list.size() < 20) {
                            mAdapter.setLoadState(0);
                        }
                        mRecyclerView.loadMoreFinish();
                        mPage++;
                        mAdapter.notifyDataSetChanged();
                        if (mData.size() == 0) {
                            mViewNoContent.setVisibility(View.VISIBLE);
                            mViewLoading.setVisibility(View.GONE);
                            mViewNoConnect.setVisibility(View.GONE);
                        } else {
                            mViewLoading.setVisibility(View.GONE);
                            mViewNoContent.setVisibility(View.GONE);
                            mViewNoConnect.setVisibility(View.GONE);
                        }

                        if (type == 1) {
                            if (mOnTabClickListener != null) {
                                mOnTabClickListener.onRefresh(true);
                            }
                            if (mFreshStateListener != null) {
                                mFreshStateListener.onFreshState(mFragmentType, true);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (type == 1) {
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                            if (mFreshStateListener != null) {
                                mFreshStateListener.onFreshState(mFragmentType, false);
                            }
                        }
                        if (type == 2) {
                            mAdapter.setLoadState(2);
                        } else {
                            mViewLoading.setVisibility(View.GONE);
                            mViewNoContent.setVisibility(View.GONE);
                            mViewNoConnect.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Works in place and returns the list it was given. For posts it copies the post's media onto
     * the item; for forwards it then overwrites subType, images and video with the source's. This
     * way the adapter and sharePost always find the displayed media on the item itself, with the
     * parsed text in the res fields.
     */
    private ArrayList<BasePostNew> ToSpan(ArrayList<BasePostNew> tempList) {
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).post != null) {
                tempList.get(i).imglist = tempList.get(i).post.imglist;
                tempList.get(i).video = tempList.get(i).post.video;
                tempList.get(i).post.resTitle = mParser.parseContent(tempList.get(i).post.title);
                tempList.get(i).post.resContent = mParser.parseContent(tempList.get(i).post.content);
            } else {
                tempList.get(i).resContent = mParser.parseContent(tempList.get(i).content);
            }
            if (tempList.get(i).sourceFeed != null) {
                if (tempList.get(i).sourceFeed.post != null) {
                    tempList.get(i).subType = tempList.get(i).sourceFeed.subType;
                    tempList.get(i).imglist = tempList.get(i).sourceFeed.post.imglist;
                    tempList.get(i).video = tempList.get(i).sourceFeed.post.video;
                    tempList.get(i).sourceFeed.post.resTitle = mParser.parseContent(tempList.get(i).sourceFeed.post.title);
                    tempList.get(i).sourceFeed.post.resContent = mParser.parseContent(tempList.get(i).sourceFeed.post.content);
                } else {
                    tempList.get(i).subType = tempList.get(i).sourceFeed.subType;
                    tempList.get(i).imglist = tempList.get(i).sourceFeed.imglist;
                    tempList.get(i).video = tempList.get(i).sourceFeed.video;
                    tempList.get(i).sourceFeed.resContent = mParser.parseContent(tempList.get(i).sourceFeed.content);
                }

            }
        }
        return tempList;
    }

    /**
     * Returns the parsed number, or the fallback when value is null or not numeric, since
     * Integer.parseInt throws NumberFormatException in both cases; for example ("12", 5) gives 12
     * and ("abc", 5) gives 5.
     */
    private static int parseCount(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Converts the content to display text first and measures that result. For example, a
     * 152-character result is cut to its first 150 characters, while one of exactly 151 characters
     * is returned whole.
     */
    private String shareToSpan(String content) {
        String shareDes = SpannableParserUtil.getInstance().toDisplayText(content);

        if (shareDes.length() > 151) {
            return shareDes.substring(0, 150);
        }
        return shareDes;

    }

    /**
     * Pairs with the registration in onCreate; it uses getActivity, which is still attached at
     * this point in the lifecycle.
     */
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
        reload();
    }

    /**
     * Always restarts from page 1 as a refresh; mIsEnd is not cleared here because the type-1
     * request skips that check and the response sets it again.
     */
    public void reload() {
        mPage = 1;
        getData(mPage, 1);
    }

    /**
     * Told only after a successful refresh, always with true.
     */
    public interface OnTabClickListener {
        void onRefresh(boolean isRefresh);
    }

    /**
     * Told after every refresh, with the fragment's type and whether the refresh worked.
     */
    public interface OnFreshStateListener {
        void onFreshState(int tabPosition, boolean success);
    }

    /**
     * Inner class, so it reads mData and mAdapter directly; each case matches items by id
     * converted to a string, and a missing extra matches nothing.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.evmeto.yuba.comment"://评论
                    String feed_id = intent.getStringExtra("feed_id");
                    for (int i = 0; i < mData.size(); i++) {
                        // Only the first item with that feedId gets its comment count bumped.
                        if ((mData.get(i).feedId + "").equals(feed_id)) {
                            mData.get(i).comments++;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case "com.douyusdk.login":
                    reload();
                    break;
                case "com.douyusdk.logout":
                    reload();
                    break;
                case "com.evmeto.yuba.share":
                    String feedId = intent.getStringExtra("feed_id");
                    // Bumps the repost count of the first item with the shared feedId.
                    for (int i = 0; i < mData.size(); i++) {
                        if ((mData.get(i).feedId + "").equals(feedId)) {
                            mData.get(i).reposts++;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case "com.douyusdk.postDetailQuit":
                    // Only feed_type 0 is handled; a missing extra defaults to 1, so such intents
                    // are ignored.
                    if (intent.getIntExtra("feed_type", 1) == 0) {
                        String postId = intent.getStringExtra("postId");
                        String isLiked = intent.getStringExtra("isLike");
                        String likeNum = intent.getStringExtra("likeNum");
                        String commentNum = intent.getStringExtra("replyNum");
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).post != null && (mData.get(i).post.postId + "").equals(postId)) {
                                // Only the string "1" counts as liked; a missing extra turns into
                                // "null" through the concatenation and so reads as not liked,
                                // while missing or non-numeric counts keep their old values
                                // through parseCount.
                                mData.get(i).isLiked = (isLiked + "").equals("1");
                                mData.get(i).likes = parseCount(likeNum, mData.get(i).likes);
                                mData.get(i).comments = parseCount(commentNum, mData.get(i).comments);
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    break;
                case "com.douyusdk.dynamicDetailQuit":
                    String feedId1 = intent.getStringExtra("feed_id");
                    String isLike1 = intent.getStringExtra("isLike");
                    String likeNum1 = intent.getStringExtra("likeNum");
                    String commentNum1 = intent.getStringExtra("replyNum");
                    for (int i = 0; i < mData.size(); i++) {
                        if ((mData.get(i).feedId + "").equals(feedId1)) {
                            // This action sends the like flag as "true" rather than "1", so the
                            // comparison differs from the post case above.
                            mData.get(i).isLiked = (isLike1 + "").equals("true");
                            mData.get(i).likes = parseCount(likeNum1, mData.get(i).likes);
                            mData.get(i).comments = parseCount(commentNum1, mData.get(i).comments);
                            break;
                        }
                    }
                    // Notifies after the loop, so the list is redrawn whether or not an item
                    // matched.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Only records the flag; the caller must call onLazyLoad afterwards for a load to happen.
     */
    public void setParentVisible(boolean isParentVisible) {
        mIsParentVisible = isParentVisible;
    }

    /**
     * Each call that passes both checks reloads from page 1; nothing stops repeated calls from
     * fetching again.
     */
    public void onLazyLoad() {
        if (!mIsViewPrepared || !mIsParentVisible) {
            return;
        } else {
            reload();
        }
    }


    @Override
    public void onClick(View view) {
        // The config link opens a fixed web page in the SDK's web view.
        if (view.getId() == R.id.sdk_currency_no_connect_config) {
            Yuba.requestWebViewActivity("公告", "https://www.streaming.example/api/v1/getCmsContent/3118");
        } else if (view.getId() == R.id.sdk_currency_btn_error_reload) {
            // When offline, the reload button does nothing and the no-connect view stays visible.
            if (SystemUtil.isNetworkConnected(getContext()) == false) {
                return;
            }
            mViewNoConnect.setVisibility(View.GONE);
            // The spinner restarts and the loading view shows before the request; the success
            // handler hides it again, and a failure swaps it back for the no-connect view.
            mAnimation.start();
            mViewLoading.setVisibility(View.VISIBLE);
            reload();
        }
    }

}
