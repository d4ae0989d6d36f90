/*
 * Lists the users the current account has blocked and lets each be unblocked or have their zone
 * opened. Data comes from the ShieldUserPresenter singleton: the activity attaches itself in
 * initLocalData and asks for the list on every resume while logged in, on pull-to-refresh, on
 * load-more and on reload. It detaches in onDestroy. Each successful fetch replaces
 * mShieldUserList, which the adapter shows and which the positions in item events index into.
 * showOtherView then chooses between the list, an empty view and an error view from the list size
 * and whether a failure was reported.
 */
package com.evmeto.message.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.adapter.ShieldUserAdapter;
import com.evmeto.message.bean.BlackInfo;
import com.evmeto.message.event.LoginEvent;
import com.evmeto.message.event.UserInfoEvent;
import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.presenter.ShieldUserPresenter;
import com.evmeto.message.presenter.iview.ShieldUserView;
import com.evmeto.message.utils.SystemUtil;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.widget.LoadMoreRecyclerView;
import com.evmeto.message.widget.WrapContentLinearLayoutManager;
import com.evmeto.message.widget.refreshview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏蔽用户列表
 */
public class ShieldUserActivity extends BaseActivity implements View.OnClickListener, BaseAdater.OnItemEventListener, ShieldUserView,
        LoadMoreRecyclerView.OnLoadMoreListener, PullToRefreshLayout.OnPullListener {

    private LoadMoreRecyclerView mRecyclerView;
    private ImageView mBack;
    private ShieldUserAdapter mRecyclerAdapter;
    /**
     * Backing list handed to the adapter; positions from item events and removal callbacks index
     * into it.
     */
    private List<BlackInfo> mShieldUserList;

    private LinearLayout mEmptyView;
    private LinearLayout mErrorView;

    private PullToRefreshLayout mRefreshLayout;
    private boolean mLoadMoreFail;
    private LinearLayout mRlBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_shield_user);
        // Passes the "startFlag" extra, 0 when absent, to the base class's setActivityIn.
        setActivityIn(getIntent().getIntExtra("startFlag", 0));
        setStatusBarImmerse(this);
    }

    @Override
    protected void initLocalData() {
        ShieldUserPresenter.getInstance().attachActivity(this);
        mShieldUserList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.iv_head_nv_left);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_head_nv_title);
        mTvTitle.setText(getString(R.string.im_shielduser_title));

        mEmptyView = (LinearLayout) findViewById(R.id.ll_no_data);
        mErrorView = (LinearLayout) findViewById(R.id.rl_load_failed);
        mRlBg = (LinearLayout) findViewById(R.id.rl_shield_bg);
        // The empty view's button is hidden on this screen.
        findViewById(R.id.tv_load_nodata_button).setVisibility(View.GONE);

        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout_shield_user);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_main);

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerAdapter = new ShieldUserAdapter();
        // The load-more footer is off because every fetch replaces the whole list.
        mRecyclerAdapter.setLoadMoreEnable(false);
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mRecyclerAdapter.setOnItemEventListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mRefreshLayout.setOnPullListener(this);
        findViewById(R.id.tv_reload).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only the loading indicator is shown here; onResume, which runs after creation, sends the
        // request.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LoginEvent.getInstance().getLoginState() == LoginEvent.LoginState.SUCCESS) {
            getData();
        }
    }


    private void getData() {
        ShieldUserPresenter.getInstance().getBlackList();
    }

    private void showOtherView(boolean hasError) {
        // White background while the list is empty, the normal background colour otherwise.
        mRlBg.setBackgroundDrawable(getResources().getDrawable(
                mShieldUserList.size() == 0 ? R.color.im_white : R.color.im_background));
        if (mShieldUserList.size() == 0) {
            // With an empty list, hasError picks the error view over the empty view; with rows,
            // both are hidden.
            mEmptyView.setVisibility(hasError ? View.GONE : View.VISIBLE);
            mErrorView.setVisibility(hasError ? View.VISIBLE : View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (!isRepeatClick()) {
            if (id == R.id.iv_head_nv_left) {
                onBackPressed();
            } else if (id == R.id.tv_reload) {
                // Reload runs only with a network connection; otherwise a toast appears and the
                // error view stays.
                if (!SystemUtil.isNetworkConnected(this)) {
                    ToastUtil.showMessage(getString(R.string.im_connect_error));
                } else {
                    mErrorView.setVisibility(View.GONE);
                    showLoading();
                    getData();
                }
            }
        }
    }

    private void removeShield(int position) {
        showRequestLoading("");
        // The position goes with the delete request so onShieldRemoveSuccess can drop the same
        // row; the presenter's cached entry is removed right away, before the server answers.
        BlackInfo blackInfo = mShieldUserList.get(position);
        List<String> idList = new ArrayList<>();
        idList.add(blackInfo.getTimUserProfile().getIdentifier());
        ShieldUserPresenter.getInstance().delBlackList(idList, position);
        ShieldUserPresenter.getInstance().getBlackData().remove(blackInfo.getTimUserProfile().getIdentifier());
    }

    @Override
    public void onItemEvent(int position, int eventType) {
        // 100: 加载更多
        if (eventType == 100) {
            // Load-more requests are handled before the repeat-click filter, so they are never
            // dropped; the adapter's load state is reset to 0 before refetching.
            mRecyclerAdapter.setLoadState(0);
            onLoadMore();
        }

        if (!isRepeatClick()) {
            // Event 1 unblocks the row after a network check; event 2 requests that user's info
            // and opens their zone.
            if (eventType == 1) {
                if (!SystemUtil.isNetworkConnected(this)) {
                    ToastUtil.showMessage("网络连接异常");
                } else {
                    removeShield(position);
                }
            } else if (eventType == 2) {
                String userId = mShieldUserList.get(position).getTimUserProfile().getIdentifier();
                UserInfoEvent.getInstance().getUserInfo2NetWork(userId);
                MessageHelper.startZone(this, userId, true, 2);
            }
        }
    }

    @Override
    public void onGetShieldListSuccess(List<BlackInfo> blackInfo) {
        hideLoading();
        // Clear and addAll keep the same list instance that removals and item events use.
        mShieldUserList.clear();
        mShieldUserList.addAll(blackInfo);
        mRecyclerAdapter.refreshData(mShieldUserList);
        mRefreshLayout.refreshFinish(0);
        showOtherView(false);
    }

    @Override
    public void onGetShieldListFail(int e) {
        hideLoading();
        ToastUtil.showNoConnMessage(e);
        mRefreshLayout.refreshFinish(1);

        // An error code of 0 is shown as an empty list; any other code shows the error view when
        // no rows are present.
        if (e == 0) {
            showOtherView(false);
        } else {
            showOtherView(true);
        }
    }

    @Override
    public void onRefreshData() {
        getData();
    }

    @Override
    public void onShieldRemoveSuccess(int position) {
        hideRequestLoading();
        ToastUtil.showMessage(getString(R.string.im_cancel_ban_prompt));
        // Only the removed row is notified, and showOtherView switches to the empty view once the
        // last row is gone.
        mShieldUserList.remove(position);
        mRecyclerAdapter.notifyItemRemoved(position);
        showOtherView(false);
    }

    @Override
    public void onShieldRemoveFail(int e) {
        hideRequestLoading();
        ToastUtil.showNoConnMessage(e);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        getData();
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    public static void start(Context context, int startFlag) {
        Intent intent = new Intent(context, ShieldUserActivity.class);
        intent.putExtra("startFlag", startFlag);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The presenter is a singleton that outlives this screen, so removeObserver balances the
        // attachActivity call made in initLocalData.
        ShieldUserPresenter.getInstance().removeObserver();
        super.onDestroy();
    }
}
