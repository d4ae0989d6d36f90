/*
 * Two-tab header strip for a paged screen. setPageCount records the page count and inflates the
 * tab layout into this LinearLayout. A tab tap recolors the chosen tab through SetOnSelect and
 * then reports its index to the onItemClick callback, and the host can also call SetOnSelect
 * directly to follow a page change. scroll turns a pager position and offset into a horizontal
 * offset and requests a redraw. The tab views exist only after setPageCount, so it must run before
 * SetOnSelect or any tap.
 */
package com.evmeto.yuba.sdk.newprj.floors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;

public class TopicIndicator extends LinearLayout implements View.OnClickListener {

    private View view;
    private RelativeLayout tab1, tab2;
    private View line1, line2;
    private TextView tv1, tv2;
    private onItemClick onItemClick;
    private int mTabCount;
    private float mTranslationX;

    public TopicIndicator(Context context) {
        this(context, null);
    }

    public void setOnItemClick(onItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    public TopicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Each call inflates and adds another copy of the tab layout and points the tab fields at the
     * newest copy. The count is also the divisor used in scroll.
     */
    public void setPageCount(int count) {
        this.mTabCount = count;

        generateTitleView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 画子viewgroup
        super.dispatchDraw(canvas);
    }


    /**
     * getWidth() / mTabCount is integer division done before the float multiply, so mTabCount must
     * be nonzero. For example, width 1080 with two tabs, position 0 and offset 0.5 gives 540 * 0.5
     * = 270.
     */
    public void scroll(int position, float offset) {
        // 不断改变偏移量，invalidate
        mTranslationX = getWidth() / mTabCount * (position + offset);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void generateTitleView() {
        // The layout is inflated with no parent, so its root layout params are dropped and addView
        // gives it this LinearLayout's default params.
        view = LayoutInflater.from(getContext()).inflate(R.layout.yb_sdk_topic_tab_layout, null );
        tab1 = (RelativeLayout) view.findViewById(R.id.tab1);
        tab2 = (RelativeLayout) view.findViewById(R.id.tab2);

        tv1 = (TextView) view.findViewById(R.id.tab_1_text);
        tv2 = (TextView) view.findViewById(R.id.tab_2_text);

        line1 = view.findViewById(R.id.tab_1_line);
        line2 = view.findViewById(R.id.tab_2_line);

        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        addView(view);
    }

    /**
     * Only positions 0 and 1 are handled, and any other value leaves both tabs as they are. The
     * selected tab gets orange text and the rounded drawable underline; the other tab gets grey
     * text and a white line.
     */
    public void SetOnSelect(int position) {
        switch (position) {
            case 0:
                tv1.setTextColor(Color.rgb(255, 119, 0));
                line1.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_f70_zone_tab));

                tv2.setTextColor(Color.rgb(153, 153, 153));
                line2.setBackgroundColor(Color.rgb(255, 255, 255));
                break;

            case 1:
                tv2.setTextColor(Color.rgb(255, 119, 0));
                line2.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_f70_zone_tab));

                tv1.setTextColor(Color.rgb(153, 153, 153));
                line1.setBackgroundColor(Color.rgb(255, 255, 255));
                break;

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab1) {
            SetOnSelect(0);
            // The callback is called without a null check, so setOnItemClick must run before the
            // tabs can be tapped.
            onItemClick.onItemClick(0);
        } else if (id == R.id.tab2) {
            SetOnSelect(1);
            onItemClick.onItemClick(1);
        }
    }

    public interface onItemClick {
        void onItemClick(int position);
    }
}
