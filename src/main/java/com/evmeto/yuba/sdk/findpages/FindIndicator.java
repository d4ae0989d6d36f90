/*
 * Tab strip for the discovery page: setPageCount records the tab count and inflates a three-tab
 * layout into this LinearLayout, after which tabs can be highlighted and clicked. A tab click
 * highlights that tab through SetOnSelect and reports its index, 0 to 2, to the onItemClick
 * listener. scroll stores a horizontal offset computed from the pager position and width.
 */
package com.evmeto.yuba.sdk.findpages;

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

public class FindIndicator extends LinearLayout implements View.OnClickListener{

    /**
     * Divisor in scroll, so setPageCount must be called with a non-zero value first or the
     * division throws.
     */
    private int mTabCount;

    private float mTranslationX;//每一个tab的位置

    private View view;//根布局view
    private View line1, line2, line3;
    private RelativeLayout tab1, tab2, tab3;
    private TextView tv1, tv2, tv3;

    /** 每个标题点击事件  */
    private onItemClick onItemClick;

    public FindIndicator(Context context) {
        this(context,null);
    }

    public void setOnItemClick(FindIndicator.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public FindIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /** 设置总的页数  */
    public void setPageCount(int page){
        // Each call inflates and appends a fresh copy of the tab layout, and the tab fields then
        // point at that newest copy.
        mTabCount = page;
        generateTitleView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void scroll(int position,float offset){

        // Width is divided by the count in integer math before scaling, e.g. width 1000 with 3
        // tabs gives 333, and position 1 with offset 0.5 then gives 499.5.
        mTranslationX = getWidth() / mTabCount * (position +offset);

        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void generateTitleView(){

        view = LayoutInflater.from(getContext()).inflate(R.layout.yb_sdk_find_tab_layout,null);

        tab1 = (RelativeLayout) view.findViewById(R.id.tab1);
        tab2 = (RelativeLayout) view.findViewById(R.id.tab2);
        tab3 = (RelativeLayout) view.findViewById(R.id.tab3);

        tv1 = (TextView) view.findViewById(R.id.tab_1_text);
        tv2 = (TextView) view.findViewById(R.id.tab_2_text);
        tv3 = (TextView) view.findViewById(R.id.tab_3_text);

        line1 = view.findViewById(R.id.tab_1_line);
        line2 = view.findViewById(R.id.tab_2_line);
        line3 = view.findViewById(R.id.tab_3_line);

        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);

        addView(view);
    }

    /**
     * Highlights one tab with orange text and the rounded line drawable and resets the other two
     * to gray text with a white line; positions outside 0 to 2 change nothing. The tab fields are
     * null until setPageCount has run.
     */
    public  void SetOnSelect(int position){
        switch(position){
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
                tv1.setTextColor(Color.rgb(153,153,153));
                line1.setBackgroundColor(Color.rgb(255,255,255));
                tv2.setTextColor(Color.rgb(153,153,153));
                line2.setBackgroundColor(Color.rgb(255,255,255));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked tab's view id to its index; the listener must be set before any tab is
        // tapped, as it is called without a null check.
        int id = v.getId();
        if (id == R.id.tab1) {
            SetOnSelect(0);
            onItemClick.onItemClick(0);
        } else if (id == R.id.tab2) {
            SetOnSelect(1);
            onItemClick.onItemClick(1);
        } else if (id == R.id.tab3) {
            SetOnSelect(2);
            onItemClick.onItemClick(2);
        }

    }

    public interface onItemClick{

       public void onItemClick(int i);
    }
}
