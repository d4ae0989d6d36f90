/*
 * Shows three filter tabs, each a label with a line under it. A tap greys every tab, then colours
 * the chosen label and line and reports the tab index 0, 1 or 2 as the action code of onItemClick
 * with the header's adapter position. Taps are ignored when no listener was given.
 */
package com.evmeto.yuba.sdk.dynamics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmeto.yuba.R;

/**
 * HeaderViewHolder
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public Context context;
    private DynamicAdapter.OnItemClickListener onItemClickListener;

    public TextView allDynamic;
    public TextView movieDynamic;
    public TextView textDynamic;
    public TextView tab0;
    public TextView tab1;
    public TextView tab2;

    public HeaderViewHolder(View itemView, Context ctx, DynamicAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.context = ctx;
        this.onItemClickListener = onItemClickListener;

        allDynamic = (TextView) itemView.findViewById(R.id.all_dynamic_tab);
        movieDynamic = (TextView) itemView.findViewById(R.id.movie_dynamic_tab);
        textDynamic = (TextView) itemView.findViewById(R.id.text_dynamic_tab);

        tab0 = (TextView) itemView.findViewById(R.id.tab_line_0);
        tab1 = (TextView) itemView.findViewById(R.id.tab_line_1);
        tab2 = (TextView) itemView.findViewById(R.id.tab_line_2);

        allDynamic.setOnClickListener(this);
        movieDynamic.setOnClickListener(this);
        textDynamic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tab is not highlighted either, because changeTab both recolours
        // and reports.
        if (onItemClickListener != null){
            int id = v.getId();
            if (id == R.id.all_dynamic_tab) {
                changeTab(0);
            } else if (id == R.id.movie_dynamic_tab) {
                changeTab(1);
            } else if (id == R.id.text_dynamic_tab) {
                changeTab(2);
            }
        }
    }

    /**
     * Puts every label in grey and every line in white; changeTab calls it first so exactly one
     * tab stays highlighted.
     */
    public void reset(){
        allDynamic.setTextColor(context.getResources().getColor(R.color.sdk_dark_999));
        movieDynamic.setTextColor(context.getResources().getColor(R.color.sdk_dark_999));
        textDynamic.setTextColor(context.getResources().getColor(R.color.sdk_dark_999));
        tab0.setBackgroundColor(context.getResources().getColor(R.color.white));
        tab1.setBackgroundColor(context.getResources().getColor(R.color.white));
        tab2.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Indexes outside 0 to 2 leave all tabs grey and report nothing.
     */
    private void changeTab(int index){
        reset();
        switch (index) {
            case 0:
                // 所有动态
                allDynamic.setTextColor(context.getResources().getColor(R.color.sdk_dark_f70));
                tab0.setBackgroundColor(context.getResources().getColor(R.color.sdk_dark_f70));
                onItemClickListener.onItemClick(getAdapterPosition(), 0);
                break;
            case 1:
                // 电影内容
                movieDynamic.setTextColor(context.getResources().getColor(R.color.sdk_dark_f70));
                tab1.setBackgroundColor(context.getResources().getColor(R.color.sdk_dark_f70));
                onItemClickListener.onItemClick(getAdapterPosition(), 1);
                break;
            case 2:
                // 文字内容
                textDynamic.setTextColor(context.getResources().getColor(R.color.sdk_dark_f70));
                tab2.setBackgroundColor(context.getResources().getColor(R.color.sdk_dark_f70));
                onItemClickListener.onItemClick(getAdapterPosition(), 2);
                break;
        }
    }
}
