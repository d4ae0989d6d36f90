/*
 * Shows a paged feed of posts and dynamic entries in a recycler list, loaded from one of two
 * endpoints chosen by the fragment's "type" argument: 0 selects the digest list, any other value
 * the top list. The list mData is shared by the adapter, the network callbacks and a broadcast
 * receiver. getData(page, type) loads one page, where type 1 replaces the list and type 2 appends
 * to it, while mPage and isEnd track paging. Item clicks arrive as action codes and lead to
 * profile, detail, comment, share, like or follow actions, and like and follow change mData before
 * the request and undo the change if it fails. The receiver is registered in onCreate and
 * unregistered in onDestroy, updates counts and like state when other screens broadcast changes,
 * and reloads everything on login or logout.
 */
package com.evmeto.yuba.sdk.newprj.floors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.evmeto.yuba.sdk.findpages.FindAdapter;
import com.evmeto.yuba.sdk.personalspaces.ZoneActivity;
import com.evmeto.yuba.ui.activity.DynamicCommentActivity;
import com.evmeto.yuba.ui.activity.DynamicDetailsActivity;
import com.evmeto.yuba.ui.activity.DynamicForwardActivity;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.SdkPageShareDialog;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;
import com.evtaria.content.parser.ContentParserImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own listener for view clicks, adapter item clicks, load-more from the list and
 * pull-to-refresh, so every user action ends up in a method of this class.
 */
public class TopicBaseFragment extends Fragment implements View.OnClickListener, OnItemClickListener, LoadMoreRecyclerView.OnLoadMoreListener, PullToRefreshLayout.OnPullListener {

    private LoadMoreRecyclerView mRecyclerView;
    private FindAdapter mAdapter;
    /**
     * Rows of the feed; the same list object is handed to FindAdapter, and every change below is
     * followed by notifyDataSetChanged so the list redraws.
     */
    private ArrayList<BasePostNews.BasePostNew> mData = new ArrayList<>();
    /**
     * Next page to request: it starts at 1, rises by one after each successful load and is set
     * back to 1 by reload.
     */
    private int mPage = 1;
    /**
     * Set after each successful load when the server's totalPage equals the page just loaded;
     * while true, append loads (type 2) return before sending a request.
     */
    private boolean isEnd;
    private LinearLayout mViewLoading;
    private LinearLayout mViewNoContent;
    private LinearLayout mViewNoConnect;
    private AnimationDrawable animation;
    private MyBroadcastReceiver receiver;
    /**
     * Reused for event statistics and cleared before each event, so every event in onItemClick is
     * sent with an empty map.
     */
    private Map<String, String> params = new HashMap<>();
    private SdkPageShareDialog mOprDialog;
    /**
     * Read from the arguments in onAttach; it picks the endpoint in getData and is passed to the
     * adapter and to OnFreshStateListener.
     */
    private int mFragmentType;
    private ContentParserImpl mContentParser;
    /**
     * Second parser, set up in onCreate with a gray text color (153, 153, 153); shareToSpan uses
     * only mContentParser.
     */
    private ContentParserImpl mContentParserDynamic;
    private OnTabClickListener mOnTabClickListener;
    private TextView noContentDes;
    private TextView noContentDes2;
    private OnFreshStateListener mFreshStateListener;

