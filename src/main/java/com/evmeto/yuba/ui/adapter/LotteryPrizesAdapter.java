/*
 * Shows a list of lottery prizes, each row with its 1-based order, name and count written through
 * string format resources. Rows reuse recycled views through a ViewHolder kept in the view's tag.
 */
package com.evmeto.yuba.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.PostPrizes;

import java.util.ArrayList;

public class LotteryPrizesAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PostPrizes> mPrizesList;

    public LotteryPrizesAdapter(Context context, ArrayList<PostPrizes> prizesList) {
        mContext = context;
        mPrizesList = prizesList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown rather than failing.
        return mPrizesList == null ? 0 : mPrizesList.size();
    }

    @Override
    public PostPrizes getItem(int position) {
        return mPrizesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Child views are looked up once when the row is inflated; later binds only read the
        // cached holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yb_item_lottery_prizes,
                    parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvPrizesOrder = (TextView)convertView.findViewById(R.id.tv_item_lottery_prizes_order);
            viewHolder.tvPrizesName = (TextView)convertView.findViewById(R.id.tv_item_lottery_prizes_name);
            viewHolder.tvPrizesCount = (TextView)convertView.findViewById(R.id.tv_item_lottery_prizes_count);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Position plus one fills the order format, so the first row gets 1; the count is turned
        // into a string before it is formatted.
        viewHolder.tvPrizesOrder.setText(String.format(mContext.getString(R.string.yb_prizes_order_format), String.valueOf(position +1)));
        viewHolder.tvPrizesName.setText(getItem(position).name);
        viewHolder.tvPrizesCount.setText(String.format(mContext.getString(R.string.yb_prizes_count_format), String.valueOf(getItem(position).count)));

        return convertView;
    }

    private class ViewHolder {

        TextView tvPrizesOrder;
        TextView tvPrizesName;
        TextView tvPrizesCount;
    }
}
