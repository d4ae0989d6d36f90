/*
 * Shows up to six prize options in a RecyclerView, each row labelled with its 1-based position,
 * the prize title and its count. The adapter keeps its own copy of the options, which addData
 * replaces wholesale. onBindViewHolder reads from that copy and uses the capped count from
 * getItemCount to decide which row drops its divider.
 */
package com.evmeto.yuba.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.DynamicDetailPrize;

import java.util.ArrayList;
import java.util.List;

public class DynamicPrizeListAdapter extends RecyclerView.Adapter<DynamicPrizeListAdapter.PrizeViewHolder> {
    /**
     * Filled by copying elements into the adapter's own list, so later changes to a caller's list
     * are not seen until addData is called again.
     */
    private List<DynamicDetailPrize.OptionsBean> prizes = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;

    private DynamicPrizeListAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(DynamicPrizeListAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class PrizeViewHolder extends RecyclerView.ViewHolder {
        public TextView prizeTitle, prizeName, prizeNameNum;
        public View dividingLine;

        public PrizeViewHolder(View view) {
            super(view);
            prizeTitle = (TextView) view.findViewById(R.id.tv_prize_name);
            prizeName = (TextView) view.findViewById(R.id.tv_prize);
            prizeNameNum = (TextView) view.findViewById(R.id.tv_prize_num);
            dividingLine = view.findViewById(R.id.view_dividing_line);
        }
    }

    /**
     * A null list leaves the adapter empty rather than failing.
     */
    public DynamicPrizeListAdapter(Context context, List<DynamicDetailPrize.OptionsBean> prizes) {
        if (prizes != null) {
            this.prizes.addAll(prizes);
        }
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces every option instead of appending, then redraws all rows.
     */
    public void addData(List<DynamicDetailPrize.OptionsBean> prizes) {
        this.prizes.clear();
        this.prizes.addAll(prizes);
        notifyDataSetChanged();
    }

    @Override
    public DynamicPrizeListAdapter.PrizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.yb_item_dynamic_prize, parent, false);
        return new DynamicPrizeListAdapter.PrizeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DynamicPrizeListAdapter.PrizeViewHolder holder, int position) {

        // Compares against the capped count, so with nine options the divider is hidden under the
        // sixth row, the last one shown.
        if (position == getItemCount()-1) {
            holder.dividingLine.setVisibility(View.GONE);
        }else {
            holder.dividingLine.setVisibility(View.VISIBLE);
        }
        DynamicDetailPrize.OptionsBean prizeInfo = prizes.get(position);
        // The label is "奖品" followed by position plus one, so position 0 reads 奖品1.
        holder.prizeTitle.setText("奖品" + (position + 1));
        holder.prizeName.setText(prizeInfo.title);
        holder.prizeNameNum.setText(" x" + prizeInfo.num);

    }

    @Override
    public int getItemCount() {
        // Never reports more than six rows; any extra options stay in the list but are not shown.
        return (prizes.size()>6)?6:prizes.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
