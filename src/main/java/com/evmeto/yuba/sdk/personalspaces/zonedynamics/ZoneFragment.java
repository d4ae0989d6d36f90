/*
 * Shows one user's feed of posts and reposts as a paged, scrollable list and handles each action
 * on a row: opening details, commenting, liking, sharing, forwarding, pinning and deleting. A page
 * request from getData feeds ToSpan, which parses rich text and copies repost media onto each item
 * before the items are appended to mData, the list the adapter draws. mPage and mIsEnd track the
 * paging; reload resets both and fetches page 1 again. Changes made in other screens arrive as
 * broadcasts, which adjust counters in mData or trigger a reload. setUser must supply the uid
 * before the view is created, because onViewCreated fetches the first page at once.
 */
package com.evmeto.yuba.sdk.personalspaces.zonedynamics;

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
import com.evmeto.yuba.util.SdkToastUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastDialog;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.RecyclerViewItemNoAnimation;
import com.evmeto.yuba.widget.SdkPageShareDialog;
import com.evtaria.content.ContentManager;
import com.evtaria.content.parser.ContentParserImpl;
import com.evtaria.content.parser.RichParser;
import com.evtaria.content.utils.SpannableParserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives row taps from the adapter, bottom-of-list callbacks from the list, and clicks from the
 * two buttons on the no-connection panel.
 */
public class ZoneFragment extends Fragment implements View.OnClickListener, OnItemClickListener, LoadMoreRecyclerView.OnLoadMoreListener {

    private LoadMoreRecyclerView mRecyclerView;
    private ZoneAdapter mAdapter;
    /**
     * Passed to the adapter when it is built; rows are added, removed or changed here and the
     * adapter is then notified, so positions from the adapter index this list.
     */
    private ArrayList<BasePostNews.BasePostNew> mData = new ArrayList<>();
    private RichParser mParser;
    /**
     * Next page to request: it starts at 1, rises by one after each successful response and goes
     * back to 1 in reload.
     */
    private int mPage = 1;
    /**
     * True from the moment a page request starts until its success or failure callback has run.
     */
    public boolean isLoading = false;
    private String uid;

    private LinearLayout loading, noContent, noConnect;
    private AnimationDrawable animation;
    private TextView coContentText;
    private boolean isMine;

