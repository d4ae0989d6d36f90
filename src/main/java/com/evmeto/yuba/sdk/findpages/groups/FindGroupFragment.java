/*
 * Shows a paged list whose source depends on login state: signed-in users get their followed
 * groups from a GET "followed/topics" call, and guests get recommended anchors from a POST
 * "api/hotAnchor" call. Each source has its own adapter and list, and setAdapter attaches one of
 * them to the same recycler view. Both paths share mPage and mIsEnd and switch the loading,
 * no-content and no-connect overlays. Type 1 requests replace the rows and type 2 requests append
 * a page. The first load waits until onViewCreated has run and the parent has called
 * setParentVisible(true), and a receiver registered in onCreate and removed in onDestroy swaps the
 * adapter on login and logout.
 */
package com.evmeto.yuba.sdk.findpages.groups;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import air.tv.douyu.king.Manifest;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.FollowedGroups;
import com.evmeto.yuba.bean.HotAnchor;
import com.evmeto.yuba.bean.HotComments;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.bean.RecommendAnchor;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.sdk.baseholders.OnItemClickListener;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发现-热门小组(二级页)
 */

public class FindGroupFragment extends Fragment implements View.OnClickListener, OnItemClickListener, LoadMoreRecyclerView.OnLoadMoreListener {
    /**
     * Holds only one of the two adapters at a time; setAdapter picks it from the login state when
     * it is called.
     */
    private LoadMoreRecyclerView mRecyclerView;
    /**
     * Both adapters are built once in onViewCreated and kept; this one shows mData and the login
     * one shows mDataLogin.
     */
    private FindGroupAdapter mFindAdapter;
    private FindGroupAdapterLogin mFindAdapterLogin;
    /**
     * Next page to request; it starts at 1 and is set to one past the page of every successful response,
     * whether that was a first load or a load-more. reload() sets it back to 1.
     */
    private int mPage = 1;
    /**
     * Set only by a successful response and shared by both sources; while true, type 2 requests
     * and onLoadMore send nothing.
     */
    private boolean mIsEnd;
    /**
     * The adapters hold these list objects, so they are only cleared and appended in place, never
     * reassigned, and each change is followed by a notify call.
     */
    private ArrayList<HotAnchor> mData = new ArrayList<>();
    private ArrayList<FollowedGroups.FollowGroup> mDataLogin = new ArrayList<>();
    private LinearLayout mViewLoading;
    private LinearLayout mViewNoContent;
    private LinearLayout mViewNoConnect;
    private AnimationDrawable mAnimation;
    /**
     * Set at the end of onViewCreated; together with mIsParentVisible it gates onLazyLoad.
     */
    private boolean mIsViewPrepared;
    // 标志位，标志Fragment是否可见
    private boolean mIsParentVisible;
    private MyBroadcastReceiver mReceiver;

    /**
     * Only onRefresh(true) is called in this class, after a successful type 1 load; onTabClick is
     * never called here.
     */
    public interface OnTabClickListener {
        void onTabClick(int index);

        void onRefresh(boolean yesOrNo);
    }


    private OnTabClickListener mOnTabClickListener;


