/*
 * Shows a room's fan ranking in a RecyclerView, using a top layout with a rank icon and a coloured
 * avatar ring for the first three rows and a normal layout with "No.n" text for the rest.
 * onBindViewHolder takes each row's FansBean and may swap it for a decoded copy from decodeBean.
 * It then fills the shared fields and passes the hidden-state styling to bindTopHolder or
 * bindNormalHolder. The flags mobilePlayer and useDecoded are set by callers and change text
 * colours, which bean is shown and which activity type the context is cast to. Row clicks travel
 * from each holder to the MyItemClickListener it was given when created.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.lib.xdanmuku.bean.FansBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.dy.live.common.DanmukuManager;
import com.dy.live.utils.UIUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;

import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * FansListAdapter
 * 粉丝排行列表适配器
 */
public class FansListAdapter extends RecyclerView.Adapter {
    /**
     * getItemViewType returns the top type for positions 0 to 2 and the normal type after that.
     * onCreateViewHolder inflates the top layout only for the top type; any other value gets the
     * normal layout.
     */
    private final static int ITEM_TYPE_TOP = 100;//TOP3粉丝 type
    private final static int ITEM_TYPE_NORMAL = 101;//其他粉丝 type

    Context context;
    LayoutInflater inflater;
    /**
     * Rows in rank order. This may be null after setFansList(null), and getItemCount then reports
     * 0 rows.
     */
    ArrayList<FansBean> fansList;
    /**
     * Read on every bind for getBnn(), so it must be non-null whenever fansList has rows.
     */
    FansRankBean rankBean;
    /**
     * Only one of these two managers is set, depending on which constructor was used. decodeBean
     * tries danmuManager first.
     */
    private DanmukuManager danmukuManager;
    private DanmuManager danmuManager;
    private String roomId;
    /**
     * When true, the context is cast to MobilePlayerActivity during bind and row text is white.
     * When false, the context is cast to PlayerActivity and the text is #333333.
     */
    private boolean mobilePlayer = false;
    //是否取解密后的昵称用于显示
    private boolean useDecoded = false;

    /**
     * Passed to each holder when it is created, so changing it later only reaches holders created
     * afterwards.
     */
    MyItemClickListener itemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public FansListAdapter(Context con, FansRankBean rankBean, DanmukuManager danmukuManager, String roomId) {
        this.context = con;
        this.roomId = roomId;
        this.danmukuManager = danmukuManager;
        this.rankBean = rankBean;
        // A null rankBean gives an empty list, so the adapter starts with 0 rows instead of
        // failing in getItemCount.
        if (this.rankBean != null)
            fansList = rankBean.getFansList();
        else
            fansList = new ArrayList();
        inflater = LayoutInflater.from(this.context);
    }

    public FansListAdapter(Context con, FansRankBean rankBean, DanmuManager danmuManager, String roomId) {
        this.context = con;
        this.roomId = roomId;
        this.danmuManager = danmuManager;
        this.rankBean = rankBean;
        if (this.rankBean != null)
            fansList = rankBean.getFansList();
        else
            fansList = new ArrayList();
        inflater = LayoutInflater.from(this.context);
    }

    public void setRoomId(String roomid) {
        roomId = roomid;
    }

    /**
     * This does not replace fansList; call setFansList as well to change the rows. Neither setter
     * notifies the adapter.
     */
    public void setRankBean(FansRankBean rankBean) {
        this.rankBean = rankBean;
    }

    public void setFansList(ArrayList<FansBean> fansList) {
        this.fansList = fansList;
    }

