/*
 * Shows the user's friend requests and lets the user act on them through FriendApplyPresenter:
 * initData asks the presenter for the list, which comes back through onGetFriendshipMessage and
 * replaces mApplyList. Row events choose refuse, delete or accept; refuse and delete carry the row
 * position so their success callbacks drop that row, while a successful accept reloads the whole
 * list. The empty view follows mApplyList after every change.
 */
package com.evmeto.message.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.adapter.FriendApplyAdapter;
import com.evmeto.message.bean.ImFriendFutureItem;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.presenter.FriendApplyPresenter;
import com.evmeto.message.presenter.iview.FriendApplyView;
import com.evmeto.message.utils.RxBusUtil;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.widget.SwipeLoadMoreRecyclerView;
import com.evmeto.message.widget.WrapContentLinearLayoutManager;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFutureFriendType;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend requests: requests to this user can be agreed to or refused, decided ones and own
 * requests can be deleted from the list.
 */
public class FriendApplyFragment extends BaseFragment implements View.OnClickListener, BaseAdater.OnItemEventListener, FriendApplyView {

    private ImageView mBack;
    private ImageView mClose;
    private LinearLayout mEmptyView;
    private SwipeLoadMoreRecyclerView mRecyclerView;
    private FriendApplyAdapter mAdapter;
    private FriendApplyPresenter mPresenter;
    /**
     * The fragment's own copy of the rows; positions from the adapter and the presenter index into
     * it, so it changes only together with refreshData.
     */
    private final List<ImFriendFutureItem> mApplyList = new ArrayList<>();

    @Override
    protected void initLocalData() {
        // The presenter is created and attached here so that initData can call it; onDestroy
        // undoes the attach.
        mPresenter = new FriendApplyPresenter();
        mPresenter.attachActivity(this);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The stranger-list layout is reused for this page; its title is replaced in initView.
        return inflater.inflate(R.layout.im_fragment_stranger, null);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.im_view_head).setOnClickListener(null);
        TextView title = (TextView) view.findViewById(R.id.tv_head_nv_title);
        title.setText(getString(R.string.im_apply));
        mBack = (ImageView) view.findViewById(R.id.iv_head_nv_left);
        mClose = (ImageView) view.findViewById(R.id.iv_head_nav_right);
        // The close button is shown only in the two half-screen themes, where it closes the whole
        // message layer rather than one page.
        mClose.setVisibility("im_theme_half_show".equals(mTheme) || "im_theme_half_show_anchor".equals(mTheme) ? View.VISIBLE : View.GONE);
        mEmptyView = (LinearLayout) view.findViewById(R.id.ll_no_data);
        // The empty view's button is hidden, leaving only the no-data message.
        view.findViewById(R.id.tv_load_nodata_button).setVisibility(View.GONE);
        mRecyclerView = (SwipeLoadMoreRecyclerView) view.findViewById(R.id.recycler_view_stranger);
        mAdapter = new FriendApplyAdapter();
        // Load-more is off; the list changes only through a full reload or the removal of one row.
        mAdapter.setLoadMoreEnable(false);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mAdapter.setOnItemEventListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.clear();
        mPresenter.getFriendshipMessage(false);
    }

    @Override
    public void onClick(View v) {
        // Clicks that isRepeatClick flags are ignored, so one tap does not run its action twice.
        if (isRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_head_nv_left) {
            mActivity.onBackPressed();
        } else if (id == R.id.iv_head_nav_right) {
            if ("im_theme_half_show".equals(mTheme)) {
                // The half-screen activity theme closes its host by posting the finish event; the
                // anchor theme removes the message fragment through the router.
                RxBus rxBus = new RxBus();
                rxBus.type = "im_finish_activity";
                RxBusUtil.getInstance().post(rxBus);
            } else if ("im_theme_half_show_anchor".equals(mTheme)) {
                FragmentRouter.getInstance().exitMessage();
            }
        }
    }

    /** 0: refuse a request to this user, or delete any other row; 2: agree. */
    @Override
    public void onItemEvent(int position, int itemType) {
        // The position comes from the adapter and may be stale after a removal, so out-of-range
        // positions are ignored.
        if (position < 0 || position >= mApplyList.size()) {
            return;
        }
        TIMFriendFutureItem item = mApplyList.get(position).getTimFriendFutureItem();
        if (itemType == 0) {
            // For example, the left action on an incoming pending request refuses it, while on any
            // other record it deletes that record.
            if (item.getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) {
                mPresenter.refuseFriendRequest(item.getIdentifier(), position);
            } else {
                mPresenter.deleteDecide(item.getIdentifier(), position);
            }
        } else if (itemType == 2 && item.getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) {
            // Accepting is allowed only for incoming pending requests; type 2 on any other row
            // does nothing.
            mPresenter.acceptFriendRequest(item.getIdentifier());
        }
    }

    @Override
    public void onGetFriendshipMessage(List<ImFriendFutureItem> messages) {
        // The list is replaced, not merged; a null result leaves it empty.
        mApplyList.clear();
        if (messages != null) {
            mApplyList.addAll(messages);
        }
        mAdapter.refreshData(mApplyList);
        showEmptyView();
    }

    @Override
    public void onGetFriendshipMessageFail(int i, boolean isLocal) {
        // On failure the old rows stay and only the empty view is updated.
        showEmptyView();
    }

    @Override
    public void onGetSettingFail() {
    }

    @Override
    public void onGetSettingSuccess(int result) {
    }

    @Override
    public void showUnRead() {
    }

    @Override
    public void onDeleteFail() {
        ToastUtil.showMessage("删除失败");
    }

    @Override
    public void onDeleteSuccess(TIMFriendResult result, int position) {
        removeItem(position);
    }

    @Override
    public void onRefuseFail() {
        ToastUtil.showMessage("操作失败");
    }

    @Override
    public void onRefuseSuccess(TIMFriendResult result, int position) {
        removeItem(position);
    }

    @Override
    public void onAcceptFail(int code) {
        ToastUtil.showMessage("添加失败");
    }

    @Override
    public void onAcceptSuccess(TIMFriendResult result) {
        // The list is fetched again so the accepted request shows as decided.
        mPresenter.clear();
        mPresenter.getFriendshipMessage(false);
    }

    private void removeItem(int position) {
        // The bounds check keeps a late callback for a row that is already gone from throwing; the
        // empty view is updated either way.
        if (position >= 0 && position < mApplyList.size()) {
            mApplyList.remove(position);
            mAdapter.refreshData(mApplyList);
        }
        showEmptyView();
    }

    private void showEmptyView() {
        mEmptyView.setVisibility(mApplyList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // The presenter is released and detached before super.onDestroy, undoing the attach made
        // in initLocalData.
        mPresenter.descory();
        mPresenter.detachActivity();
        super.onDestroy();
    }
}
