/*
 * Shows a pull-to-refresh list of recommended items fetched through APIHelper, and lets the user
 * open an item's download link while reporting that download to the server. initViews wires the
 * list, adapter and refresh listeners and then loads once. Every load goes through reloadData and
 * requestRecommendList, and a fresh bean callback either hands the results to recommendList or
 * puts the empty view into its failure state. The download click listener lets only one report be
 * pending at a time. It records the position and bean, marks the bean as downloaded, and the add
 * callback clears the gate on success or undoes the mark on failure.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.RecommendAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.RecommendAddCallback;
import tv.douyu.control.api.RecommendBeanCallback;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.RecommendBean;

public class RecommendActivity extends BaseBackActivity {

    private static final String TAG = "RecommendActivity";

    /**
     * Assigned in initViews; the refresh listeners and the bean callback call into it, so
     * initViews must run before any load.
     */
    PullToRefreshListView refreshList;

    private View emptyView;

    private ListView listView;

    protected RecommendAdapter adapter = null;

    protected List<RecommendBean> recommendList = null;

    // 用于标识哪项正在进行下载
    private int downloadingPosition = -1;

    /**
     * The bean whose download report is pending. onFailure2 reads it to undo the downloaded mark,
     * and it is not cleared after success.
     */
    private RecommendBean downloadingBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recommend);

        // setContentView must come first, because initViews looks up its views in that layout.
        initViews();
    }

    protected void initViews() {
        emptyView = findViewById(R.id.abs_empty_view_f);
        refreshList = (PullToRefreshListView) findViewById(R.id.recommend_list);

        // The same view is passed to showState, so the loading, failure and no-data messages
        // appear only while the adapter is empty.
        refreshList.setEmptyView(emptyView);

        // Created once and only changed in place (clear on pull-down, results on success), so the
        // adapter and the listeners keep working on this one list.
        recommendList = new ArrayList<RecommendBean>();

        adapter = new RecommendAdapter(recommendList);

        // The listener reads an Integer position from the clicked view's tag and uses it as an
        // index into recommendList.
        adapter.setClickListener(downloadClickListener);

        listView = refreshList.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Item taps only check connectivity through the application object and return
                // either way.
                SoraApplication app = (SoraApplication) getActivity().getApplication();
                if (!app.isNetworkConnected()) {
                    return;
                }
            }
        });

        // With PULL_FROM_START only the pull-down gesture is enabled, so onPullDownToRefresh is
        // the handler that runs.
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current time formatted by DateUtils, shown as the last-refresh label.
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), 655872);

                refreshList.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                refreshList.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                refreshList.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后刷新时间:" + label);
                // The old items are cleared before reloading so the new results do not sit after
                // stale ones. Notifying first shows the empty view while the request runs.
                recommendList.clear();
                adapter.notifyDataSetChanged();
                reloadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), 655872);

                refreshList.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                refreshList.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                refreshList.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);

                // Unlike pull-down, the current items are kept, and the results reach the same
                // bean callback.
                reloadData();
            }
        });

        reloadData();
    }

    /**
     * The single loading entry point, used on creation, by both refresh gestures and by the retry
     * buttons.
     */
    protected void reloadData() {
        requestRecommendList();
    }

    /**
     * 用于显示当前页面的不同状态：0 无数据，1 加载失败，2 正在加载
     */
    protected void showState(View view, int stateCode) {
        switch (stateCode) {
            case 1:
                ((TextView) view.findViewById(R.id.exception_msg)).setText(" 加载失败,");
                ((TextView) view.findViewById(R.id.exception_try)).setText("重试");
                // A failure hides the spinner and shows the error image with a clickable retry
                // label.
                view.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.exception_img)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.exception_try)).setClickable(true);
                ((TextView) view.findViewById(R.id.exception_try)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching to the loading state before the request gives immediate
                        // feedback. A second failure sets this state again.
                        showState(emptyView, 2);
                        reloadData();
                    }
                });
                ((ImageView) view.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_error);
                break;
            case 0:
                ((TextView) view.findViewById(R.id.exception_msg)).setText(" 没有数据,");
                ((TextView) view.findViewById(R.id.exception_try)).setText("重试");
                view.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.exception_img)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.exception_try)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showState(emptyView, 2);
                        reloadData();
                    }
                });
                ((ImageView) view.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_info);
                break;
            case 2:
                ((TextView) view.findViewById(R.id.exception_msg)).setText(" 正在加载");
                ((TextView) view.findViewById(R.id.exception_try)).setText("");
                // The loading state shows the spinner and hides the image, and only clears the
                // retry text.
                view.findViewById(R.id.exeption_pb).setVisibility(View.VISIBLE);
                view.findViewById(R.id.exception_img).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 获取推荐列表
     */
    private void requestRecommendList() {
        // The application instance is the context, and a new callback is built for every request.
        APIHelper.getInstance().getRecommendList(SoraApplication.getInstance(), getBeanCallback());
    }

    /**
     * 点击下载的监听器
     */
    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Gate for one report at a time. A click on item 3 sets this to 3, and clicks on any
            // item are ignored until the add callback resets it to -1.
            if (downloadingPosition == -1) {
                int position = (Integer) v.getTag();
                // Any exception is swallowed. Because the position and bean are stored only after
                // startActivity returns, a failed index, parse or launch leaves the gate open.
                try {
                    RecommendBean bean = recommendList.get(position);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getDown_an_url()));
                    startActivity(intent);
                    downloadingPosition = position;
                    downloadingBean = bean;

                    // The mark is set before the server answers and is undone in onFailure2 if the
                    // report fails.
                    bean.setDownloaded(true);
                    adapter.notifyDataSetChanged();

                    // Reports the download with the bean's id and android id; the outcome arrives
                    // in the callback from getAddCallback.
                    APIHelper.getInstance().addRecommendDownload(getContext(), bean.getId(), bean.getAndroid_id(), getAddCallback());
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    };

    protected RecommendAddCallback getAddCallback() {
        RecommendAddCallback addCallback = new RecommendAddCallback() {
            @Override
            public void onComplete() {
                SoraApplication app = (SoraApplication) getActivity().getApplication();

                if (!app.isNetworkConnected()) {
                    return;
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                // On true the gate reopens and the mark stays. On false the failure path runs,
                // which also reopens the gate.
                if (result) {
                    downloadingPosition = -1;
                } else {
                    onFailure2(null, null);
                }
            }

            @Override
            public void onFailure2(String errorInt, String message) {
                // Uses the bean recorded by the click handler, so the mark is rolled back on that
                // item even if the list was refreshed meanwhile.
                downloadingBean.setDownloaded(false);
                adapter.notifyDataSetChanged();
                downloadingPosition = -1;
            }
        };

        return addCallback;
    }

    protected RecommendBeanCallback getBeanCallback() {
        // The handler from getBaseHandler is passed to the callback's constructor.
        RecommendBeanCallback beanCallback = new RecommendBeanCallback(getBaseHandler()) {
            @Override
            public void onComplete() {
                SoraApplication app = (SoraApplication) getActivity().getApplication();

                if (!app.isNetworkConnected()) {
                    return;
                }
            }

            @Override
            public void onSuccess(List<RecommendBean> recommendBeans) {
                // The fetched beans and recommendList are passed to Util.addAll before the adapter
                // is notified.
                Util.addAll(recommendBeans, recommendList);

                adapter.notifyDataSetChanged();
                // The refresh indicator is stopped on both the success path and the failure path.
                refreshList.onRefreshComplete();
            }

            @Override
            public void onFailure2(String errorInt, String message) {
                // On failure the list is left as it was, and the empty view shows the error with a
                // retry that reloads.
                showState(emptyView, 1);
                refreshList.onRefreshComplete();
                MasterLog.g(TAG, "failed:" + message);
            }
        };

        return beanCallback;
    }

}