    public void setItemClickListener(MyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_TOP) {
            //初始化TopItem
            View v = inflater.inflate(R.layout.fans_list_item_top3, parent, false);
            return new TopViewHolder(v, itemClickListener);
        } else {
            //初始化NormalItem
            View v = inflater.inflate(R.layout.fans_list_item_normal, parent, false);
            return new NorMalViewHolder(v, itemClickListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // closeBean is the bean that gets displayed and fansBean holds the decoded copy. Both
        // start as the raw entry, so rows whose hd is not "1" are shown as received.
        FansBean closeBean = fansList.get(position);
        FansBean fansBean = closeBean;
        if (TextUtils.equals(closeBean.getHd(), "1") && (!TextUtils.isEmpty(closeBean.getHd()))) {
            MasterLog.g("lihua before decode", closeBean.toString());
            //如果时隐身粉丝，则解密
            fansBean = decodeBean(closeBean);
            MasterLog.g("lihua after decode", fansBean.toString());
            if (useDecoded)
                closeBean = fansBean;
            else {
                // Without useDecoded, the decoded data is shown only if the player screen's
                // danmuManager reports the role "超管". The context must be the activity type that
                // matches mobilePlayer, or the cast throws.
                if (mobilePlayer) {
                    if (TextUtils.equals(((MobilePlayerActivity) context).danmuManager.getUserRole(), "超管")) {
                        closeBean = fansBean;
                    }
                } else {
                    if (TextUtils.equals(((PlayerActivity) context).danmuManager.getUserRole(), "超管")) {
                        closeBean = fansBean;
                    }
                }
            }
			/*当粉丝排行榜中有自己的时候也解密*/
            String uid = UserInfoManger.getInstance().getUid();
            if (TextUtils.equals(fansBean.getUid(), uid))
                closeBean = fansBean;
        }
        if (holder instanceof TopViewHolder) {
            TopViewHolder topHolder = (TopViewHolder) holder;
            // Name and avatar come from whichever bean was chosen above, so a hidden fan shows raw
            // or decoded data consistently.
            topHolder.tvName.setText(closeBean.getNn());
            ImageLoader.getInstance().display(topHolder.ivAvatar, AvatarUrlManager.getInstance().buildAvatarUrl(closeBean
                    .getIc(), closeBean.getUid()));
            //判断是否为竖屏播放
            if (mobilePlayer)
                topHolder.tvName.setTextColor(Color.parseColor("#ffffff"));//白色
            else
                topHolder.tvName.setTextColor(Color.parseColor("#333333"));//黑色

            // This runs after the base text colour is set, so its #ab62ff colour for hd "1" rows
            // overrides it.
            bindTopHolder(topHolder, closeBean);
            //头像边框
            final RoundingParams roundingParams = RoundingParams.asCircle();
            // Only positions 0 to 2 reach a top holder, so each gets its own rank icon and ring
            // colour. The 1.5 dp border is converted to pixels. The same rounding is then applied
            // to both the avatar and the cover so their circles line up.
            switch (position) {
                case 0:
                    topHolder.ivRank.setImageResource(R.drawable.icon_rank_first);
                    roundingParams.setBorder(context.getResources().getColor(R.color.bg_color_crown1), UIUtils.dip2px(context,
                            1.5f));
                    break;
                case 1:
                    topHolder.ivRank.setImageResource(R.drawable.icon_rank_second);
                    roundingParams.setBorder(context.getResources().getColor(R.color.bg_color_crown2), UIUtils.dip2px(context,
                            1.5f));
                    break;
                case 2:
                    topHolder.ivRank.setImageResource(R.drawable.icon_rank_third);
                    roundingParams.setBorder(context.getResources().getColor(R.color.bg_color_crown3), UIUtils.dip2px(context,
                            1.5f));
                    break;
            }
            ((TopViewHolder) holder).ivAvatar.getHierarchy().setRoundingParams(roundingParams);
            ((TopViewHolder) holder).ivInvisibleAvatarBg.getHierarchy().setRoundingParams(roundingParams);
            ((TopViewHolder) holder).ivLevel.setImageDrawable(FansMetalManager.getInstance().getFansMetal
                    (context, roomId, rankBean.getBnn(), closeBean.getBl()));
        } else if (holder instanceof NorMalViewHolder) {
            NorMalViewHolder normalHolder = (NorMalViewHolder) holder;
            normalHolder.tvName.setText(closeBean.getNn());
            ImageLoader.getInstance().display(normalHolder.ivAvatar, AvatarUrlManager.getInstance().buildAvatarUrl
                    (closeBean.getIc(), closeBean.getUid()));

            if (mobilePlayer) {//对竖屏粉丝头衔进行处理
                ((NorMalViewHolder) holder).tvRank.setTextColor(Color.parseColor("#ffffff"));
                ((NorMalViewHolder) holder).tvName.setTextColor(Color.parseColor("#ffffff"));//白色
            } else {
                ((NorMalViewHolder) holder).tvRank.setTextColor(Color.parseColor("#333333"));
                ((NorMalViewHolder) holder).tvName.setTextColor(Color.parseColor("#333333"));//黑色

            }

            bindNormalHolder(normalHolder, closeBean);
            // Normal rows start at position 3 and the label is 1-based, so position 3 shows
            // "No.4".
            normalHolder.tvRank.setText("No." + String.valueOf(position + 1));
            normalHolder.ivLevel.setImageDrawable(FansMetalManager.getInstance().getFansMetal
                    (context, roomId, rankBean.getBnn(), closeBean.getBl()));
        }
    }


    @Override
    public int getItemViewType(int position) {
        int type = ITEM_TYPE_NORMAL;
        if (position < 3)
            type = ITEM_TYPE_TOP;
        return type;
    }

    @Override
    public int getItemCount() {
        // Null-safe, so a list cleared with setFansList(null) shows no rows.
        return fansList == null ? 0 : fansList.size();
    }

    public boolean getMobilePlayer() {
        return mobilePlayer;
    }

    public void setMobilePlayer(boolean isMobilePlayer) {
        mobilePlayer = isMobilePlayer;
    }

    //是否取解密后的昵称用于显示
    public boolean getUseDecoded() {
        return useDecoded;
    }

    /**
     * The new value takes effect on the next bind of each row; neither this setter nor
     * setMobilePlayer refreshes rows already on screen.
     */
    public void setUseDecoded(boolean use) {
        useDecoded = use;
    }

    /**
     * Styles a top row from the displayed bean's hd and ri. Both branches set the visibility and
     * state of the cover, icon, background and level views, because a recycled holder keeps
     * whatever the previous row left there.
     */
    void bindTopHolder(TopViewHolder holder, FansBean bean) {
        //hd = 1 显示隐身图标小明星
        if (TextUtils.equals(bean.getHd(), "1")) {//hd=1 为隐身状态
            holder.tvName.setTextColor(Color.parseColor("#ab62ff"));//设置隐身用户昵称颜色
            //显示隐身图标
            holder.ivInvisibleAvatarBg.setVisibility(View.VISIBLE);
            holder.ivInvisibleIcon.setVisibility(View.VISIBLE);
            holder.llBackground.setSelected(true);//显示隐身状态BG
            // In mobile mode the cover and background are marked activated. The ri check below
            // then clears the cover's activated state in both cases, so only the background keeps
            // it.
            if (mobilePlayer) {
                holder.ivInvisibleAvatarBg.setActivated(true);
                holder.llBackground.setActivated(true);
            } else {
                holder.ivInvisibleAvatarBg.setActivated(false);
                holder.llBackground.setActivated(false);
            }
            //隐身状态图标修改
            if (TextUtils.isEmpty(bean.getRi())) {//ri==null 为隐身未点亮 显示勋章
                holder.ivLevel.setVisibility(View.VISIBLE);
                holder.ivInvisibleAvatarBg.setSelected(false);
                holder.ivInvisibleAvatarBg.setActivated(false);
            } else {//ri!=null 为隐身点亮 非勋章
                holder.ivLevel.setVisibility(View.GONE);
                holder.ivInvisibleAvatarBg.setSelected(true);
                holder.ivInvisibleAvatarBg.setActivated(false);
            }
        } else {//普通 隐身=0
            //隐身隐藏
            holder.ivInvisibleAvatarBg.setVisibility(View.GONE);
            holder.llBackground.setSelected(false);//显示普通状态BG
            holder.llBackground.setActivated(false);//显示普通状态BG
            holder.ivInvisibleIcon.setVisibility(View.GONE);
            //level 显示
            holder.ivLevel.setVisibility(View.VISIBLE);
        }
        // With useDecoded on, the cover's selected and activated states are cleared after either
        // branch.
        if (useDecoded) {
            holder.ivInvisibleAvatarBg.setActivated(false);
            holder.ivInvisibleAvatarBg.setSelected(false);
        }
    }

    /**
     * Applies the same state rules as bindTopHolder to the normal row's views, so a change to one
     * usually needs the same change in the other.
     */
    void bindNormalHolder(NorMalViewHolder holder, FansBean bean) {
        //hd = 1 显示隐身图标小明星
        if (TextUtils.equals(bean.getHd(), "1")) {//hd=1 为隐身状态
            holder.tvName.setTextColor(Color.parseColor("#ab62ff"));//设置隐身用户昵称颜色
            //显示隐身图标
            holder.ivInvisibleAvatarBg.setVisibility(View.VISIBLE);
            holder.ivInvisibleIcon.setVisibility(View.VISIBLE);
            holder.llBackground.setSelected(true);//显示隐身状态BG
            if (mobilePlayer) {
                holder.ivInvisibleAvatarBg.setActivated(true);
                holder.llBackground.setActivated(true);
            } else {
                holder.ivInvisibleAvatarBg.setActivated(false);
                holder.llBackground.setActivated(false);
            }
            //隐身状态图标修改
            if (TextUtils.isEmpty(bean.getRi())) {//ri==null 为隐身未点亮 显示勋章
                holder.ivLevel.setVisibility(View.VISIBLE);
                holder.ivInvisibleAvatarBg.setSelected(false);
                holder.ivInvisibleAvatarBg.setActivated(false);
            } else {//ri!=null 为隐身点亮 非勋章
                holder.ivLevel.setVisibility(View.GONE);
                holder.ivInvisibleAvatarBg.setSelected(true);
                holder.ivInvisibleAvatarBg.setActivated(false);
            }
        } else {//普通 隐身=0
            //隐身隐藏
            holder.ivInvisibleAvatarBg.setVisibility(View.GONE);
            holder.llBackground.setSelected(false);//显示普通状态BG
            holder.llBackground.setActivated(false);//显示普通状态BG
            holder.ivInvisibleIcon.setVisibility(View.GONE);
            //level 显示
            holder.ivLevel.setVisibility(View.VISIBLE);
        }
        if (useDecoded) {
            holder.ivInvisibleAvatarBg.setActivated(false);
            holder.ivInvisibleAvatarBg.setSelected(false);
        }
    }

    /**
     * Returns a new bean that MessagePack parses from the manager's answer for ri. It returns the
     * input bean unchanged when ri is empty, when neither manager is set, or when the answer is
     * empty.
     */
    FansBean decodeBean(FansBean fansBean) {
        if (!TextUtils.isEmpty(fansBean.getRi())) {
            String msg = null;
            // danmuManager wins when both are present; danmukuManager is used only if danmuManager
            // is null.
            if (danmuManager != null)
                msg = danmuManager.getDanmuInfo(fansBean.getRi());
            else if (danmukuManager != null)
                msg = danmukuManager.encodeParam(fansBean.getRi());

            MasterLog.g("lihua msg", String.valueOf(msg));
            if (!TextUtils.isEmpty(msg)) {
                fansBean = MessagePack.parseFansBean(msg);
            }
        }
        return fansBean;
    }

    /**
     * Holds a top row's views. ButterKnife.inject in the constructor fills the fields, and it must
     * run before any bind reads them.
     */
    public static class TopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.rank_icon)
        ImageView ivRank;
        @InjectView(R.id.live_rank_avatar_iv)
        CustomImageView ivAvatar;
        @InjectView(R.id.img_noble_cover)
        CustomImageView ivInvisibleAvatarBg;
        @InjectView(R.id.name_txt)
        TextView tvName;
        @InjectView(R.id.img_invisible)
        ImageView ivInvisibleIcon;
        @InjectView(R.id.lin_name)
        LinearLayout llBackground;
        @InjectView(R.id.iv_level)
        ImageView ivLevel;

        private MyItemClickListener listener;

        TopViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Asks the holder for its position when the click happens, not the position it was
                // first bound at.
                listener.onItemClick(v, this.getPosition());
            }
        }

    }

    /**
     * Same structure as TopViewHolder, with a rank text view in place of the rank icon.
     */
    public static class NorMalViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        @InjectView(R.id.rank_txt)
        TextView tvRank;
        @InjectView(R.id.live_rank_avatar_iv)
        CustomImageView ivAvatar;
        @InjectView(R.id.img_noble_cover)
        CustomImageView ivInvisibleAvatarBg;
        @InjectView(R.id.name_txt)
        TextView tvName;
        @InjectView(R.id.img_invisible)
        ImageView ivInvisibleIcon;
        @InjectView(R.id.lin_name)
        LinearLayout llBackground;
        @InjectView(R.id.iv_level)
        ImageView ivLevel;

        private MyItemClickListener listener;

        NorMalViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, this.getPosition());
            }

        }
    }
}
