/*
 * Shows a grid of live rooms or videos for one category, which is passed in as the "gameBean"
 * extra. It loads pages of 20 and appends more when the last cell comes into view. loadData picks
 * the endpoint from the bean's type_cate and the offset from the request kind: 0 for a refresh,
 * the current list size for a load-more. The loading and refreshing fields keep one request in
 * flight and queue a refresh behind a load-more. The callbacks from createCallback fill videoList,
 * notify the adapter and turn on pull-from-start. onCreate reads the bean, then onPostCreate
 * builds the grid and runs the first refresh.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.VideoGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.VideoGameBean;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class VideoListActivity extends BaseBackActivity {
    private static final String TAG = "LiveActivity";
    PullToRefreshGridView refreshGridView;
    protected ListViewPromptMessageWrapper promptWrapper;
    private GridView gridView;
    private VideoGameBean gameBean;// 该游戏的实体对象
    /**
     * True from the moment a request is sent until its onComplete runs; loadData returns early
     * while it is set.
     */
    private boolean loading;
    /**
     * Holds the refresh flag of the latest loadData call, even a dropped one; onComplete reads it
     * to send a refresh that was queued behind a load-more.
     */
    private boolean refreshing;
    protected int page = 0;
    protected VideoGridAdapter videoGridAdapter = null;
    protected List<VideoInfoBean> videoList = null;
    private final int pageSize = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        refreshGridView = (PullToRefreshGridView) findViewById(R.id.live_gv);
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        }, this.refreshGridView.getRefreshableView());

        if (getIntent().getExtras().getSerializable("gameBean") != null) {
            gameBean = (VideoGameBean) getIntent().getExtras().getSerializable("gameBean");
        }

        setTitle(gameBean.getCateName());
        setTxt_title(gameBean.getCateName());
        refreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void a() {
                // Reaching the last cell asks for the next page, offset by the number of items
                // already loaded.
                loadData(false);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // setupGrid has to run before loadData, because the load-more path reads videoList and the
        // callbacks use the adapter.
        setupGrid();
        page = 0;
        loadData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.startPageTracking(this, "游戏分类列表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.endPageTracking(this, "游戏分类列表");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadData(true);
    }

    @Override
    public void onBackPressed() {
        // When this activity is alone on the DYActivityManager stack, back opens MainActivity and
        // finishes this screen instead of simply closing it.
        if (DYActivityManager.getInstance().getStackSize() == 1) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }


    protected void setupGrid() {
        // Swipe-back is allowed only when another activity lies below this one on that stack.
        setSwipeBackEnable(DYActivityManager.getInstance().getStackSize() > 1);
        // 在这初始化GridView
        videoList = new ArrayList<>();
        videoGridAdapter = new VideoGridAdapter(videoList);
        gridView = refreshGridView.getRefreshableView();
        gridView.setAdapter(videoGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                videoList.get(position).startVideoPlayer(getActivity());
            }
        });
        refreshGridView.setOnRefreshListener(this);
        // Pulling starts off; the first response, success or failure, switches it to
        // pull-from-start.
        refreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    protected void loadData(boolean refresh) {
        // Set even when the call is dropped below. A refresh requested during a load-more is sent
        // when the in-flight load-more completes.
        this.refreshing = refresh;
        if (refresh) {
            promptWrapper.showLoadingState();
        }

        if (this.loading) {
            return;
        }

        this.loading = true;
        // type_cate 1 requests live rooms and any other value requests videos. A refresh asks from
        // offset 0 and a load-more from the list size, so 40 loaded cells give offset 40 for the
        // next 20.
        if (1 == gameBean.getType_cate()) {

            if (this.refreshing) {
                APIHelper.getInstance().loadCateLives(getContext(), 0, pageSize, gameBean.getCate_id(),
                        createCallback());
            } else {
                APIHelper.getInstance().loadCateLives(getContext(), videoList.size(), pageSize, gameBean.getCate_id(),
                        createCallback());
            }
        } else {

            if (this.refreshing) {
                APIHelper.getInstance().loadCateVideos(getContext(), 0, pageSize, gameBean.getCate_id(),
                        createCallback());
            } else {
                APIHelper.getInstance().loadCateVideos(getContext(), videoList.size(), pageSize, gameBean.getCate_id(),
                        createCallback());
            }
        }
    }

    private DefaultListCallback createCallback() {
        // All callbacks share the loading field, so only one request is assumed in flight; a
        // refresh asked for meanwhile is sent when it completes.
        final boolean wasRefresh = refreshing;
        // wasRefresh snapshots the flag at send time, so a later loadData that changes refreshing
        // cannot make this response clear the list.
        return new DefaultListCallback<VideoInfoBean>(getBaseHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                loading = false;
                // Example: a load-more is out when the user pulls down. That loadData(true) set
                // refreshing and returned early, so here wasRefresh is false and refreshing is
                // true, and the refresh is sent now.
                if (refreshing && !wasRefresh) {
                    loadData(true);
                }
            }

            @Override
            public void onSuccess(List<VideoInfoBean> data) {
                super.onSuccess(data);
                // Only a refresh response replaces the rows; a load-more response is appended.
                if (wasRefresh) {
                    videoList.clear();
                }
                Util.appendAll(data, videoList);
                videoGridAdapter.notifyDataSetChanged();
                // An empty list after the update shows the no-data message in place of the grid.
                if (videoList.size() < 1) {
                    promptWrapper.showEmptyMessage(getString(R.string.no_data_video));
                }
                refreshGridView.h();
                refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                refreshGridView.h();
                refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                promptWrapper.showEmptyState();
            }
        };
    }

}
