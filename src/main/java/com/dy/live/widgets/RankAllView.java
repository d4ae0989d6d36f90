/*
 * A linear layout that shows the full weekly rank list together with a close button. Construction
 * inflates view_live_rank_all into itself, finds the WeekRankView and the close button, and sets
 * the rank view's type to TYPE_RANK_ALL. Rank data passed to onEventMainThread is forwarded to
 * that view. A close tap asks the listener given to setOnRankEventListener to show the previous
 * page.
 */
package com.dy.live.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.evmeto.lib.xdanmuku.bean.RankListBean;

import tv.douyu.view.view.RankView.OnRankEventListener;

public class RankAllView extends LinearLayout {
    @InjectView(R.id.btn_close)
    protected ImageView btnClose;
    public WeekRankView weekRankView;
    private Context context;
    private OnRankEventListener rankEventListener;


    public RankAllView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RankAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_live_rank_all, this);
        weekRankView = (WeekRankView) findViewById(R.id.week_rank_all_view);
        // Found directly after inflation, so btnClose is already set when the constructor returns.
        btnClose = (ImageView) findViewById(R.id.btn_close);
        weekRankView.setType(RankListBean.TYPE_RANK_ALL);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is optional; a tap before setOnRankEventListener has been called
                // does nothing.
                if (rankEventListener != null)
                    rankEventListener.showPreviousPage();
            }

        });
    }

    public void onEventMainThread(RankListBean bean) {
        // After construction weekRankView is non-null, because initView would already have thrown
        // on setType if the layout lacked it.
        if (weekRankView != null)
            weekRankView.onEventMainThread(bean);
    }

    public void setOnRankEventListener(OnRankEventListener listener) {
        this.rankEventListener = listener;
    }


}
