/*
 * A LinearLayout that holds a WeekRankView set to the all-ranks type plus a close button. Ranking
 * data given to onEventMainThread is passed straight to the inner view, and the close button asks
 * the registered listener to show the previous page.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.evmeto.lib.xdanmuku.bean.RankListBean;

public class RankAllView extends LinearLayout {

    public WeekRankView weekRankView;

    @InjectView(R.id.btn_close)
    protected ImageView btnClose;

    private Context context;
    private RankView.OnRankEventListener rankEventListener;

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
        // Inflates into this layout, so the lookups below search the new children; btnClose is
        // found directly here rather than through the injector.
        LayoutInflater.from(context).inflate(R.layout.view_week_rank_all, this);
        weekRankView = (WeekRankView) findViewById(R.id.week_rank_all_view);
        btnClose = (ImageView) findViewById(R.id.btn_close);

        weekRankView.setType(RankListBean.TYPE_RANK_ALL);

        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping close does nothing.
                if (rankEventListener != null) {
                    rankEventListener.showPreviousPage();
                }
            }
        });
    }

    public void onEventMainThread(RankListBean rankBean) {
        // The inner view comes from findViewById and is null if the layout lacks
        // week_rank_all_view.
        if (weekRankView != null) {
            weekRankView.onEventMainThread(rankBean);
        }
    }

    public void setOnRankEventListener(RankView.OnRankEventListener rankEventListener) {
        this.rankEventListener = rankEventListener;
    }
}
