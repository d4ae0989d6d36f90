/*
 * Builds a row of tab cells in code, one per title, each a FrameLayout holding the centred title
 * and a small red oval dot at its top right. A cell's tag is its index. A click on a cell that is
 * not selected goes through setSelectTab, which recolours every title, refreshes both dots from
 * the unread counts and tells the listener. The dots are also refreshed by a direct setUnReadNum
 * call. The view stays unselected, with mSelected at -1, until setSelectTab first runs.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.presenter.ConversationPresenter;

/**
 * 私信首页的上栏: two tabs, 0 the conversations and 1 the friends, each with a red dot; the
 * conversation tab's dot shows while there are unread messages, the friend tab's while there are
 * unread friend applications.
 */
public class TopTabView extends LinearLayout implements View.OnClickListener {

    private static final int COLOR_SELECTED = Color.parseColor("#ff7700");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    /**
     * A title's position in this array is the tab index used by setSelectTab and the listener;
     * mTabs and mDots are sized from it.
     */
    private static final String[] TITLES = {"消息", "好友"};

    private final TextView[] mTabs = new TextView[TITLES.length];
    private final View[] mDots = new View[TITLES.length];
    /**
     * -1 means no tab is chosen yet, so the first click on any tab is passed on.
     */
    private int mSelected = -1;
    private OnTabChangeListener mListener;

    public interface OnTabChangeListener {
        void onTabChange(int selectedPosition);
    }

    public TopTabView(Context context) {
        this(context, null);
    }

    public TopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < TITLES.length; i++) {
            FrameLayout cell = new FrameLayout(context);
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setGravity(Gravity.CENTER);
            // 12 dp of side padding; at density 3 that is 36 px on each side.
            int padding = (int) (12 * density);
            tab.setPadding(padding, 0, padding, 0);
            cell.addView(tab, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            View dot = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.RED);
            dot.setBackgroundDrawable(circle);
            dot.setVisibility(GONE);
            // The dot is 7 dp square, inset 8 dp from the top and 6 dp from the right of its cell;
            // at density 2 that is 14 px, 16 px and 12 px.
            int size = (int) (7 * density);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
            dotParams.topMargin = (int) (8 * density);
            dotParams.rightMargin = (int) (6 * density);
            cell.addView(dot, dotParams);
            // onClick reads this Integer tag back as the tab index.
            cell.setTag(i);
            cell.setOnClickListener(this);
            addView(cell, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            mTabs[i] = tab;
            mDots[i] = dot;
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        mListener = listener;
    }

    /**
     * Selects the tab and tells the listener (also when it already was selected, so the page is
     * shown again).
     */
    public void setSelectTab(int position) {
        // Out-of-range positions are ignored, leaving the selection and the listener untouched.
        if (position < 0 || position >= mTabs.length) {
            return;
        }
        mSelected = position;
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // The dots are refreshed on every selection, so each switch of tabs shows the current
        // counts.
        setUnReadNum();
        if (mListener != null) {
            mListener.onTabChange(position);
        }
    }

    /**
     * Updates the red dots from the unread message count and the unread friend applications.
     */
    public void setUnReadNum() {
        // Dot 0 follows the presenter's total unread count and dot 1 the pending application
        // count; each shows only while its count is above zero.
        mDots[0].setVisibility(ConversationPresenter.getInstance().getTotalUnreadNum() > 0 ? VISIBLE : GONE);
        mDots[1].setVisibility(MessageHelper.getApplyNum() > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // Tapping the selected tab again does nothing; only a setSelectTab call from code reports
        // the same position again.
        if (position != mSelected) {
            setSelectTab(position);
        }
    }
}
