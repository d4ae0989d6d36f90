/*
 * Turns a list of VODTopic into single-line white text rows for a RecyclerView. Each row is a
 * TextView built in code with no layout file, and the view holder only keeps that TextView, so
 * binding just sets the topic's content text. The adapter keeps the list it was given rather than
 * a copy, so later changes to that list need a notify call from its owner.
 */
package com.dy.video.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.video.bean.ui.VODTopic;

import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * Rows of the short-video topic panel; each row shows the topic text, "#title#".
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {
    private Context context;
    private List<VODTopic> topicList;

    /**
     * Stores the caller's list as is; a null list gives an empty adapter through getItemCount.
     */
    public TopicAdapter(Context context, List<VODTopic> topicList) {
        this.context = context;
        this.topicList = topicList;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 8dp converted to pixels; it is the vertical padding, twice it is the horizontal padding,
        // and it is also the top margin that spaces the rows apart.
        int padding = DisPlayUtil.dip2px(context, 8f);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setTextSize(14);
        textView.setTextColor(0xFFFFFFFF);
        textView.setSingleLine(true);
        textView.setBackgroundResource(R.drawable.bg_vod_choose_topic);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = padding;
        textView.setLayoutParams(lp);
        return new TopicViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        holder.content.setText(topicList.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        // Null counts as empty, so onBindViewHolder is never asked to read from a null list.
        return topicList == null ? 0 : topicList.size();
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView content;

        TopicViewHolder(TextView itemView) {
            super(itemView);
            content = itemView;
        }
    }
}
