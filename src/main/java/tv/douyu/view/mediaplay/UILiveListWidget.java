/*
 * Shows the live rooms of one category in a pull-to-refresh list. showCate stores the category id
 * and calls loadLives, which requests rooms with the arguments 0 and 15. On success the result
 * replaces the contents of liveList, which the adapter shares, and on failure the empty view shows
 * an error. showExceptionState switches the empty view between no-data, failure and loading
 * states, and its retry button reloads. A row tap passes the room id to the listener and sends a
 * click dot.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.adapter.LiveListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LiveBean;

/**
 * 播放页的直播间list
 */
public class UILiveListWidget extends FrameLayout {
    private Context context;
    private PullToRefreshListView refreshList;
    private LiveListAdapter liveAdapter;
    private List<LiveBean> liveList;
    private View emptyView;
    private String cateId;

    private UIEventListener itemClickListener;

    public UILiveListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public UILiveListWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public UILiveListWidget(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_live_list, this);
        // The same list instance is handed to the adapter, so loadLives changes it in place and
        // only needs notifyDataSetChanged.
        liveList = new ArrayList<>();
        liveAdapter = new LiveListAdapter(liveList, context);
        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.live_pull_list);
        emptyView = rootView.findViewById(R.id.abs_empty_view);
        ListView listView = refreshList.getRefreshableView();
        listView.setAdapter(liveAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    // Click positions are one higher than liveList indexes, so position 1 maps to
                    // liveList index 0, while the reported "pos" keeps the unshifted value.
                    itemClickListener.onEvent(101, liveList.get(position - 1).getId(), 0, 0);
                    Map<String, String> map = new HashMap<>();
                    map.put("tid", liveList.get(position - 1).getCate_id());
                    map.put("rid", liveList.get(position - 1).getId());
                    map.put("pos", "" + position);
                    // The dot is sent only when a listener is set, because it sits inside the null
                    // check.
                    PointManager.getInstance().sendDotWithExt("click_flist_room|page_studio_l", DotUtil.getPlayerPageName(context), DotUtil.mapToJson(map));
                }


            }
        });
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadLives();
            }

            // Only pull-down reloads; pulling up does nothing.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    /**
     * cateId is stored before loading because the request reads the field.
     */
    public void showCate(String cateId) {
        this.cateId = cateId;
        loadLives();
        setVisibility(VISIBLE);
    }

    public void setOnLiveListItemClick(UIEventListener listener) {
        this.itemClickListener = listener;
    }

    private void loadLives() {
        // Every load asks again with 0 and 15, so a refresh replaces the list rather than
        // appending to it.
        APIHelper.getInstance().getCateLiveList(context, 0, 15, cateId, new DefaultListCallback<LiveBean>() {
            @Override
            public void onSuccess(List<LiveBean> data) {
                MasterLog.c("ZC", "[onSuccess]" + data);
                super.onSuccess(data);
                liveList.clear();
                liveList.addAll(data);
                // The empty view is hidden first and is shown again with state 0 only when the
                // result has no rooms.
                emptyView.setVisibility(GONE);
                liveAdapter.notifyDataSetChanged();
                if (liveList.size() < 1) {
                    showExceptionState(emptyView, 0);
                }
                // The refresh indicator is ended on success as well, so a pull-down never stays
                // spinning.
                refreshList.onRefreshComplete();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // The failure path also ends a running pull-down refresh indicator.
                showExceptionState(emptyView, 1);
                refreshList.onRefreshComplete();
            }
        });
    }

    /**
     * 数据加载状态提示设置
     *
     * @param emptyView 当前显示状态的view
     * @param state     0 为没数据  1 为加载失败  2 为正在加载
     */
    protected void showExceptionState(View emptyView, int state) {

        // The view is made visible for any state, and an unknown state leaves its contents as they
        // were.
        emptyView.setVisibility(View.VISIBLE);
        switch (state) {
            case 0:

                TextView tv = (TextView) emptyView.findViewById(R.id.exception_msg);
                tv.setText(" 没有数据,");
                TextView button = (TextView) emptyView.findViewById(R.id.exception_try);
                button.setText("重试");

                emptyView.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                emptyView.findViewById(R.id.exception_img).setVisibility(View.VISIBLE);

                ((TextView) emptyView.findViewById(R.id.exception_try)).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        showExceptionState(UILiveListWidget.this.emptyView, 2);
                        loadLives();
                    }
                });
                ((ImageView) emptyView.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_info);
                break;
            case 1:

                TextView tv1 = (TextView) emptyView.findViewById(R.id.exception_msg);
                tv1.setText(" 加载失败,");
                TextView button1 = (TextView) emptyView.findViewById(R.id.exception_try);
                button1.setText("重试");

                emptyView.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                emptyView.findViewById(R.id.exception_img).setVisibility(View.VISIBLE);
                ((TextView) emptyView.findViewById(R.id.exception_try)).setClickable(true);
                ((TextView) emptyView.findViewById(R.id.exception_try)).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showExceptionState(UILiveListWidget.this.emptyView, 2);
                        loadLives();
                    }
                });
                ((ImageView) emptyView.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_error);

                break;
            case 2:

                // The loading state shows the progress bar in place of the image and blanks the
                // retry text.
                TextView tv3 = (TextView) emptyView.findViewById(R.id.exception_msg);
                tv3.setText(" 正在加载");
                ((TextView) emptyView.findViewById(R.id.exception_try)).setText("");

                emptyView.findViewById(R.id.exeption_pb).setVisibility(View.VISIBLE);
                emptyView.findViewById(R.id.exception_img).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
