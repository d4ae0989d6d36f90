/*
 * A horizontal header with three fixed tabs that highlights the selected one and forwards taps as
 * positions 0 to 2. setPageCount must run first: it stores the count and inflates the tab layout,
 * and scroll, SetOnSelect and onClick all need the views or count it sets up. SetOnSelect paints
 * the chosen tab orange with a drawable underline and the others grey with white lines. scroll
 * only records a pixel offset and requests a redraw.
 */
package com.evmeto.yuba.sdk.personalspaces;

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

public class StickyViewPagerIndicator extends LinearLayout implements View.OnClickListener{

    private View view;
    private TextView tv1,tv2,tv3;
    private View line1,line2,line3;
    private RelativeLayout tab1,tab2,tab3;

    /**
     * The listener has to be set before any tab is tapped, because onClick calls it without a null
     * check.
     */
    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface onItemClick{
         void onItemClick(int position);
    }

    private onItemClick onItemClick;

    public StickyViewPagerIndicator(Context context) {
        this(context, null);
    }

    public StickyViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 设置标签的数目
     */
    public void setPageCount(int tabCount) {
        // The count only divides the width in scroll; the inflated layout always has exactly three
        // tabs.
        mTabCount = tabCount;
        generateTitleView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

    }


    /**
     * 设置偏移点
     */
    public void scroll(int position, float offset) {
        // The width is divided by the count in int arithmetic before the float is applied, e.g.
        // width 1000 with 3 tabs gives 333, and position 1 with offset 0.5 gives 499.5. A count of
        // 0 throws ArithmeticException.
        mTranslationX = getWidth() / mTabCount * (position + offset);
        invalidate();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    private float mTranslationX;
    private int mTabCount;

    private void generateTitleView() {
        // The layout is inflated with no parent and added below via addView, so each call adds one
        // more copy of the tab row.
        view= LayoutInflater.from(getContext()).inflate(R.layout.yb_sdk_zone_tab_layout,null);
        tab1= (RelativeLayout) view.findViewById(R.id.tab1);
        tab2= (RelativeLayout) view.findViewById(R.id.tab2);
        tab3= (RelativeLayout) view.findViewById(R.id.tab3);
        tv1= (TextView) view.findViewById(R.id.tab_1_text);
        tv2= (TextView) view.findViewById(R.id.tab_2_text);
        tv3= (TextView) view.findViewById(R.id.tab_3_text);
        line1 = view.findViewById(R.id.tab_1_line);
        line2 = view.findViewById(R.id.tab_2_line);
        line3 = view.findViewById(R.id.tab_3_line);

        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);

        addView(view);
    }

    /**
     * Positions outside 0 to 2 match no case and leave every tab unchanged.
     */
    public void  SetOnSelect(int position){
        switch (position){
            case 0:
                tv1.setTextColor(Color.rgb(255,119,0));
                line1.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_f70_zone_tab));

                tv2.setTextColor(Color.rgb(153,153,153));
                line2.setBackgroundColor(Color.rgb(255,255,255));

                tv3.setTextColor(Color.rgb(153,153,153));
                line3.setBackgroundColor(Color.rgb(255,255,255));
                break;
            case 1:
                tv2.setTextColor(Color.rgb(255,119,0));
                line2.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_f70_zone_tab));

                tv1.setTextColor(Color.rgb(153,153,153));
                line1.setBackgroundColor(Color.rgb(255,255,255));

                tv3.setTextColor(Color.rgb(153,153,153));
                line3.setBackgroundColor(Color.rgb(255,255,255));
                break;
            case 2:
                tv3.setTextColor(Color.rgb(255,119,0));
                line3.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_f70_zone_tab));

                tv2.setTextColor(Color.rgb(153,153,153));
                line2.setBackgroundColor(Color.rgb(255,255,255));

                tv1.setTextColor(Color.rgb(153,153,153));
                line1.setBackgroundColor(Color.rgb(255,255,255));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tab1) {
            SetOnSelect(0);
            // Highlighting happens before the listener runs, so the listener sees the new
            // selection already drawn.
            onItemClick.onItemClick(0);
        } else if (id == R.id.tab2) {
            SetOnSelect(1);
            onItemClick.onItemClick(1);
        } else if (id == R.id.tab3) {
            // Tab 3 reports position 2 to the listener but does not call SetOnSelect itself.
            onItemClick.onItemClick(2);
        }
    }
}