    private CustomLinearLayoutManager customLinearLayoutManager;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are the actions MyBroadcastReceiver switches on; an action added here needs a
        // matching case there to have any effect.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evmeto.yuba.comment");
        filter.addAction("com.douyusdk.login");
        filter.addAction("com.douyusdk.postDetailQuit");
        filter.addAction("com.douyusdk.logout");
        filter.addAction("com.evmeto.yuba.share");
        filter.addAction("com.douyusdk.dynamicDetailQuit");
        mParser = ContentManager.getInstance().createRichParser(getContext());
        mReceiver = new MyBroadcastReceiver();
        // Only senders holding this permission are delivered; the matching unregister is in
        // onDestroy, which uses the same activity.
        getActivity().registerReceiver(mReceiver, filter, Manifest.permission.APP_BROADCAST, null);
        contentParser = new ContentParserImpl(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yb_sdk_all_zone, null);
    }

    /**
     * Requires onViewCreated to have run, since the layout manager is created there; calling
     * earlier dereferences null.
     */
    public void setScrollable(boolean scrollable) {
        customLinearLayoutManager.setScrollEnabled(scrollable);
        mRecyclerView.setLayoutManager(customLinearLayoutManager);
    }

    public void scrollToTop() {
        // the card can arrive before the pager has made this page; a list not made yet is at its top
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.ls_dynamic);

        customLinearLayoutManager = new CustomLinearLayoutManager(getActivity());
        customLinearLayoutManager.setScrollEnabled(true);
        mRecyclerView.setLayoutManager(customLinearLayoutManager);
        mRecyclerView.setItemAnimator(new RecyclerViewItemNoAnimation());

        mAdapter = new ZoneAdapter(getContext(), mData);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);

        mRecyclerView.setOnLoadMoreListener(this);

        loading = (LinearLayout) view.findViewById(R.id.sdk_follow_first_footer);
        animation = (AnimationDrawable) ((ImageView) (view.findViewById(R.id.sdk_follow_loading_img))).getBackground();
        animation.start();
        noContent = (LinearLayout) view.findViewById(R.id.sdk_follow_no_content);
        noConnect = (LinearLayout) view.findViewById(R.id.sdk_follow_no_connect);
        coContentText = (TextView) view.findViewById(R.id.sdk_zone_no_content_text);
        TextView checkConfig = (TextView) view.findViewById(R.id.sdk_follow_no_connect_config);
        TextView reloadBtn = (TextView) view.findViewById(R.id.sdk_follow_btn_reload);
        checkConfig.setOnClickListener(this);
        reloadBtn.setOnClickListener(this);
        // The first page uses uid as set so far, so setUser must come before the view is created
        // or the request goes out with a null uid.
        getData(LoginUser.getToken(getActivity()), 1, 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sdk_follow_no_connect_config) {
            Yuba.requestWebViewActivity("公告", "https://portal.example/api/v1/getCmsContent/3118");
        } else if (v.getId() == R.id.sdk_follow_btn_reload) {
            // Without a connection the tap does nothing and the no-connection panel stays; with
            // one, the panel is swapped for the loading view before the list is refetched.
            if (SystemUtil.isNetworkConnected(getContext())) {
                noConnect.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                reload();
            }
        }
    }

    /**
     * Either field may still be null if the view isn't created yet; in that case only uid and
     * isMine are stored and the text and adapter are left untouched.
     */
    public void setUser(boolean isMine, String uid) {
        this.uid = uid;
        this.isMine = isMine;
        if (coContentText != null) {
            coContentText.setText(isMine ? "你还没有发布过动态呢~" : "这家伙还没有发布过动态呢~");
        }
        if (mAdapter != null) {
            mAdapter.setMine(isMine);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the id; nothing is fetched until onViewCreated or reload runs getData.
     */
    public void setUser(String uid) {
        this.uid = uid;
    }

    @Override
    public void onItemClick(int position, int childPosition) {
        if (mData.size() == 0 && position >= mData.size()) {
            return;
        }
        // A child position of -2 requests page mPage as a load-more, the same call onLoadMore
        // makes, but without the empty-list check.
        if (childPosition == -2) {
            getData(LoginUser.getToken(getActivity()), mPage, 2);
        } else {
            // Codes 2 and 3 open the row's own post or feed, 4 and 5 the reposted source, and 6
            // picks the source post when it exists and otherwise the source feed; any code not
            // listed is ignored.
            switch (childPosition) {
                case 2://打开详情
                    Yuba.openPostDetail(getContext(), mData.get(position).post.postId + "");
                    break;
                case 3://打开详情
                    DynamicDetailsActivity.start(getContext(), mData.get(position).feedId);
                    break;
                case 4:
                    Yuba.openPostDetail(getContext(), mData.get(position).sourceFeed.post.postId + "");
                    break;
                case 5:
                    DynamicDetailsActivity.start(getContext(), mData.get(position).sourceFeed.feedId);
                    break;
                case 6:
                    if (mData.get(position).sourceFeed.post != null) {
                        Yuba.openPostDetail(getContext(), mData.get(position).sourceFeed.post.postId + "");
                    } else {
                        DynamicDetailsActivity.start(getContext(), mData.get(position).sourceFeed.feedId);
                    }
                    break;
                case 7:
                    // Signed in: a row with zero comments opens the comment screen, and a row with
                    // comments opens its post detail if it has a post, else its feed detail.
                    // Signed out, a login is requested instead.
                    if (LoginUser.isLogin(getContext())) {
                        if (mData.get(position).comments == 0) {
                            DynamicCommentActivity.start(getActivity(), mData.get(position).feedId + "");
                        } else {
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
                case 8:
                    sharePost(position);
                    break;
                case 9:
                    // Only a not-yet-liked row sends a like; tapping a liked row does nothing, and
                    // with no network a toast is shown and no state changes.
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
                case 11:
                    // The row's isTop value is handed on as the dialog type, which decides whether
                    // the first dialog choice pins or unpins.
                    makeTop(position, mData.get(position).isTop);
                    break;
                case 13:
                    // Opens the zone of the reposted source's author, with 3 as the second
                    // argument.
                    ZoneActivity.start(getContext(), mData.get(position).sourceFeed.uid + "", 3);
                    break;
            }
        }
    }

    @Override
    public void onCommentSpanClick(int position, int childPosition, HotComments.HotComment.SubReplies subRep) {

    }

    private SdkPageShareDialog mOprDialog;
    private ZonePageTopDialog mTopDialog;
    private ZonePageDelCommit mDelDialog;

    /**
     * 置顶
     */
    private void makeTop(final int position, final int type) {
        // Tapping while the dialog is open closes it; otherwise a new dialog is built for this
        // position and type, replacing any earlier one.
        if (mTopDialog != null && mTopDialog.isShowing()) {
            mTopDialog.cancel();
        } else {
            mTopDialog = new ZonePageTopDialog(getContext(), R.style.SettingDialog);
            mTopDialog.setType(type);
            mTopDialog.setOnSettingDialogItemClickListener(new ZonePageTopDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int viewId) {
                    // Choice 1 turns type 0 or 20 into a pin request and type 1 or 10 into an
                    // unpin request; since requestTop stores 10 after a pin and 20 after an unpin,
                    // a second tap on the same row offers the opposite action. Choice 2 opens the
                    // delete confirmation.
                    if (viewId == 1) {
                        if (type == 0 || type == 20) {
                            requestTop(position, 1);
                        } else if (type == 1 || type == 10) {
                            requestTop(position, 0);
                        }
                    } else if (viewId == 2) {//删除
                        delCommit(position);
                    }
                    mTopDialog.cancel();
                }
            });
            mTopDialog.setCanceledOnTouchOutside(true);
            mTopDialog.show();
        }
    }

    /**
     * 删除
     */
    private void delCommit(final int position) {
        // Same open-or-close toggle as makeTop; only choice 1 goes on to delete, and every choice
        // closes the dialog.
        if (mDelDialog != null && mDelDialog.isShowing()) {
            mDelDialog.cancel();
        } else {
            mDelDialog = new ZonePageDelCommit(getContext(), R.style.SettingDialog);
            mDelDialog.setOnSettingDialogItemClickListener(new ZonePageDelCommit.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int viewId) {
                    if (viewId == 1) {
                        delPost(position);
                    }
                    mDelDialog.cancel();
                }
            });
            mDelDialog.setCanceledOnTouchOutside(true);
            mDelDialog.show();
        }
    }


    /**
     * 删除动态
     */
    private void delPost(final int position) {
        // Shows the shared loading dialog, then sends a DELETE for the feed id with headers built
        // from the path, parameters and method.
        showLoadDialog(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("feed_id", mData.get(position).feedId);
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> map = headerHelper.getHeaderMap(getContext(), "wb/v3/feed", params, "DELETE");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.zoneDel(map, params).enqueue(new DefaultCallback<String>(getContext()) {
            @Override
            public void onResponse(String entity) {
                dismiss(getContext());
                // The row leaves the list only after the server confirms; the range refresh that
                // follows rebinds the remaining rows, whose positions moved up by one.
                mData.remove(position);
                mAdapter.notifyItemRemoved(position);
                mAdapter.notifyItemRangeChanged(0, mData.size());
            }

            @Override
            public void onFailure() {
                dismiss(getContext());
                SdkToastUtil.loadToast(getContext(), 2, "网络错误，请重试");
            }
        });
    }

    /**
     * Static, so all fragment instances share one loading dialog: showLoadDialog replaces the
     * reference each time, and dismiss closes only the dialog shown most recently.
     */
    static ToastDialog toastDialog;

    /**
     * The dialog can't be closed by an outside touch, so it stays until dismiss is called from a
     * request callback.
     */
    public static void showLoadDialog(Context context) {
        ToastDialog.Builder builder = new ToastDialog.Builder(context);
        builder.isLoad();
        toastDialog = builder.create();
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.show();
    }

    /**
     * The context argument is not used; with no dialog shown yet this does nothing.
     */
    public static void dismiss(Context context) {
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
    }


    /**
     * Opens the share sheet for one row, or closes it if it is already showing; whichever option
     * is chosen, the sheet is closed afterwards.
     */
    private void sharePost(final int position) {
        if (mOprDialog != null && mOprDialog.isShowing()) {
            mOprDialog.cancel();
        } else {
            mOprDialog = new SdkPageShareDialog(getContext(), R.style.SettingDialog);
            mOprDialog.setOnSettingDialogItemClickListener(new SdkPageShareDialog.SettingDialogItemClickListener() {

                @Override
                public void onSettingDialogItemClick(int viewId) {
                    if (viewId == 6) {//转发
                        if (LoginUser.isLogin(getContext())) {
                            // Forward thumbnail: the first image's thumb, otherwise the first
                            // video's thumb, otherwise the source author's avatar for a repost or
                            // the row's own avatar. Because ToSpan copied the source's media onto
                            // reposts, the media here is the source's.
                            boolean isRePost = mData.get(position).sourceFeed != null;
                            String img;
                            if (mData.get(position).imglist.size() > 0) {
                                img = mData.get(position).imglist.get(0).thumbUrl;
                            } else if (mData.get(position).video.size() > 0) {
                                img = mData.get(position).video.get(0).thumb;
                            } else if (isRePost) {
                                img = mData.get(position).sourceFeed.avatar;
                            } else {
                                img = mData.get(position).avatar;
                            }
                            if (isRePost) {
                                String nikeName = mData.get(position).sourceFeed.nickName;
                                String content = mData.get(position).sourceFeed.post != null ? mData.get(position).sourceFeed.post.title : mData.get(position).sourceFeed.content;
                                // The id is the post id when the row has a post and the feed id
                                // otherwise, and the last argument marks which one it is with "1"
                                // or "0". A repost also passes the row's own nickname and content
                                // along with the source's.
                                DynamicForwardActivity.start(getContext(), mData.get(position).post != null ? mData.get(position).post.postId : mData.get(position).feedId, mData.get(position).nickName, mData.get(position).content, nikeName, content, img, mData.get(position).post != null ? "1" : "0");
                            } else {
                                String nikeName = mData.get(position).nickName;
                                String content = mData.get(position).post != null ? mData.get(position).post.title : mData.get(position).content;
                                DynamicForwardActivity.start(getContext(), mData.get(position).post != null ? mData.get(position).post.postId : mData.get(position).feedId, nikeName, content, img, mData.get(position).post != null ? "1" : "0");
                            }
                        } else {
                            Yuba.requestLogin(getActivity());
                        }
                    } else if (viewId == 5) {//复制链接
                        // Copies the row's share link to the clipboard and confirms with a toast.
                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(mData.get(position).shareUrl);
                        Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
                    } else if (viewId == 0) {//取消
                    } else {
                        ShareModule shareModule = new ShareModule(getActivity());
                        String shareTitle, shareContent;
                        // A plain feed is titled "@" plus the author's nickname with the feed text
                        // as body; a row with a post uses the post's title and content.
                        if (mData.get(position).post == null) {
                            shareTitle = "@" + mData.get(position).nickName;
                            shareContent = mData.get(position).content;
                        } else {
                            shareTitle = mData.get(position).post.title;
                            shareContent = mData.get(position).post.content;
                        }
                        shareModule.setTitle(SpannableParserUtil.getInstance().toDisplayText(shareTitle));
                        shareModule.setContent(shareToSpan(shareContent));
                        shareModule.setUrl(mData.get(position).shareUrl);
                        String shareIcon = "";
                        // Icon choice by subType: 2, 3 or 4 take the first video thumb and 1 the
                        // first image URL, leaving an empty string when that list is empty; any
                        // other subType uses the avatar.
                        if (mData.get(position).subType == 2 || mData.get(position).subType == 3 || mData.get(position).subType == 4) {
                            if (mData.get(position).video.size() > 0) {
                                shareIcon = mData.get(position).video.get(0).thumb;
                            }
                        } else if (mData.get(position).subType == 1) {
                            if (mData.get(position).imglist.size() > 0) {
                                shareIcon = mData.get(position).imglist.get(0).url;
                            }
                        } else {
                            shareIcon = mData.get(position).avatar;
                        }
                        shareModule.setImageUrl(shareIcon);
                        shareModule.setShareFrom(1);
                        shareModule.setPostId("" + mData.get(position).feedId);
                        // Choices 1 to 4 each pick a share channel string for performShare; any
                        // other choice fills in the share data but shares nothing.
                        if (viewId == 1) {//微信
                            shareModule.performShare("WEIXIN");
                        } else if (viewId == 2) {//微信朋友圈
                            shareModule.performShare("WEIXIN_CIRCLE");
                        } else if (viewId == 3) {//新浪微博
                            shareModule.performShare("SINA");
                        } else if (viewId == 4) {//QQ好友
                            shareModule.performShare("QQ");
                        }
                    }
                    mOprDialog.cancel();
                }
            });
            mOprDialog.setCanceledOnTouchOutside(true);
            mOprDialog.show();
        }
    }

    /**
     * Converts to display text and caps its length: a 200-character text becomes its first 150
     * characters, while a text of exactly 151 is returned whole.
     */
    private String shareToSpan(String content) {
        String display = SpannableParserUtil.getInstance().toDisplayText(content);
        if (display.length() > 151) {
            return display.substring(0, 150);
        } else {
            return display;
        }
    }

    private void requestLikeDynamic(final int position) {
        // The row is shown as liked with its count raised before the request is sent, so the tap
        // shows at once; item keeps a reference to the row for the callback.
        final BasePostNews.BasePostNew item = mData.get(position);
        mData.get(position).isLiked = true;
        mData.get(position).likes++;
        mAdapter.notifyDataSetChanged();
        Map paramMap = new HashMap();
        paramMap.put("dst_id", mData.get(position).feedId + "");
        paramMap.put("dst_type", "0");
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> headerMap = headerHelper.getHeaderMap(getContext(), "wb/v3/like", paramMap, "POST");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.requestLikeDynamic(headerMap, paramMap).enqueue(new DefaultCallback<String>(getContext()) {
            @Override
            public void onResponse(String entity) {
            }

            @Override
            public void onFailure() {
                // Undoes the early update on the captured item rather than by position, so the
                // right row is reverted even if rows moved while the request was out.
                item.isLiked = false;
                item.likes--;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 置顶
     */
    private void requestTop(final int position, final int type) {//type:0取消，1置顶
        // Sends the pin state for the feed: 1 pins and 0 unpins, as the trailing comment notes.
        // The loading dialog stays up until either callback dismisses it.
        showLoadDialog(getContext());
        Map paramMap = new HashMap();
        paramMap.put("feed_id", mData.get(position).feedId + "");
        paramMap.put("type", type + "");
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> headerMap = headerHelper.getHeaderMap(getContext(), "wb/v3/usertop", paramMap, "POST");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.setPostTop(headerMap, paramMap).enqueue(new DefaultCallback<String>(getContext()) {
            @Override
            public void onResponse(String entity) {
                // The stored value becomes 10 after a pin and 20 after an unpin, the values
                // makeTop later maps back to unpin and pin.
                mData.get(position).isTop = type == 1 ? 10 : 20;
                dismiss(getContext());
                SdkToastUtil.loadToast(getContext(), 1, type == 1 ? "置顶成功" : "取消置顶成功");
            }

            @Override
            public void onFailure() {
                dismiss(getContext());
                SdkToastUtil.loadToast(getContext(), 2, type == 1 ? "置顶失败" : "取消置顶失败");
            }
        });
    }

    @Override
    public void onLoadMore() {
        // An empty list makes no request, so the first page only ever comes from the refresh path.
        if (mData.size() != 0) {
            getData(LoginUser.getToken(getActivity()), mPage, 2);
        }
    }

    private ContentParserImpl contentParser;

    /**
     * Set by each successful response when the server's total page count equals the page just
     * loaded; once true, load-more requests stop until reload clears it.
     */
    private boolean mIsEnd;

    private void getData(String token, final int page, final int loadWay) {//加载方式：1下拉刷新，2上拉加载
        // Only load-more is blocked at the end; a refresh always goes through.
        if (mIsEnd && loadWay == 2) {
            return;
        }
        isLoading = true;
        // Puts the adapter into its loading state 1 before the request; a response may set it to 0
        // and a failed load-more to 2.
        mAdapter.setLoadState(1);
        Map paramMap = new HashMap();
        paramMap.put("page", page + "");
        paramMap.put("uid", uid);
        HeaderHelper headerHelper = new HeaderHelper();
        // The request headers are computed from the path, the parameters and the method, so they
        // must be built after the parameter map is complete.
        Map<String, String> headerMap = headerHelper.getHeaderMap(getContext(), "wb/v3/feedlist", paramMap, "GET");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.zoneDynamic(headerMap, paramMap).enqueue(new DefaultCallback<BasePostNews>(getContext()) {
            @Override
            public void onResponse(BasePostNews entity) {
                // A refresh empties the list only once the response arrives, so the old rows stay
                // visible while page 1 loads.
                if (loadWay == 1) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // Compares against mPage before it is incremented below. After reload, mPage is 1;
                // a response with totalPage 1 sets mIsEnd true and mPage becomes 2, so the next
                // load-more returns early.
                mIsEnd = entity.totalPage == mPage;
                mData.addAll(ToSpan(entity.list));
                // The adapter is set to state 0 when the server reports zero pages or fewer than
                // 20.
                if (entity.totalPage == 0 || entity.totalPage < 20) {
                    mAdapter.setLoadState(0);
                }
                mRecyclerView.loadMoreFinish();
                // Raised after every successful response, whichever load type ran, so the next
                // load-more asks for the following page.
                mPage++;
                mAdapter.notifyDataSetChanged();
                // An empty result after a refresh shows the no-content panel; otherwise all three
                // panels are hidden so the list shows.
                if (mData.size() == 0) {
                    noContent.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    noConnect.setVisibility(View.GONE);
                } else {
                    loading.setVisibility(View.GONE);
                    noContent.setVisibility(View.GONE);
                    noConnect.setVisibility(View.GONE);
                }
                isLoading = false;
            }

            @Override
            public void onFailure() {
                // A failed refresh clears the list and shows the no-connection panel; a failed
                // load-more keeps the rows and only sets the adapter's state 2.
                if (loadWay == 1) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (loadWay == 2) {
                    mAdapter.setLoadState(2);
                } else {
                    loading.setVisibility(View.GONE);
                    noContent.setVisibility(View.GONE);
                    noConnect.setVisibility(View.VISIBLE);
                }
                isLoading = false;
            }
        });
    }

    /**
     * Mutates each item in place and returns the same list. Post-backed items take their images
     * and video from the post and get parsed title and content; plain items get parsed content.
     */
    private ArrayList<BasePostNews.BasePostNew> ToSpan(ArrayList<BasePostNews.BasePostNew> mList) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).post != null) {
                mList.get(i).imglist = mList.get(i).post.imglist;
                mList.get(i).video = mList.get(i).post.video;
                mList.get(i).post.resTitle = mParser.parseContent(mList.get(i).post.title);
                mList.get(i).post.resContent = mParser.parseContent(mList.get(i).post.content);
            } else {
                mList.get(i).resContent = mParser.parseContent(mList.get(i).content);
            }
            // Runs after the block above, so for a repost the source's subType, images and video
            // overwrite whatever the row had; the share and forward code rely on this.
            if (mList.get(i).sourceFeed != null) {
                if (mList.get(i).sourceFeed.post != null) {
                    mList.get(i).subType = mList.get(i).sourceFeed.subType;
                    mList.get(i).imglist = mList.get(i).sourceFeed.post.imglist;
                    mList.get(i).video = mList.get(i).sourceFeed.post.video;
                    mList.get(i).sourceFeed.post.resTitle = mParser.parseContent(mList.get(i).sourceFeed.post.title);
                    mList.get(i).sourceFeed.post.resContent = mParser.parseContent(mList.get(i).sourceFeed.post.content);
                } else {
                    mList.get(i).subType = mList.get(i).sourceFeed.subType;
                    mList.get(i).imglist = mList.get(i).sourceFeed.imglist;
                    mList.get(i).video = mList.get(i).sourceFeed.video;
                    mList.get(i).sourceFeed.resContent = mParser.parseContent(mList.get(i).sourceFeed.content);
                }
            }
        }
        return mList;
    }

    private MyBroadcastReceiver mReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the activity must still be attached at this
        // point.
        if (mReceiver != null)
            getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Updates rows of mData in response to events from other screens, matching rows by id
     * converted to a string; only the first match is changed.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.evmeto.yuba.comment":

                    // Another screen posted a comment: the matching feed's comment count goes up
                    // by one and the list is redrawn.
                    String dycomId = intent.getStringExtra("feed_id");
                    for (int j = 0; j < mData.size(); j++) {
                        String DycomId = mData.get(j).feedId + "";
                        if (DycomId.equals(dycomId)) {
                            mData.get(j).comments++;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case "com.evmeto.yuba.share":
                    String shareId = intent.getStringExtra("feed_id");
                    for (int i = 0; i < mData.size(); i++) {
                        String DycomId = mData.get(i).feedId + "";
                        if (DycomId.equals(shareId)) {
                            mData.get(i).reposts++;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                // Returning from a feed's detail screen copies its like state and counts onto the
                // matching row. If either count fails to parse, none of the three fields change.
                case "com.douyusdk.dynamicDetailQuit":
                    String quitId = intent.getStringExtra("feed_id");
                    String isLike1 = intent.getStringExtra("isLike");
                    String likeNum1 = intent.getStringExtra("likeNum");
                    String replyNum1 = intent.getStringExtra("replyNum");
                    for (int i = 0; i < mData.size(); i++) {
                        String DycomId = mData.get(i).feedId + "";
                        if (DycomId.equals(quitId)) {
                            try {
                                int likes = Integer.parseInt(likeNum1);
                                int comments = Integer.parseInt(replyNum1);
                                // Concatenating with an empty string turns a missing extra into
                                // "null", so a null extra reads as not liked rather than throwing.
                                mData.get(i).isLiked = (isLike1 + "").equals("true");
                                mData.get(i).likes = likes;
                                mData.get(i).comments = comments;
                            } catch (NumberFormatException e) {
                                // malformed counts are ignored
                            }
                            break;
                        }
                    }
                    // The list is redrawn after the loop, whether or not a row matched.
                    mAdapter.notifyDataSetChanged();
                    break;
                case "com.douyusdk.postDetailQuit":
                    // Only feed_type 0 is handled; a missing extra defaults to 1 and is ignored.
                    // Rows are matched by post id, and rows without a post are skipped.
                    int isPost = intent.getIntExtra("feed_type", 1);
                    if (isPost == 0) {
                        String postId = intent.getStringExtra("postId");
                        String isLike = intent.getStringExtra("isLike");
                        String likeNum = intent.getStringExtra("likeNum");
                        String replyNum = intent.getStringExtra("replyNum");
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).post != null) {
                                String DycomId = mData.get(i).post.postId + "";
                                if (DycomId.equals(postId)) {
                                    try {
                                        int likes = Integer.parseInt(likeNum);
                                        int comments = Integer.parseInt(replyNum);
                                        // This screen reports the like as "1", unlike the feed
                                        // detail case, which sends "true".
                                        mData.get(i).isLiked = (isLike + "").equals("1");
                                        mData.get(i).likes = likes;
                                        mData.get(i).comments = comments;
                                        mAdapter.notifyDataSetChanged();
                                    } catch (NumberFormatException e) {
                                        // malformed counts are ignored
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                // A change of account refetches the first page, so per-user fields such as like
                // state come back for the new session.
                case "com.douyusdk.login":
                case "com.douyusdk.logout":
                    reload();
                    break;
            }
        }
    }

    /**
     * Lets setScrollable switch off vertical scrolling of the list while it keeps its scroll
     * position.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {

        private boolean isScrollEnabled = true;

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
            return isScrollEnabled && super.canScrollVertically();
        }
    }

    /**
     * mPage must be 1 before the refresh, because the response compares it with the total page
     * count to set mIsEnd and then raises it to 2.
     */
    public void reload() {
        mPage = 1;
        mIsEnd = false;
        getData(LoginUser.getToken(getActivity()), 1, 1);
    }
}
