/*
 * Footer row for the refreshing list, inflated from a layout and holding one of four int states.
 * setState decides whether the hint text or the loading layout is visible, while hideContent and
 * showContent collapse or restore the inner content area by changing its height.
 */
package com.evmeto.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.swipemenurefreshlistview.R;

public class RefreshListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;
    public final static int STATE_NO_MORE = 3;

    private Context context;

    private int state;

    private RelativeLayout contentLayout;

    private TextView hintView;

    private LinearLayout loadLayout;

    public RefreshListViewFooter(Context context) {
        super(context);
        init(context);
    }


    public RefreshListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both children are made INVISIBLE first, so exactly one becomes visible for any state; an
     * unknown value falls through to the normal hint, and the stored state is whatever value was
     * passed.
     */
    public void setState(int state) {
        this.state = state;
        hintView.setVisibility(INVISIBLE);
        loadLayout.setVisibility(INVISIBLE);
        if (state == STATE_READY) {
            hintView.setVisibility(VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
        } else if (state == STATE_LOADING) {
            loadLayout.setVisibility(VISIBLE);
        } else if (state == STATE_NO_MORE) {
            hintView.setVisibility(VISIBLE);
            hintView.setText("没有更多");
        } else {
            hintView.setVisibility(VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public int getState() {
        return state;
    }

    public void setBottomMargin(int height) {
    }


    public int getBottomMargin() {
        // The cast assumes the content area's parent in the inflated layout is a LinearLayout; any
        // other parent type makes this throw ClassCastException.
        LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
        return lp.bottomMargin;
    }

    public void showHint() {
        // Unlike setState, these use GONE, so the hidden child also gives up its space.
        hintView.setVisibility(VISIBLE);
        loadLayout.setVisibility(GONE);
    }

    public void showLoading() {
        hintView.setVisibility(GONE);
        loadLayout.setVisibility(VISIBLE);
    }


    /**
     * 隐藏底部内容
     */
    public void hideContent() {
        LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
        // Height 0 keeps the footer in the list while its content area takes no space; showContent
        // undoes it with WRAP_CONTENT.
        lp.height = 0;
        contentLayout.setLayoutParams(lp);
    }

    public void showContent() {
        LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentLayout.setLayoutParams(lp);
    }

    /**
     * 初始化
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        // Inflating with a null root drops the root's own layout params, so full-width params are
        // set explicitly after adding.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentLayout = (RelativeLayout) moreView.findViewById(R.id.xlistview_footer_content);
        loadLayout = (LinearLayout) moreView.findViewById(R.id.xlistview_footer_load);
        hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }
}
