package com.evmeto.yuba.sdk.winnerlists;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.bean.WinnerAllUser;
import com.evmeto.yuba.bean.WinnerUser;
import com.evmeto.yuba.util.Util;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖名单: one row per winner, grouped by prize; the first row of each prize carries the prize's
 * title and count. Tapping a row reports it to the listener (mode MODE_USER: open the winner's
 * space).
 */
public class WinnerListAdapter extends RecyclerView.Adapter<WinnerListAdapter.WinnerHolder> {

    public static final int MODE_USER = 1;

    public interface OnItemClickListener {
        void onItemClick(int pos, int mode);
    }

    private final List<WinnerAllUser> rows = new ArrayList<>();
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Flattens the prizes into rows; the title and count stay only on a prize's first row. */
    public void setData(List<WinnerUser> prizes) {
        rows.clear();
        if (prizes != null) {
            for (WinnerUser prize : prizes) {
                if (prize.user == null) {
                    continue;
                }
                for (int i = 0; i < prize.user.size(); i++) {
                    WinnerUser.Users user = prize.user.get(i);
                    rows.add(new WinnerAllUser(user.username, user.avatar, user.uid, i == 0 ? prize.title : null,
                            i == 0 ? prize.num : 0));
                }
            }
        }
        notifyDataSetChanged();
    }

    public WinnerAllUser getItem(int position) {
        return rows.get(position);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public WinnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WinnerHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(WinnerHolder holder, final int position) {
        WinnerAllUser row = rows.get(position);
        if (TextUtils.isEmpty(row.title)) {
            holder.prize.setVisibility(View.GONE);
        } else {
            holder.prize.setVisibility(View.VISIBLE);
            holder.prize.setText(row.title + " ×" + row.num);
        }
        holder.avatar.setImageURI(row.avatar == null ? "" : row.avatar);
        holder.name.setText(row.username);
        holder.user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, MODE_USER);
                }
            }
        });
    }

    static class WinnerHolder extends RecyclerView.ViewHolder {
        final TextView prize;
        final LinearLayout user;
        final SimpleDraweeView avatar;
        final TextView name;

        WinnerHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) Util.dip2px(context, 12);
            prize = new TextView(context);
            prize.setTextColor(Color.parseColor("#ff7700"));
            prize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            prize.setPadding(pad, pad, pad, 0);
            root.addView(prize);
            user = new LinearLayout(context);
            user.setOrientation(LinearLayout.HORIZONTAL);
            user.setGravity(Gravity.CENTER_VERTICAL);
            user.setPadding(pad, pad / 2, pad, pad / 2);
            int size = (int) Util.dip2px(context, 36);
            avatar = new SimpleDraweeView(context);
            avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            user.addView(avatar, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setTextColor(Color.parseColor("#333333"));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            name.setPadding(pad, 0, 0, 0);
            user.addView(name);
            root.addView(user);
        }
    }
}