    /**
     * Stores the type in the arguments bundle under "type", where onAttach reads it back, so the
     * value is kept if the system recreates the fragment.
     */
    public static TopicBaseFragment newInstance(int _type) {
        TopicBaseFragment fragment = new TopicBaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", _type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs onViewCreated to have run first, because mRecyclerView is only assigned there.
     */
    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With no arguments, mFragmentType stays 0, so the digest endpoint is used.
        if (getArguments() != null) {
            this.mFragmentType = getArguments().getInt("type");
        }

    }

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
        receiver = new MyBroadcastReceiver();
        // Registered on the host activity and guarded by a permission, so only broadcasts from
        // senders holding APP_BROADCAST reach the receiver; onDestroy has to unregister it from
        // the same activity.
        getActivity().registerReceiver(receiver, filter, Manifest.permission.APP_BROADCAST, null);// 注册  
        this.mContentParser = new ContentParserImpl(getContext());
        this.mContentParserDynamic = new ContentParserImpl(getContext());
        this.mContentParserDynamic.setTextColor(Color.rgb(153, 153, 153));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yb_sdk_all_find, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.ls_dynamic);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // mFragmentType must already be set by onAttach here, since the adapter gets its value at
        // construction.
        mAdapter = new FindAdapter(getContext(), mData, mFragmentType);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);


        mViewLoading = (LinearLayout) view.findViewById(R.id.sdk_currency_first_loading);
        ImageView img = (ImageView) view.findViewById(R.id.sdk_currency_first_loading_img);
        // The image background has to be an AnimationDrawable for this cast to work; the same
        // animation is started again in onClick when the user retries.
        animation = (AnimationDrawable) img.getBackground();
        animation.start();

        mViewNoContent = (LinearLayout) view.findViewById(R.id.sdk_currency_no_content);

        noContentDes = (TextView) view.findViewById(R.id.no_conn_des);
        noContentDes.setText("暂无数据~");
        noContentDes2 = (TextView) view.findViewById(R.id.no_conn_des2);
        noContentDes2.setText("");
        mViewNoConnect = (LinearLayout) view.findViewById(R.id.sdk_currency_no_connect);
        TextView tvNoConnConf = (TextView) view.findViewById(R.id.sdk_currency_no_connect_config);
        TextView reload = (TextView) view.findViewById(R.id.sdk_currency_btn_error_reload);

        // First load: page 1 in replace mode, which also hides the loading view once a response or
        // failure arrives.
        getData(1, 1);


        tvNoConnConf.setOnClickListener(this);
        reload.setOnClickListener(this);


    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        mOnTabClickListener = onTabClickListener;
    }

    public void setFreshStateListener(OnFreshStateListener freshStateListener) {
        mFreshStateListener = freshStateListener;
    }

    /**
     * parentPos indexes mData and position is an action code from the adapter; for example,
     * tapping share on the fifth row arrives as (4, 8).
     */
    @Override
    public void onItemClick(int parentPos, int position) {
        switch (position) {
            case 1:
                params.clear();
                Yuba.onEventStatistics("click_cms_post_avatar|page_discovery", params);
                //头像
                ZoneActivity.start(getContext(), mData.get(parentPos).uid + "", 3);
                break;

            case 2:
                params.clear();
                Yuba.onEventStatistics("click_cms_post|page_discovery", params);
                //帖子
                Yuba.openPostDetail(getContext(), mData.get(parentPos).post.postId + "");
                break;
            // Codes 4, 5 and 6 read sourceFeed, so the adapter must send them only for forwarded
            // rows, where sourceFeed is non-null.
            case 3:
                params.clear();
                Yuba.onEventStatistics("click_cms_post|page_discovery", params);
                //动态
                DynamicDetailsActivity.start(getContext(), mData.get(parentPos).feedId);
                break;
            case 4:
                params.clear();
                Yuba.onEventStatistics("click_cms_post|page_discovery", params);
                //转发帖子
                Yuba.openPostDetail(getContext(), mData.get(parentPos).sourceFeed.post.postId + "");
                break;
            case 5:
                params.clear();
                Yuba.onEventStatistics("click_cms_post|page_discovery", params);
                //转发动态
                DynamicDetailsActivity.start(getContext(), mData.get(parentPos).sourceFeed.feedId);
                break;
            case 6:
                params.clear();
                Yuba.onEventStatistics("click_cms_post|page_discovery", params);
                //转发
                if (mData.get(parentPos).sourceFeed.post != null) {
                    Yuba.openPostDetail(getContext(), mData.get(parentPos).sourceFeed.post.postId + "");
                } else {
                    DynamicDetailsActivity.start(getContext(), mData.get(parentPos).sourceFeed.feedId);
                }
                break;
            case 7:
                params.clear();
                Yuba.onEventStatistics("click_cms_post_comment|page_discovery", params);
                //评论
                if (LoginUser.isLogin(getContext())) {
                    // With no comments yet, the comment composer opens directly; otherwise the
                    // matching detail screen opens, where the existing comments are shown.
                    if (mData.get(parentPos).comments == 0) {
                        DynamicCommentActivity.start(getActivity(), mData.get(parentPos).feedId + "");
                    } else {
                        if (mData.get(parentPos).post != null) {
                            Yuba.openPostDetail(getContext(), mData.get(parentPos).post.postId + "");
                        } else {
                            DynamicDetailsActivity.start(getContext(), mData.get(parentPos).feedId);
                        }
                    }
                } else {
                    Yuba.requestLogin(getActivity());
                }
                break;
            case 8:
                params.clear();
                Yuba.onEventStatistics("click_cms_post_share|page_discovery", params);
                //分享
                sharePost(parentPos);
                break;
            case 9:
                params.clear();
                Yuba.onEventStatistics("click_cms_post_praise|page_discovery", params);
                //赞
                if (LoginUser.isLogin(getContext())) {
                    // Rows already liked are ignored, so this code only ever adds a like.
                    if (!mData.get(parentPos).isLiked) {
                        if (SystemUtil.isNetworkConnected(getContext())) {
                            requestLikeDynamic(parentPos);
                        } else {
                            Toast.makeText(getContext(), R.string.NoConnect, Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    Yuba.requestLogin(getActivity());
                }
                break;
            case 10:
                params.clear();
                Yuba.onEventStatistics("click_cms_post_follow|page_discovery", params);
                //关注
                if (LoginUser.isLogin(getContext())) {
                    // isFollowed 3 is the value followAuthor stores on success; a row that is
                    // already followed opens its detail instead of sending another follow request.
                    if (mData.get(parentPos).isFollowed == 3) {
                        if (mData.get(parentPos).post != null) {
                            Yuba.openPostDetail(getContext(), mData.get(parentPos).post.postId + "");
                        } else {
                            DynamicDetailsActivity.start(getContext(), mData.get(parentPos).feedId);
                        }
                    } else {
                        if (SystemUtil.isNetworkConnected(getContext())) {
                            followAuthor(parentPos);
                        } else {
                            Toast.makeText(getContext(), R.string.NoConnect, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Yuba.requestLogin(getActivity());
                }
                break;
            case 13:
                //转发作者
                ZoneActivity.start(getContext(), mData.get(parentPos).sourceFeed.uid + "", 3);
                break;
            case -2:
                //重新加载
                getData(mPage, 2);
                break;
        }
    }

    /**
     * Updates the row before the request, so a like shows at once; for example, 10 likes become 11
     * and go back to 10 if the request fails.
     */
    private void requestLikeDynamic(final int positon) {

        mData.get(positon).isLiked = true;
        mData.get(positon).likes = mData.get(positon).likes + 1;

        mAdapter.notifyDataSetChanged();

        Map<String, String> params = new HashMap<>();
        params.put("dst_id", "" + mData.get(positon).feedId);
        params.put("dst_type", "0");
        // params is filled before getHeaderMap receives it together with the path and method, so
        // the headers are built from the final request values.
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap(getContext(), "wb/v3/like", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .requestLikeDynamic(headerMap, params)
                .enqueue(new DefaultCallback<String>(getContext()) {
                    @Override
                    public void onResponse(String likeSuccess) {
                    }

                    @Override
                    public void onFailure() {
                        mData.get(positon).isLiked = false;
                        mData.get(positon).likes = mData.get(positon).likes - 1;
                        mAdapter.notifyDataSetChanged();

                    }
                });
    }

    @Override
    public void onCommentSpanClick(int parentPos, int position, HotComments.HotComment.SubReplies subReplies) {
    }


    /**
     * Each call toggles the dialog: a showing dialog is cancelled, otherwise a new one is created.
     * Item codes handled below are 6 for in-app forward, 5 for copy link, 1 to 4 for external
     * share targets, and 0, which does nothing but close the dialog.
     */
    private void sharePost(final int postion) {
        if (mOprDialog != null && mOprDialog.isShowing()) {
            mOprDialog.cancel();
        } else {
            mOprDialog = new SdkPageShareDialog(getContext(), R.style.SettingDialog);

            mOprDialog.setOnSettingDialogItemClickListener(new SdkPageShareDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int pos) {
                    if (pos == 6) {
                        if (LoginUser.isLogin(getContext())) {
                            // The row counts as a forward exactly when sourceFeed is set; ToSpan
                            // has already copied the source's media into imglist and video for
                            // such rows.
                            boolean isForward = (mData.get(postion).sourceFeed == null) ? false : true;
                            String thumImage;
                            // Thumbnail order: first image thumb, then first video thumb, then the
                            // avatar of the original author for forwards or of the row's author
                            // otherwise.
                            if (mData.get(postion).imglist.size() > 0) {
                                thumImage = mData.get(postion).imglist.get(0).thumbUrl;
                            } else if (mData.get(postion).video.size() > 0) {
                                thumImage = mData.get(postion).video.get(0).thumb;
                            } else {
                                if (isForward) {
                                    thumImage = mData.get(postion).sourceFeed.avatar;
                                } else {
                                    thumImage = mData.get(postion).avatar;
                                }

                            }

                            // A forward of a forward passes the forwarder's nickname and text
                            // along with the original author and title; the last argument is "1"
                            // when the row carries a post and "0" for a plain dynamic, matching
                            // the id chosen before it.
                            if (isForward) {
                                String author = mData.get(postion).sourceFeed.nickName;
                                String postTitle;
                                if (mData.get(postion).sourceFeed.post != null) {
                                    postTitle = mData.get(postion).sourceFeed.post.title;
                                } else {
                                    postTitle = mData.get(postion).sourceFeed.content;
                                }
                                DynamicForwardActivity.start(getContext(), (mData.get(postion).post != null) ? mData.get(postion).post.postId : mData.get(postion).feedId, mData.get(postion).nickName, mData.get(postion).content, author, postTitle, thumImage, (mData.get(postion).post != null) ? "1" : "0");
                            } else {
                                String author = mData.get(postion).nickName;
                                String weiboTitle = (mData.get(postion).post != null) ? mData.get(postion).post.title : mData.get(postion).content;

                                DynamicForwardActivity.start(getContext(), (mData.get(postion).post != null) ? mData.get(postion).post.postId : mData.get(postion).feedId, author, weiboTitle, thumImage, (mData.get(postion).post != null) ? "1" : "0");
                            }
                        } else {
                            Yuba.requestLogin(getActivity());
                        }
                    } else {
                        if (pos == 5) {
                            ClipboardManager cmb = (ClipboardManager) getContext()
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(mData.get(postion).shareUrl);
                            Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
                        } else if (pos != 0) {

                            // External share: the title is the post title or the row's text, the
                            // content is cut by shareToSpan, and the share is tagged with the
                            // row's feedId.
                            ShareModule manager = new ShareModule(getActivity());
                            manager.setTitle((mData.get(postion).post != null) ? mData.get(postion).post.title : mData.get(postion).content);
                            manager.setContent(shareToSpan(mData.get(postion).content));
                            manager.setUrl(mData.get(postion).shareUrl);
                            // The image follows subType: 2 takes the first video thumb, 1 the
                            // first image URL, and anything else the avatar; subtypes 1 and 2
                            // therefore need a non-empty list.
                            manager.setImageUrl((mData.get(postion).subType == 2) ? mData.get(postion).video.get(0).thumb : ((mData.get(postion).subType == 1) ? mData.get(postion).imglist.get(0).url : mData.get(postion).avatar));
                            manager.setShareFrom(1);
                            manager.setPostId(mData.get(postion).feedId + "");
                            if (pos == 1) {
                                manager.performShare("WEIXIN");
                            } else if (pos == 2) {
                                manager.performShare("WEIXIN_CIRCLE");
                            } else if (pos == 3) {
                                manager.performShare("SINA");
                            } else if (pos == 4) {
                                manager.performShare("QQ");
                            }
                        }
                    }


                    // The dialog closes after every item, including when a login request was
                    // started instead.
                    mOprDialog.cancel();
                }
            });

            mOprDialog.setCanceledOnTouchOutside(true);
            mOprDialog.show();
        }
    }


    /**
     * isFollowed goes to -1 while the request runs, to 3 on success and to 0 on failure.
     */
    private void followAuthor(final int positon) {

        mData.get(positon).isFollowed = -1;
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("toUid", "" + mData.get(positon).uid);
        params.put("type", "1");
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap(getContext(), "follow/user", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .followAuthor(headerMap, params)
                .enqueue(new DefaultCallback<Void>(getContext()) {
                    @Override
                    public void onResponse(Void response) {
                        mData.get(positon).isFollowed = 3;
                        // On success every row by the same uid is marked as followed; for example,
                        // if rows 2 and 5 are both by the same user, following from row 2 also
                        // updates row 5.
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).uid == mData.get(positon).uid) {
                                mData.get(i).isFollowed = 3;
                            }
                        }
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure() {
                        // Only the tapped row is reset on failure, because the other rows by that
                        // author were never changed.
                        mData.get(positon).isFollowed = 0;
                        Toast.makeText(getContext(), "关注失败", Toast.LENGTH_SHORT).show();
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    public void onLoadMore() {
        // At the end of the list, the adapter gets load state 0 and no request is made.
        if (isEnd) {
            mAdapter.setLoadState(0);
            return;
        }
        // An empty list makes no append request; the first load and reload manage the empty state
        // on their own.
        if ((mData.size() == 0)) {
            return;
        }
        getData(mPage, 2);
    }

    /**
     * type 1 means replace (first load, reload, pull-to-refresh) and type 2 means append
     * (load-more, retry); both use the page number passed in.
     */
    private void getData(int page, final int type) {
        if (this.mFragmentType == 0) {
            getDataPartOne(page, type);
        } else {
            getDataPartTwo(page, type);
        }
    }

    private void getDataPartTwo(final int page, final int type) {
        // Append loads stop here once isEnd is set, while replace loads always go through.
        if (isEnd && type == 2)
            return;
        // Load state 1 is set before each request; success may set it to 0, and a failed append
        // sets it to 2.
        mAdapter.setLoadState(1);


        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap(getContext(), "wb/v3/toplist", params, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .findNewsBillboard(headerMap, params)
                .enqueue(new DefaultCallback<BasePostNews>(getContext()) {
                    @Override
                    public void onResponse(BasePostNews findNews) {
                        // Replace mode clears the old rows only when the response arrives, so the
                        // list stays visible while the request runs.
                        if (type == 1) {
                            mData.clear();
                            mAdapter.notifyDataSetChanged();

                        }
                        // isEnd compares totalPage with the page just loaded. For example,
                        // totalPage 3 marks the end once page 3 has come.
                        if (findNews.totalPage == page) {
                            isEnd = true;
                        } else {
                            isEnd = false;
                        }
                        mData.addAll(ToSpan(findNews.list));
                        // Load state 0 is set when totalPage is 0 or below 20, which is a
                        // different test from the digest branch.
                        if (findNews.totalPage == 0 || findNews.totalPage < 20) {
                            mAdapter.setLoadState(0);
                        }
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.loadMoreFinish();
                        // mPage rises even in replace mode; reload sets it to 1, page 1 loads, and
                        // the next append asks for page 2.
                        mPage++;

                        //是否显示无内容
                        if (mData.size() == 0) {
                            mViewNoContent.setVisibility(View.VISIBLE);
                            mViewLoading.setVisibility(View.GONE);
                            mViewNoConnect.setVisibility(View.GONE);
                        } else {
                            mViewLoading.setVisibility(View.GONE);
                            mViewNoContent.setVisibility(View.GONE);
                            mViewNoConnect.setVisibility(View.GONE);
                        }

                        // Both listeners hear of success only for replace loads, never for
                        // appends.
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
                        // A failed replace empties the list and tells only the fresh-state
                        // listener; OnTabClickListener is not called.
                        if (type == 1) {
                            mData.clear();
                            mAdapter.notifyDataSetChanged();

                            if (mFreshStateListener != null) {
                                mFreshStateListener.onFreshState(mFragmentType, false);
                            }
                        }
                        // A failed append keeps the loaded rows and sets load state 2 on the
                        // adapter, while a failed replace shows the no-connection view instead.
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
     * Same flow as getDataPartTwo, against the digest endpoint and with a different test for load
     * state 0.
     */
    private void getDataPartOne(final int page, final int type) {
        if (isEnd && type == 2)
            return;
        mAdapter.setLoadState(1);


        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap(getContext(), "wb/v3/digest", params, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .findNews(headerMap, params)
                .enqueue(new DefaultCallback<BasePostNews>(getContext()) {
                    @Override
                    public void onResponse(BasePostNews findNews) {
                        if (type == 1) {
                            mData.clear();
                            mAdapter.notifyDataSetChanged();

                        }
                        if (findNews.totalPage == page) {
                            isEnd = true;
                        } else {
                            isEnd = false;
                        }
                        mData.addAll(ToSpan(findNews.list));
                        // Load state 0 is set when there is only one page or when this page
                        // brought fewer than 20 rows; for example, a last page of 12 rows.
                        if (findNews.totalPage == 1 || findNews.list.size() < 20) {

                            mAdapter.setLoadState(0);
                        }
                        mRecyclerView.loadMoreFinish();
                        mPage++;
                        mAdapter.notifyDataSetChanged();


                        //是否显示无内容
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
     * Copies media onto the row so the adapter and sharePost can read imglist, video and subType
     * from the row itself. A row holding a post takes the post's images and video. A forward then
     * overwrites these with the source's values, taken from the source's post when it has one, so
     * forwards always show the original's media. The list is changed in place and then returned.
     */
    private ArrayList<BasePostNews.BasePostNew> ToSpan(ArrayList<BasePostNews.BasePostNew> list) {

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).post != null) {
                list.get(i).imglist = list.get(i).post.imglist;
                list.get(i).video = list.get(i).post.video;
            }

            if (list.get(i).sourceFeed != null) {
                if (list.get(i).sourceFeed.post != null) {
                    list.get(i).subType = list.get(i).sourceFeed.subType;
                    list.get(i).imglist = list.get(i).sourceFeed.post.imglist;
                    list.get(i).video = list.get(i).sourceFeed.post.video;
                } else {
                    list.get(i).subType = list.get(i).sourceFeed.subType;
                    list.get(i).imglist = list.get(i).sourceFeed.imglist;
                    list.get(i).video = list.get(i).sourceFeed.video;
                }
            }
        }


        return list;
    }

    private String shareToSpan(String content) {
        // The content is turned into rich text and then back into a plain string before it is
        // shared.
        String text = mContentParser.toRichText(content).toString();
        // Text longer than 151 characters is cut to its first 150; for example, 200 characters
        // become 150, while exactly 151 stay as they are.
        if (text.length() > 151) {
            text = text.substring(0, 150);
        }
        return text;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is set in onCreate, so this undoes the registration made on the activity there.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh(PullToRefreshLayout view) {
        // Pull-to-refresh is handled the same way as a tab reload.
        this.reload();
    }

    /**
     * isEnd is left as it is here: replace loads skip the isEnd check, and the response sets isEnd
     * again.
     */
    public void reload() {
        mPage = 1;
        getData(1, 1);
    }

    @Override
    public void onClick(View v) {
        // The configuration link on the no-connection view opens a notice page in a web view.
        if (v.getId() == R.id.sdk_currency_no_connect_config) {
            Yuba.requestWebViewActivity("公告", "https://cms.example/api/v1/getCmsContent/3118");
        } else if (v.getId() == R.id.sdk_currency_btn_error_reload) {
            // Retry only acts when the network is up; otherwise the no-connection view stays on
            // screen with nothing else happening.
            if (SystemUtil.isNetworkConnected(getContext())) {
                mViewNoConnect.setVisibility(View.GONE);
                // The loading view is shown and animated again because the first load hid it.
                animation.start();
                mViewLoading.setVisibility(View.VISIBLE);
                reload();
            }
        }
    }

    /**
     * Keeps mData in step with changes made elsewhere. Matching turns the numeric id into a string
     * with "" + id, so feedId 123 matches the extra "123". Only the first matching row is updated.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.evmeto.yuba.comment":
                    String feedId = intent.getStringExtra("feed_id");
                    for (int i = 0; i < mData.size(); i++) {
                        if (("" + mData.get(i).feedId).equals(feedId)) {
                            // A comment made on another screen raises that row's count by one.
                            mData.get(i).comments++;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case "com.evmeto.yuba.share":
                    String feedId1 = intent.getStringExtra("feed_id");
                    for (int i = 0; i < mData.size(); i++) {
                        if (("" + mData.get(i).feedId).equals(feedId1)) {
                            // A forward made on another screen raises that row's repost count by
                            // one.
                            mData.get(i).reposts++;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case "com.douyusdk.login":
                    reload();
                    break;
                case "com.douyusdk.postDetailQuit":
                    // Missing feed_type defaults to 1, so only broadcasts that carry 0 (a post)
                    // update a row.
                    int feed_type = intent.getIntExtra("feed_type", 1);
                    if (feed_type == 0) {
                        //帖子
                        String postId = intent.getStringExtra("postId");
                        String isLike = intent.getStringExtra("isLike");
                        String likeNum = intent.getStringExtra("likeNum");
                        String replyNum = intent.getStringExtra("replyNum");
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).post != null && (("" + mData.get(i).post.postId).equals(postId))) {
                                try {
                                    // Integer.parseInt throws NumberFormatException for null or
                                    // non-numeric extras, so a broadcast missing a count leaves
                                    // the row unchanged.
                                    int likes = Integer.parseInt(likeNum);
                                    int comments = Integer.parseInt(replyNum);
                                    // "" + isLike turns a null extra into "null", which counts as
                                    // not liked; here a liked post is sent as "1".
                                    mData.get(i).isLiked = ("" + isLike).equals("1");
                                    mData.get(i).likes = likes;
                                    mData.get(i).comments = comments;
                                    mAdapter.notifyDataSetChanged();
                                } catch (NumberFormatException e) {
                                    // ignore malformed counts
                                }
                                break;
                            }
                        }
                    }
                    break;

                case "com.douyusdk.logout":
                    reload();
                    break;

                case "com.douyusdk.dynamicDetailQuit":
                    String post_id = intent.getStringExtra("feed_id");
                    String isLiked = intent.getStringExtra("isLike");
                    String likeCount = intent.getStringExtra("likeNum");
                    String replyNum = intent.getStringExtra("replyNum");
                    for (int i = 0; i < mData.size(); i++) {
                        // Matched on feedId; the local named post_id holds the feed_id extra.
                        if (("" + mData.get(i).feedId).equals(post_id)) {
                            try {
                                int likes = Integer.parseInt(likeCount);
                                int comments = Integer.parseInt(replyNum);
                                // Dynamic detail sends its like flag as "true", not as "1" the way
                                // post detail does.
                                mData.get(i).isLiked = ("" + isLiked).equals("true");
                                mData.get(i).likes = likes;
                                mData.get(i).comments = comments;
                            } catch (NumberFormatException e) {
                                // ignore malformed counts
                            }
                            break;
                        }
                    }
                    // The adapter is refreshed after the loop, even when no row matched.
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Called with mFragmentType as the first argument and true or false for the result of a
     * replace load; appends never call it.
     */
    public interface OnFreshStateListener {

        void onFreshState(int position, boolean bool);

    }

    /**
     * Called with true only, and only after a successful replace load.
     */
    public interface OnTabClickListener {
        void onRefresh(boolean success);
    }

}