    /**
     * The receiver is registered with a permission, so only senders holding it reach it. Five
     * actions are registered, but onReceive acts on the login and logout actions only.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evmeto.refresh.broadcast.receiver");
        intentFilter.addAction("com.douyusdk.login");
        //退出帖子详情发的通知
        intentFilter.addAction("com.douyusdk.postDetailQuit");
        intentFilter.addAction("com.douyusdk.logout");
        intentFilter.addAction("com.evmeto.yuba.share");
        mReceiver = new MyBroadcastReceiver();
        getActivity().registerReceiver(mReceiver, intentFilter, Manifest.permission.APP_BROADCAST, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing a null parent means the layout params of the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.yb_sdk_all_find_group, null);

    }

    /**
     * The order matters: both adapters must exist before setAdapter, and the overlay views must be
     * looked up before onLazyLoad, because the network callbacks change them. The readiness flag
     * is set just before that first load attempt.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.ls_dynamic);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mFindAdapterLogin = new FindGroupAdapterLogin(getContext(), mDataLogin);
        mFindAdapter = new FindGroupAdapter(getContext(), mData);
        setAdapter();
        mFindAdapter.setOnItemClickListener(this);
        mFindAdapterLogin.setOnItemClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);

        mViewLoading = (LinearLayout) view.findViewById(R.id.sdk_currency_first_loading);
        ImageView imgView = (ImageView) view.findViewById(R.id.sdk_currency_first_loading_img);
        // The image's background must be an AnimationDrawable, or this cast throws.
        mAnimation = (AnimationDrawable) imgView.getBackground();
        mAnimation.start();

        mViewNoContent = (LinearLayout) view.findViewById(R.id.sdk_currency_no_content);
        mViewNoConnect = (LinearLayout) view.findViewById(R.id.sdk_currency_no_connect);
        TextView tvConfig = (TextView) view.findViewById(R.id.sdk_currency_no_connect_config);
        TextView tvReload = (TextView) view.findViewById(R.id.sdk_currency_btn_error_reload);
        tvConfig.setOnClickListener(this);
        tvReload.setOnClickListener(this);
        mIsViewPrepared = true;
        onLazyLoad();
    }
    /**
     * Changes only which adapter is attached, not the data in it; onViewCreated and the login and
     * logout broadcasts call it.
     */
    private void setAdapter(){
        if (LoginUser.isLogin(getContext())) {
            mRecyclerView.setAdapter(mFindAdapterLogin);

        } else {
            mRecyclerView.setAdapter(mFindAdapter);
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.mOnTabClickListener = onTabClickListener;
    }

    public interface OnFreshStateListener {
        void onFreshState(int type, boolean isSuccess);
    }

    private OnFreshStateListener mFreshStateListener;

    public void setFreshStateListener(OnFreshStateListener freshStateListener) {
        this.mFreshStateListener = freshStateListener;
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Type 1 comes from a row's top bar and opens the full group list, and type 2 comes from a row
     * body and opens that row's group. Type -2 retries a page load. The early returns ignore every
     * click while the list for the current login state is empty.
     */
    @Override
    public void onItemClick(int position, int type) {
        if (LoginUser.isLogin(getContext())){
            if(mDataLogin.size()==0)return;
        }else {
            if(mData.size()==0)return;
        }
        switch (type) {
            case 1:
                Yuba.openAllGroup(getContext());
                break;
            case 2:
                if (LoginUser.isLogin(getContext())) {
                    // The unread count is reset to "0" and the row redrawn before the group opens,
                    // so the badge is already cleared when the user comes back.
                    mDataLogin.get(position).unreadNum="0";
                    mFindAdapterLogin.notifyItemChanged(position);
                    Yuba.openGroup(getContext(), "" + mDataLogin.get(position).tid, mDataLogin.get(position).fid != 0);
                } else {
                    Yuba.openGroup(getContext(), mData.get(position).groupId, mData.get(position).fid != 0);
                }
                break;
            // A failed load leaves mPage unchanged, so this asks again for the same page as a type
            // 2 load.
            case -2:
                getData(mPage, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommentSpanClick(int category, int position, HotComments.HotComment.SubReplies replies) {

    }

    /**
     * Type 1 is a first load or refresh that replaces the rows, and type 2 appends the next page.
     * The source is chosen from the login state at the moment of the call.
     */
    public void getData(final int page, final int type) {
        if (LoginUser.isLogin(getContext())) {
            getDataLogin(page, type);
        } else {
            getDataNoLogin(page, type);
        }

    }

    private void getDataNoLogin(final int page, final int type) {
        // Only load-more requests stop at the end; a refresh always goes out.
        if (mIsEnd && type == 2) {
            return;
        }
        // The footer state is 1 while a request runs. It becomes 0 when a response marks the end
        // or brings a short page, and 2 after a failed load-more.
        mFindAdapter.setLoadState(1);
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // The header is built from the same params map, path and method as the request, so every
        // param must be put in before this call.
        Map<String, String> header = new HeaderHelper().getHeaderMap(getContext(), "api/hotAnchor", params, "POST");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.recommendAnchor(header, params).enqueue(new DefaultCallback<RecommendAnchor>(getContext()) {
            @Override
            public void onResponse(RecommendAnchor recommendAnchor) {
                // A refresh clears both lists, so the adapter that is not attached keeps no rows
                // from before a login change.
                if (type == 1) {
                    mData.clear();
                    mDataLogin.clear();
                    mFindAdapter.notifyDataSetChanged();
                    mFindAdapterLogin.notifyDataSetChanged();
                }
                // For example, nextPage 3 keeps loading open, while nextPage 0 sets mIsEnd and
                // blocks further type 2 calls.
                mIsEnd = recommendAnchor.nextPage == 0;
                mData.addAll(recommendAnchor.recommendAnchorList);
                // A page of 15 rows with a nonzero nextPage sets the footer to 0 but leaves mIsEnd
                // false, so a later scroll still sends a request.
                if (recommendAnchor.nextPage == 0 || recommendAnchor.recommendAnchorList.size() < 20) {
                    mFindAdapter.setLoadState(0);
                }
                mFindAdapter.notifyDataSetChanged();
                mRecyclerView.loadMoreFinish();
                // Set after a refresh too; a refresh of page 1 leaves mPage at 2 for the next
                // load-more.
                mPage = page + 1;
                if (mData.size() == 0) {
                    mViewNoContent.setVisibility(View.VISIBLE);
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.GONE);
                } else {
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoContent.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.GONE);
                }
                // The listeners hear only about refreshes, and 2 is passed as the type code.
                if (type == 1) {
                    if (mOnTabClickListener != null) {
                        mOnTabClickListener.onRefresh(true);
                    }
                    if (mFreshStateListener != null) {
                        mFreshStateListener.onFreshState(2, true);
                    }

                }


            }

            @Override
            public void onFailure() {
                // A failed refresh empties the guest list and shows the no-connect overlay. A
                // failed load-more keeps the rows and sets the footer to 2, so the same page can
                // be retried through type -2.
                if (type == 1) {
                    mData.clear();
                    mFindAdapter.notifyDataSetChanged();
                    if (mFreshStateListener != null) {
                        mFreshStateListener.onFreshState(2, false);
                    }
                }
                if (type == 2) {
                    mFindAdapter.setLoadState(2);
                } else {
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoContent.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Same flow as getDataNoLogin, except the end comes from the server's total instead of
     * nextPage.
     */
    private void getDataLogin(final int page, final int type) {
        if (mIsEnd && type == 2) {
            return;
        }
        mFindAdapterLogin.setLoadState(1);
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        Map<String, String> header = new HeaderHelper().getHeaderMap(getContext(), "followed/topics", params, "GET");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.followedGroup(header, params).enqueue(new DefaultCallback<FollowedGroups>(getContext()) {
            @Override
            public void onResponse(FollowedGroups recommendAnchor) {
                if (type == 1) {
                    mData.clear();
                    mDataLogin.clear();
                    mFindAdapter.notifyDataSetChanged();
                    mFindAdapterLogin.notifyDataSetChanged();
                }
                // The size is read before this page is appended. After a refresh the list is
                // empty, so 0 >= total sets mIsEnd only when total is 0.
                mIsEnd = mDataLogin.size() >= recommendAnchor.total;
                mDataLogin.addAll(recommendAnchor.topics);
                if (recommendAnchor.total==0 || recommendAnchor.topics.size() < 20) {
                    mFindAdapterLogin.setLoadState(0);
                }
                mFindAdapterLogin.notifyDataSetChanged();
                mRecyclerView.loadMoreFinish();
                mPage = page + 1;
                if (mDataLogin.size() == 0) {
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
                        mFreshStateListener.onFreshState(2, true);
                    }

                }


            }

            @Override
            public void onFailure() {
                // Both lists are emptied, but only the signed-in adapter is notified.
                if (type == 1) {
                    mData.clear();
                    mDataLogin.clear();
                    mFindAdapterLogin.notifyDataSetChanged();
                    if (mFreshStateListener != null) {
                        mFreshStateListener.onFreshState(2, false);
                    }
                }
                if (type == 2) {
                    mFindAdapterLogin.setLoadState(2);
                } else {
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoContent.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * No request goes out at the end or while the current list is empty, so load-more cannot fire
     * before a first load has succeeded.
     */
    @Override
    public void onLoadMore() {
        if (mIsEnd) {
            mFindAdapter.setLoadState(0);
        } else {
            if (LoginUser.isLogin(getContext())) {
                if (mDataLogin.size() == 0) return;
            } else {
                if (mData.size() == 0) return;
            }
            getData(mPage, 2);
        }


    }

    /**
     * A login shows the loading overlay and swaps to the signed-in adapter without fetching. A
     * logout only swaps the adapter, and every other action is ignored.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {

                case "com.douyusdk.login":
                    //更新
                    mViewLoading.setVisibility(View.VISIBLE);
                    mViewNoContent.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.GONE);
                    setAdapter();
                    break;
                case "com.douyusdk.logout":
                    setAdapter();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Undoes the registration done in onCreate, through the same activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Starts again from page 1 as a refresh; a successful response then sets mPage to 2.
     */
    public void reload() {
        mPage = 1;
        getData(mPage, 1);
    }

    public void onDouyuReload() {
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Only records the flag. A caller that makes the fragment visible after its view exists must
     * also call onLazyLoad to start loading.
     */
    public void setParentVisible(boolean isVisible) {
        mIsParentVisible = isVisible;
    }

    /**
     * Runs once from onViewCreated and again on each outside call; every call that passes both
     * flags fetches page 1 again as a refresh.
     */
    public void onLazyLoad() {
        if (!mIsViewPrepared || !mIsParentVisible) {
            return;
        }
        getData(1, 1);
    }

    /**
     * The retry button does nothing without a network connection. With one, it hides the error,
     * restarts the spinner and shows the loading overlay before reloading.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sdk_currency_no_connect_config) {

            Yuba.requestWebViewActivity("公告", "https://www.evmeto.com/api/v1/getCmsContent/3118");
        } else if (v.getId() == R.id.sdk_currency_btn_error_reload) {
            if (SystemUtil.isNetworkConnected(getContext())) {
                mViewNoConnect.setVisibility(View.GONE);
                mAnimation.start();
                mViewLoading.setVisibility(View.VISIBLE);
                reload();
            }
        }
    }
}
