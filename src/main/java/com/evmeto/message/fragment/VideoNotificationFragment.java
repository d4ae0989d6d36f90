package com.evmeto.message.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.adapter.VideoNotificationAdapter;
import com.evmeto.message.bean.CustomMessage;
import com.evmeto.message.bean.IMMessage;
import com.evmeto.message.factory.MessageFactory;
import com.evmeto.message.presenter.ConversationPresenter;
import com.evmeto.message.presenter.VideoNotificationPresenter;
import com.evmeto.message.presenter.iview.SystemView;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.widget.LoadMoreRecyclerView;
import com.evmeto.message.widget.LoadingCollectView;
import com.evmeto.message.widget.WrapContentLinearLayoutManager;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;

public class VideoNotificationFragment extends BaseFragment implements View.OnClickListener,
        BaseAdater.OnItemEventListener, SystemView, LoadMoreRecyclerView.OnLoadMoreListener {

    private LoadingCollectView mLoadingCollectView;
    private ImageView mBack;
    private TextView mTitle;
    private LoadMoreRecyclerView mRecyclerView;
    private VideoNotificationAdapter mAdapter;
    private VideoNotificationPresenter mPresenter;
    private TextView mRedPoint;
    private List<IMMessage> mList;
    public LinearLayout mEmptyView;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.im_fragment_video_notification, null);
    }

    @Override
    protected void initLocalData() {
        mList = new ArrayList<>();
        mPresenter = new VideoNotificationPresenter("SYSTEM_1000");
    }

    @Override
    protected void initView(View view) {
        mTitle = (TextView) view.findViewById(R.id.tv_head_nv_title);
        mTitle.setText("视频通知");
        mBack = (ImageView) view.findViewById(R.id.iv_head_nv_left);
        mRedPoint = (TextView) view.findViewById(R.id.tv_red_point);
        mEmptyView = (LinearLayout) view.findViewById(R.id.ll_no_data);
        view.findViewById(R.id.tv_load_nodata_button)
                .setVisibility(View.GONE);
        mLoadingCollectView = (LoadingCollectView) view.findViewById(R.id.ll_chat_request);
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recycler_view_video_notification);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mActivity));
        mAdapter = new VideoNotificationAdapter();
        mAdapter.setLoadMoreEnable(true);
        mRecyclerView.setAdapter(mAdapter);
        mPresenter.attach(this);
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mAdapter.setOnItemEventListener(this);
    }

    @Override
    protected void initData() {
        showLoading();
        mPresenter.getMessage(null);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (isRepeatClick()) {
            return;
        }
        if (id == R.id.iv_head_nv_left) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onItemEvent(int position, int viewType) {
        if (isRepeatClick()) {
            return;
        }
        if (viewType == 100) {
            mAdapter.setLoadState(0);
            onLoadMore();
        }
    }

    @Override
    public void showMessage(List<TIMMessage> list, boolean isLastMessage) {
        hideLoading();
        for (int i = 0; i < list.size(); i++) {
            IMMessage iMMessage = MessageFactory.getMessage(list.get(i));
            if (iMMessage == null) {
                continue;
            }
            if (iMMessage instanceof CustomMessage &&
                    ((CustomMessage) iMMessage).getType() == CustomMessage.Type.VIDEO_NOTIFICATION) {
                mList.add(iMMessage);
            }
        }
        mAdapter.refreshData(mList);
        mRecyclerView.loadMoreFinish();
        showEmptyView();
    }

    @Override
    public void showLocalMessages(List<IMMessage> list, boolean isFirstLoad) {
        hideLoading();
        if (list.size() < 20) {
            mAdapter.setLoadState(5);
        }
        mList.addAll(list);
        mAdapter.refreshData(mList);
        mRecyclerView.loadMoreFinish();
        showEmptyView();
    }

    @Override
    public void getMessageFail(int code) {
        hideLoading();
        ToastUtil.showNoConnMessage(code);
        mAdapter.setLoadState(2);
    }

    @Override
    public void showMessage(TIMMessage message) {
        if (message == null) {
            mAdapter.refreshData(mList);
        } else {
            IMMessage iMMessage = MessageFactory.getMessage(message);
            if (iMMessage == null) {
                return;
            }
            if (iMMessage instanceof CustomMessage &&
                    ((CustomMessage) iMMessage).getType() == CustomMessage.Type.VIDEO_NOTIFICATION) {
                mList.add(0, iMMessage);
                mAdapter.refreshData(mList);
                showEmptyView();
            }
        }
    }

    @Override
    public void clearAllMessage() {
        mList.clear();
    }

    @Override
    public void showOtherUnRead() {
        if (mRedPoint != null) {
            long num = ConversationPresenter
                    .getInstance()
                    .getOtherUnReadNum("SYSTEM_1000");
            mRedPoint.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
            mRedPoint.setText(num > 99 ? "99+" : num + "");
        }
    }

    @Override
    public void scrollToBottom() {

    }

    private void showEmptyView() {
        mEmptyView.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void showLoading() {
        mLoadingCollectView.show();
        mTitle.setVisibility(View.GONE);
    }

    @Override
    protected void hideLoading() {
        mLoadingCollectView.hide();
        mTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        if (mList.size() > 0)
            mPresenter.getMessage(mList.get(mList.size() - 1).getMessage());
    }

    @Override
    public void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }
}
