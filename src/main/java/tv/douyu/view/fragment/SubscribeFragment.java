/*
 * Shows the subscription list when UserInfoManger reports a nickname, and a login panel otherwise.
 * onLazyLoad and onVisible both make that check: with a nickname they hide the panel and call
 * onPageEnd, which reloads from offset 0. Without one, getPageName shows the panel and wires the
 * login button. A LoginSuccesMsgEvent from EventBus triggers the same reload. loadData requests
 * pages by offset in steps of 20 and clears the list only on refresh results. showList creates the
 * adapter on the first data and sets the last-page flag and pull mode.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.SubscribeListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.SubscribeBean;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * 关注列表
 */
public class SubscribeFragment extends BaseLazyFragment implements View.OnClickListener {

    @InjectView(R.id.lv_subscribe)
    PullToRefreshListView mPullToRefreshListView;
    private ListViewPromptMessageWrapper promptWrapper = null;
    /**
     * Start of the next page request. It is 0 on refresh and grows by 20 per last-item event.
     */
    protected int offset;

    private SubscribeListAdapter adapter;
    /**
     * Created once in onViewInflated and handed to the adapter. Refresh results clear it before
     * new items are added.
     */
    private List<SubscribeBean> subscribeList;
    /**
     * Inflated without a parent and handed to the prompt wrapper when a page comes back empty.
     */
    private RelativeLayout emptyView;

    @InjectView(R.id.ll_login)
    LinearLayout llLogin;
    @InjectView(R.id.tv_login_tips)
    TextView tvTips;
    @InjectView(R.id.tv_login)
    TextView tvLogin;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return createView(inflater,container,null,R.layout.fragment_subscribe);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. The login event handler below receives events
        // only between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        onChangeRequested();
    }

    public void onChangeRequested(){
        // 如果已经登录
        if (UserInfoManger.getInstance().hasNickname()) {
            llLogin.setVisibility(View.GONE);
            onPageEnd();
        } else {
            getPageName();
        }
    }

    /**
     * EventBus calls this method on the main thread, so it may change views. A login hides the
     * panel and reloads from offset 0.
     */
    public void onEventMainThread(LoginSuccesMsgEvent msgEvent) {
        llLogin.setVisibility(View.GONE);
        onPageEnd();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // 如果已经登录
        if (UserInfoManger.getInstance().hasNickname()) {
            llLogin.setVisibility(View.GONE);
            onPageEnd();
        } else {
            getPageName();
        }
    }

    /**
     * Only shows the login panel with its texts and routes taps on tvLogin to onClick. No data is
     * requested.
     */
    private void getPageName(){
            llLogin.setVisibility(View.VISIBLE);
            tvLogin.setText(R.string.click_to_login);
            tvTips.setText(R.string.subscribe_no_login_tips);
            tvLogin.setOnClickListener(this);
    }
    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        subscribeList = new ArrayList<>();
        // Pull stays off until showList handles a response and switches the mode to
        // PULL_FROM_START.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void a() {
                // The offset advances before the request and is stepped back on failure or when
                // offline, so a failed page is requested again on the next scroll.
                offset += 20;
                loadData(false,false);
            }
        });

        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading prompt and reloads from offset 0.
                loadData(true,true);
            }
        }, mPullToRefreshListView.getRefreshableView());

        emptyView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.subscribe_empty_layout,null);
        emptyView.findViewById(R.id.buttonEmpty).setOnClickListener(this);
        promptWrapper.setEmptyText(R.drawable.history_empty_icon);
        promptWrapper.setEmptyMessage("暂无订阅");

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // A pull-down reloads from offset 0 without the loading prompt, keeping the current rows
        // visible until results arrive.
        loadData(false,true);
    }

    public void onPageEnd(){
        loadData(true,true);
    }

    /**
     * loading chooses whether to show the loading prompt and turn pull off. refresh restarts at
     * offset 0 and is the only case that clears subscribeList on success.
     */
    private void loadData(boolean loading,boolean refresh){
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(getString(R.string.network_disconnect));
            // For example, the last-item listener has already moved offset from 20 to 40, so this
            // returns it to 20.
            if (!refresh) {
                offset -= 20;
            }
            promptWrapper.showEmptyState();
        }else{
            if (loading){
                promptWrapper.showLoadingState();
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

            }
            if (refresh){
                offset = 0;
            }
            APIHelper.getInstance().getSubscribeList(offset, 20, new DefaultListCallback<SubscribeBean>() {
                @Override
                public void onComplete() {
                    super.onComplete();

                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    if (!refresh) {
                        offset -= 20;
                    }
                    mPullToRefreshListView.h();
                    promptWrapper.showEmptyState();
                }

                @Override
                public void onSuccess(List<SubscribeBean> beanList) {
                    super.onSuccess(beanList);
                    // Clearing only after the new page arrives keeps the old rows visible while
                    // the refresh runs.
                    if (refresh){
                        subscribeList.clear();
                        // adapter is still null before the first non-empty page, because showList
                        // creates it.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    showList(beanList);

                }
            });
        }
    }

    private void showList(List<SubscribeBean> beanList) {
        if (beanList != null && beanList.size() != 0) {

            // For example, 20 items keeps paging on, while 7 items marks this page as the last.
            if (beanList.size() < 20) {
                // 没有更多数据，设置为最后一个页
                mPullToRefreshListView.setIsLastPage(true);
            } else {
                // 告诉下拉刷新可以加载数据
                mPullToRefreshListView.setIsLastPage(false);
            }
            Util.appendList(beanList, subscribeList);
            // The first non-empty page creates and attaches the adapter. Later pages only notify
            // it.
            if (adapter == null) {
                adapter = new SubscribeListAdapter(getActivity(), subscribeList);
                mPullToRefreshListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPullToRefreshListView.h();
        } else {
            // An empty or null page shows emptyView and leaves subscribeList as it was, which
            // after a refresh is already empty.
            mPullToRefreshListView.h();
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            promptWrapper.showEmptyView(emptyView);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){


            // Sends a click dot, then opens the login flow, passing "Following" and the same dot
            // name.
            case R.id.tv_login:
                // 统计按钮埋点
                PointManager.getInstance().sendDot("click_order_login|page_follow");
                LoginDialogManager.getInstance().startLoginWithFac(getActivity(), "Following", "click_order_login");
                break;

        }

    }
}
