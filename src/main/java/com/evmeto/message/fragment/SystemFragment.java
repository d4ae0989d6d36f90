package com.evmeto.message.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.adapter.SystemAdapter;
import com.evmeto.message.bean.IMMessage;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.factory.MessageFactory;
import com.evmeto.message.presenter.ConversationPresenter;
import com.evmeto.message.presenter.SystemPresenter;
import com.evmeto.message.presenter.iview.SystemView;
import com.evmeto.message.utils.RxBusUtil;
import com.evmeto.message.views.SystemInfoActivity;
import com.evmeto.message.widget.LoadingCollectView;
import com.evmeto.message.widget.WrapContentLinearLayoutManager;
import com.evmeto.message.widget.chat.refresh.IRecyclerView;
import com.evmeto.message.widget.chat.refresh.OnRefreshListener;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import java.util.ArrayList;
import java.util.List;

public class SystemFragment extends BaseFragment implements View.OnClickListener, BaseAdater.OnItemEventListener, SystemView,
        OnRefreshListener {

    private ImageView mBack;
    private TextView mTitle;
    private IRecyclerView mRecyclerView;
    private ImageView mClose;

    private String mUid;
    private List<IMMessage> mMailList;
    private SystemAdapter mSystemAdapter;
    private LoadingCollectView mLoadingCollectView;
    private String mName;
    private LinearLayoutManager mLayoutManager;
    private TextView mRedPoint;
    private SystemPresenter mSystemPresenter;
    public static final int FROM_MAIL = 2;

    //头像
    private String mAvatar;
    //异常处理部分
    private LinearLayout mEmptyView;
    private LinearLayout mErrorView;

    private TextView mReLoad;


    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.im_fragment_mail, null);
    }

    protected void initLocalData() {
        mUid = getArguments().getString("uid");
        mName = getArguments().getString("name");
        mAvatar = getArguments().getString("avatar");
        mMailList = new ArrayList<>();

    }

    protected void initView(View view) {
        initOtherView(view);
        view.findViewById(R.id.im_view_head)
                .setOnClickListener(null);

        mTitle = (TextView) view.findViewById(R.id.tv_head_nv_title);
        mTitle.setText(mName);
        mBack = (ImageView) view.findViewById(R.id.iv_head_nv_left);
        mClose = (ImageView) view.findViewById(R.id.iv_head_nav_right);
        mClose.setVisibility(("im_theme_half_show".equals(mTheme) || "im_theme_half_show_anchor".equals(mTheme))
                ? View.VISIBLE : View.GONE);
        mRedPoint = (TextView) view.findViewById(R.id.tv_red_point);
        mLoadingCollectView = (LoadingCollectView) view.findViewById(R.id.ll_chat_request);

        mRecyclerView = (IRecyclerView) view.findViewById(R.id.recycler_view_mail);
        mLayoutManager = new WrapContentLinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSystemAdapter = new SystemAdapter(mActivity, mUid, mMailList);
        if ("O2peApbwlJMa".equals(mUid)) {
            mTitle.setText(getString(R.string.im_mail));
            mAvatar = "res://" + getContext().getPackageName()
                    + "/" + R.drawable.im_mail_avatar;
        }
        mSystemAdapter.setAvatar(mAvatar);
        mRecyclerView.setIAdapter(mSystemAdapter);
        //刷新其他红点
        showOtherUnRead();

        mSystemPresenter = new SystemPresenter(mUid);
        mSystemPresenter.attach(this);
    }

    private void initOtherView(View view) {

        //隐藏默认的描述
        view.findViewById(R.id.tv_load_nodata_description).setVisibility(View.GONE);
        //隐藏重新加载
        view.findViewById(R.id.tv_load_nodata_button).setVisibility(View.GONE);
        //修改描述
        ((TextView) view.findViewById(R.id.tv_load_nodata))
                .setText(getResources().getString(R.string.im_no_mail_message));
        mEmptyView = (LinearLayout) view.findViewById(R.id.ll_no_data);
        mErrorView = (LinearLayout) view.findViewById(R.id.rl_load_failed);
        mReLoad = (TextView) view.findViewById(R.id.tv_reload);
    }

    protected void initListener() {

        mBack.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mReLoad.setOnClickListener(this);
        mSystemAdapter.setOnItemEventListener(this);
        mRecyclerView.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        showLoading();
        mSystemPresenter.getMessage(null);
    }

    @Override
    public void onClick(View v) {

        if (isRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_head_nv_left) {
            mActivity.onBackPressed();
        } else if (id == R.id.tv_reload) {
            //加载失败时的点击事件
        } else if (id == R.id.iv_head_nav_right) {
            if ("im_theme_half_show".equals(mTheme)) {
                RxBus rxBus = new RxBus();
                rxBus.type = "im_finish_activity";
                RxBusUtil.getInstance().post(rxBus);
            } else if ("im_theme_half_show_anchor".equals(mTheme)) {
                FragmentRouter.getInstance().exitMessage();
            }
        }
    }

    private void showOtherView() {
        mRecyclerView.setBackgroundResource(mMailList.size() == 0 ? R.color.im_white : R.color.im_background);
        //默认隐藏错误排布
        mErrorView.setVisibility(View.GONE);
        //显示暂无数据
        mEmptyView.setVisibility(mMailList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    protected void showLoading() {
        mLoadingCollectView.show();
        mTitle.setVisibility(View.GONE);
    }

    protected void hideLoading() {
        mLoadingCollectView.hide();
        mTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemEvent(int position, int viewType) {
        if (isRepeatClick()) {
            return;
        }

        if (viewType == 1
                && !"im_theme_half_show_anchor".equals(mTheme)) {
            SystemInfoActivity.start(getActivity(), mUid, mTheme);
        }
    }

    /**
     * get message
     *
     * @param list
     * @param isFirstLoad
     */
    @Override
    public void showMessage(List<TIMMessage> list, boolean isFirstLoad) {
        hideLoading();
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            IMMessage message = MessageFactory.getMessage(list.get(i));
            if (message == null || list.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            }
            count++;
            if (i != list.size() - 1) {
                message.setHasTime(list.get(i + 1));
                mMailList.add(0, message);
            } else {
                message.setHasTime(null);
                mMailList.add(0, message);
            }
        }

        mRecyclerView.setRefreshing(false);
        mSystemAdapter.notifyDataSetChanged();
        mLayoutManager.scrollToPositionWithOffset(count + 2, 100);
        showOtherView();
    }

    /**
     * Load local message
     *
     * @param list
     * @param isFirstLoad
     */
    @Override
    public void showLocalMessages(List<IMMessage> list, boolean isFirstLoad) {
        hideLoading();
        mRecyclerView.setRefreshing(false);
        mMailList.addAll(0, list);
        mSystemAdapter.notifyDataSetChanged();

        if (!isFirstLoad) {
            scrollToBottom();
        } else {
            mLayoutManager.scrollToPositionWithOffset(list.size() + 2, 100);
        }
        showOtherView();
    }

    @Override
    public void getMessageFail(int code) {
        hideLoading();
        mRecyclerView.setRefreshing(false);
        mSystemAdapter.notifyDataSetChanged();
        showOtherView();
    }

    @Override
    public void showMessage(TIMMessage message) {
        if (message == null) {
            mSystemAdapter.notifyDataSetChanged();
        } else {
            IMMessage msg = MessageFactory.getMessage(message);
            if (msg != null) {
                if (mMailList.size() == 0) {
                    msg.setHasTime(null);
                } else {
                    msg.setHasTime(mMailList.get(mMailList.size() - 1).getMessage());
                }
                mMailList.add(msg);
                mSystemAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(mSystemAdapter.getItemCount() + 1);
                mRecyclerView.scrollBy(0, 1000);
            }
        }
    }

    @Override
    public void clearAllMessage() {
        mMailList.clear();
    }

    @Override
    public void showOtherUnRead() {
        if (mRedPoint != null) {
            long num = ConversationPresenter
                    .getInstance()
                    .getOtherUnReadNum(mUid);
            mRedPoint.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
            mRedPoint.setText(num > 99 ? "99+" : num + "");
        }
    }

    @Override
    public void scrollToBottom() {
        mRecyclerView.scrollToPosition(mSystemAdapter.getItemCount() + 3);
        mRecyclerView.scrollBy(0, 1000);
    }

    @Override
    public void onRefresh() {
        mSystemPresenter.getMessage(mMailList.size() > 0 ?
                mMailList.get(0).getMessage() : null);
    }

    @Override
    public void onDestroy() {
        mSystemPresenter.destroy();
        super.onDestroy();
    }
}
