/*
 * Shows one ranking list inside a live-room screen, inflated in portrait or landscape form, and
 * switches between the list and an empty placeholder as ranking data arrives. The constructors
 * inflate the layout and wire the bottom bar once. After that, onEventMainThread picks one of
 * three lists from each incoming RankListBean according to type. The bottom bar only forwards taps
 * to the registered OnRankEventListener as showNextPage.
 */
package com.dy.live.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.dy.live.activity.DanmuActivity;

import java.util.List;

import tv.douyu.control.adapter.RankAdapter;

public class WeekRankView extends RelativeLayout {

    private final static String TAG = "WeekRankView";
    ListView rankList;
    LinearLayout emptyLayout;
    private Context context;
    private List<RankBean> rankBeans;
    private RankAdapter adapter;
    private TextView rankAllButton;
    private tv.douyu.view.view.RankView.OnRankEventListener onRankEventListener;
    private LinearLayout bottomMoreInfo;
    /**
     * Selects the list that onEventMainThread reads: 0, 1 and 2 pick getRankBean, getRankAllBean
     * and getRankDayBean. The XML constructors leave it at -1, which matches none of them, so
     * every update shows the empty layout until setType is called.
     */
    private int type = -1;

    private boolean landscape;

    /**
     * type and landscape are assigned before initView because initView reads both to choose the
     * layout and the bottom bar's visibility.
     */
    public WeekRankView(Context context, int type, boolean landscape) {
        super(context);
        this.context = context;
        this.type = type;
        this.landscape = landscape;
        initView();
    }

    public WeekRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public WeekRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        if (!landscape) {
            LayoutInflater.from(context).inflate(R.layout.view_live_week_rank2, this);
        }else{
            LayoutInflater.from(context).inflate(R.layout.view_live_week_rank_land, this);
        }
        rankList = (ListView) findViewById(R.id.rank_list);
        emptyLayout = (LinearLayout) findViewById(R.id.rank_empty_layout);
        bottomMoreInfo = (LinearLayout) findViewById(R.id.bottom_more_info);
        // Decided once during inflation; a later setType changes which list is read but leaves
        // this visibility as it was.
        bottomMoreInfo.setVisibility(type == RankListBean.TYPE_RANK ? VISIBLE : GONE);
        rankAllButton = (TextView) findViewById(R.id.btn_rank_all);
        bottomMoreInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRankEventListener != null) {
                    onRankEventListener.showNextPage();
                }
            }
        });
        initListeners();
    }


    public void onEventMainThread(RankListBean rankListBean) {

        if (rankListBean == null) {
            rankList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        List<RankBean> rankBeans = null;
        if (type == 0) {
            rankBeans = rankListBean.getRankBean();
        } else if (type == 1) {
            rankBeans = rankListBean.getRankAllBean();
        } else if (type == 2) {
            rankBeans = rankListBean.getRankDayBean();
        }
        if (rankBeans == null || rankBeans.isEmpty()) {
            rankList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // The first non-empty update hands its own list object to the adapter. Later updates
            // replace that list's contents in place and notify, so the adapter keeps the same
            // backing list. The context must be a DanmuActivity, or the cast throws.
            if (this.adapter == null) {
                this.rankBeans = rankBeans;
                adapter = new RankAdapter(this.rankBeans, context, ((DanmuActivity) context).getDanmukuManager());
                adapter.setWhiteStyle(true);
                adapter.setFullDecode(true);
                rankList.setAdapter(adapter);
            } else {
                this.rankBeans.clear();
                this.rankBeans.addAll(rankBeans);
                adapter.notifyDataSetChanged();
            }

            rankList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initListeners() {

    }

    public void setOnRankEventListener(tv.douyu.view.view.RankView.OnRankEventListener onRankEventListener) {
        this.onRankEventListener = onRankEventListener;
    }

    public void setType(int type) {
        this.type = type;
    }
}
