/*
 * Shows audience rank entries in a RecyclerView as avatar rows with a level badge. Each bound row
 * loads the avatar through ImageLoader, from a URL built from the bean's icon and user id. The
 * badge is a noble symbol image when the noble level is set and non-zero, otherwise a drawable for
 * the user's level. It is hidden when neither is found. Tapping the avatar passes the row's
 * RankBean to the registered listener, and setRankBeans swaps the list and redraws everything.
 */
package com.dy.live.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;

import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.view.view.CustomImageView;

//观众列表RecyclerViewAdapter

public class VipAdapter extends RecyclerView.Adapter {

    Context context;

    /**
     * Must not be null, since getItemCount and the click handler use it without a check.
     */
    ArrayList<RankBean> rankBeans;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVipViewHolder(parent, viewType);
    }

    public VipAdapter(Context context, ArrayList<RankBean> rankBeans) {
        this.context = context;
        this.rankBeans = rankBeans;
    }

    public ViewHolder createVipViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the row's XML root are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_view, null);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        // Returns early for a null list; a null entry is skipped the same way, leaving the
        // holder's previous images in place.
        if (rankBeans == null || rankBeans.size() < 0) {
            return;
        }
        RankBean bean = rankBeans.get(position);
        if (bean == null) {
            return;
        }
        ImageLoader.getInstance().display(holder.vipView, AvatarUrlManager.getInstance().buildAvatarUrl(bean.getIcon(), bean.getUserID()));
        String nobleLevel = bean.getNe();
        // The noble level is a string in which empty or "0" means no noble rank: "3" takes the
        // noble branch, while "0" falls to the level branch.
        if (!TextUtils.isEmpty(nobleLevel) && !TextUtils.equals("0", nobleLevel)) {
            //贵族
            NobleSymbolBean symbolBean = NobleManager.getInstance().getSymbolBean(nobleLevel);
            if (symbolBean != null) {
                holder.levelView.setVisibility(View.VISIBLE);
                // The noble badge is loaded from a URL, whereas the level badge below comes from a
                // local resource.
                ImageLoader.getInstance().display(holder.levelView, symbolBean.getSymbolPic2());
                MasterLog.g("noble_danmu", "贵族等级图标地址：" + symbolBean.getSymbolPic2());
            } else {
                holder.levelView.setVisibility(View.GONE);
                MasterLog.g("noble_danmu", "贵族等级图标为空...");
            }
        } else {
            int resId = RankInfoManager.getInstance(context).getTopLevelDrawable(bean.getLevel());
            // -1 means there is no drawable for this level, so the badge is hidden.
            if (resId != -1) {
                holder.levelView.setVisibility(View.VISIBLE);
                holder.levelView.setImageResource(resId);
            } else {
                holder.levelView.setVisibility(View.GONE);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView shieldView;

        CustomImageView vipView;

        CustomImageView levelView;

        public ViewHolder(View itemView) {
            super(itemView);
            shieldView = (ImageView) itemView.findViewById(R.id.iv_rank_shield);
            levelView = (CustomImageView) itemView.findViewById(R.id.iv_top_level);
            vipView = (CustomImageView) itemView.findViewById(R.id.live_vip_iv);
            // Only the avatar responds to taps, not the whole row.
            vipView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // -1 is RecyclerView.NO_POSITION, returned while the holder has no adapter position,
            // for example during removal.
            if (getAdapterPosition() == -1) return;
            RankBean rankBean = rankBeans.get(getAdapterPosition());
            if (rankBean != null && listener != null) {
                listener.onRankClick(rankBean);
            }

        }
    }

    @Override
    public int getItemCount() {
        return rankBeans.size();
    }

    public void setListener(vipAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the passed list itself, so later changes to it show on the next redraw.
     */
    public void setRankBeans(ArrayList<RankBean> rankBeans) {
        this.rankBeans = rankBeans;
        notifyDataSetChanged();
    }


    /**
     * May be null; the click handler then does nothing.
     */
    private vipAdapterListener listener;

    public interface vipAdapterListener {
        void onRankClick(RankBean rankBean);
    }

}
