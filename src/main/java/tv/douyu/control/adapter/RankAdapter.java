/*
 * Builds each row of a contribution ranking list by filling a recycled row view from the RankBean
 * at its position. When a bean is flagged hidden and carries an encoded rl payload, decodeBean
 * uses whichever danmu manager the constructor received to turn that payload into text, then
 * parses it into a second bean. getView picks between the hidden bean and the decoded one based on
 * fullDecode, the host activity's room role and whether the decoded user is the signed-in user.
 * Rows 0 to 2 get medal icons, crowns, larger avatars and coloured borders, and later rows get a
 * "No.n" label. applyRankStyle then sets the hidden-user cover, name colour and noble badge;
 * setWhiteStyle and setFullDecode only change fields read on the next bind.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.dy.live.common.DanmukuManager;
import com.dy.live.utils.UIUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.CustomImageView;

public class RankAdapter extends BaseListAdapter<RankBean> {
    /**
     * Chooses light text and the activated state on hidden-user views, and also decides whether
     * getView casts the context to MobilePlayerActivity (true) or PlayerActivity (false) for the
     * role check.
     */
    private boolean whiteStyle = false;

    private Context context;
    /**
     * The same list handed to the base adapter; getView reads rows from this reference directly by
     * position.
     */
    private List<RankBean> rankList;
    /**
     * Only one of the two managers is set, depending on which constructor was used; decodeBean
     * tries danmuManager first and falls back to this one.
     */
    private DanmukuManager danmukuManager;
    private DanmuManager danmuManager;
    /**
     * When true, every hidden row with an encoded payload shows its decoded identity regardless of
     * role, and applyRankStyle clears the cover's selected and activated states.
     */
    private boolean fullDecode = false;

    public RankAdapter(List<RankBean> rankList, Context context, DanmukuManager danmukuManager) {
        super(rankList);
        this.context = context;
        this.rankList = rankList;
        this.danmukuManager = danmukuManager;
    }

    /**
     * Variant for callers holding a DanmuManager; danmukuManager stays null, so decodeBean goes
     * through decodeRankData.
     */
    public RankAdapter(List<RankBean> rankList, Context context, DanmuManager danmusmanager) {
        super(rankList);
        this.context = context;
        this.rankList = rankList;
        this.danmuManager = danmusmanager;
    }

    public void setWhiteStyle(boolean white) {
        whiteStyle = white;
    }

    public void setFullDecode(boolean fullDecode) {
        this.fullDecode = fullDecode;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups;
     * one instance exists per inflated row.
     */
    public static class ViewHolder {
        LinearLayout mainLayout;
        CustomImageView avatarImage, nobleCoverImage;
        TextView nameText, rankText, devoteText;
        ImageView levelIcon, rankIcon, trendIcon, crownIcon, nobleLevelIcon, invisibleIcon;
        LinearLayout nameLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder item;
        // A null convertView means no row can be reused, so one is inflated and its holder stored
        // as the tag. Otherwise the stored holder is reused with the previous row's view state
        // still applied, which is why every visual property below is set on each bind.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rank_list_item, null);
            item = new ViewHolder();
            item.mainLayout = (LinearLayout) convertView.findViewById(R.id.item_mainlayout);
            item.avatarImage = (CustomImageView) convertView.findViewById(R.id.live_rank_avatar_iv);
            item.nameText = (TextView) convertView.findViewById(R.id.name_txt);
            item.rankText = (TextView) convertView.findViewById(R.id.rank_txt);
            item.devoteText = (TextView) convertView.findViewById(R.id.user_devote);
            item.levelIcon = (ImageView) convertView.findViewById(R.id.lever_icon);
            item.rankIcon = (ImageView) convertView.findViewById(R.id.rank_icon);
            item.trendIcon = (ImageView) convertView.findViewById(R.id.up_or_down_icon);
            item.crownIcon = (ImageView) convertView.findViewById(R.id.icon_crown);
            item.nobleCoverImage = (CustomImageView) convertView.findViewById(R.id.img_noble_cover);
            item.nameLayout = (LinearLayout) convertView.findViewById(R.id.lin_name);
            item.invisibleIcon = (ImageView) convertView.findViewById(R.id.img_invisible);
            item.nobleLevelIcon = (ImageView) convertView.findViewById(R.id.img_level_noble);
            convertView.setTag(item);
        } else {
            item = (ViewHolder) convertView.getTag();
        }
        RankBean info = rankList.get(position);
        // Hidden users carry an encoded real identity; only some viewers may see it
        if (TextUtils.equals(info.getIh(), "1") && !TextUtils.isEmpty(info.getRl())) {
            MasterLog.g("chenjie before decode", info.toString());
            // decodeBean hands back the same object when there is no manager or the decoded text
            // is empty, so decodeBean may be identical to info.
            RankBean decodeBean = decodeBean(info);
            MasterLog.g("chenjie after decode", decodeBean.toString());
            // The decoded bean replaces the hidden one when fullDecode is set, or when the room
            // user's role name equals the fixed privileged role string.
            if (fullDecode) {
                info = decodeBean;
            } else if (whiteStyle) {
                if (TextUtils.equals(((MobilePlayerActivity) context).roomUserInfo.getRoleName(), "超管")) {
                    info = decodeBean;
                }
            } else {
                if (TextUtils.equals(((PlayerActivity) context).roomUserInfo.getRoleName(), "超管")) {
                    info = decodeBean;
                }
            }
            // The signed-in user always sees their own decoded entry, whatever the role check
            // above decided.
            if (TextUtils.equals(decodeBean.getUserID(), UserInfoManger.getInstance().getUid())) {
                info = decodeBean;
            }
            // Gold always comes from the decoded bean, so a row that stays hidden still shows the
            // decoded contribution figure.
            info.setGold(decodeBean.getGold());
        }
        // Read after the decode choice, so a revealed row shows the decoded user's level.
        String icon = info.getLevel();
        ImageLoader.getInstance().display(item.avatarImage,
                AvatarUrlManager.getInstance().buildAvatarUrl(info.getIcon(), info.getUserID()));
        // Colours are reset on every bind because recycled rows keep the previous colours;
        // applyRankStyle may override the name colour afterwards for hidden users.
        if (whiteStyle) {
            item.rankText.setTextColor(Color.parseColor("#ffffff"));
            item.nameText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            item.rankText.setTextColor(Color.parseColor("#333333"));
            item.nameText.setTextColor(Color.parseColor("#333333"));
        }

        String iconUrl = RankInfoManager.getInstance(parent.getContext()).getIconFullUrl(icon);
        // The level image is only replaced when the manager returns a URL for this level string.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().display(item.levelIcon, iconUrl);
        }

        item.nameText.setText(info.getNickName());
        // The gold string is turned into a number by NumberUtils.parseLong, then formatted by
        // NumberUtils.formatNumber with the arguments 1 and false, after a fixed prefix.
        item.devoteText.setText("贡献  " + NumberUtils.formatNumber(NumberUtils.parseLong(info.getGold()), 1, false));

        ViewGroup.LayoutParams layoutParams;
        // Positions 0, 1 and 2 each get their own medal, crown and border colour. All four
        // branches give both the avatar and the noble cover the same 1.5 dp circular border, so
        // the two images line up.
        if (position == 0) {
            item.rankIcon.setBackgroundResource(R.drawable.icon_rank_first);
            item.crownIcon.setImageResource(R.drawable.icon_crown1);
            RoundingParams rp0 = RoundingParams.asCircle();
            rp0.setBorder(context.getResources().getColor(R.color.bg_color_crown1),
                    UIUtils.dip2px(context, 1.5f));
            item.avatarImage.getHierarchy().setRoundingParams(rp0);
            item.nobleCoverImage.getHierarchy().setRoundingParams(rp0);
        } else if (position == 1) {
            item.rankIcon.setBackgroundResource(R.drawable.icon_rank_second);
            item.crownIcon.setImageResource(R.drawable.icon_crown2);
            RoundingParams rp0 = RoundingParams.asCircle();
            rp0.setBorder(context.getResources().getColor(R.color.bg_color_crown2),
                    UIUtils.dip2px(context, 1.5f));
            item.avatarImage.getHierarchy().setRoundingParams(rp0);
            item.nobleCoverImage.getHierarchy().setRoundingParams(rp0);
        } else if (position == 2) {
            item.rankIcon.setBackgroundResource(R.drawable.icon_rank_third);
            item.crownIcon.setImageResource(R.drawable.icon_crown3);
            RoundingParams rp0 = RoundingParams.asCircle();
            rp0.setBorder(context.getResources().getColor(R.color.bg_color_crown3),
                    UIUtils.dip2px(context, 1.5f));
            item.avatarImage.getHierarchy().setRoundingParams(rp0);
            item.nobleCoverImage.getHierarchy().setRoundingParams(rp0);
        } else {
            // The label is one-based: position 3 shows "No.4". The top three rows never set this
            // text; they hide it below instead.
            item.rankText.setText("No." + String.valueOf(position + 1));

            RoundingParams rp0 = RoundingParams.asCircle();
            rp0.setBorder(context.getResources().getColor(R.color.yellow_color),
                    UIUtils.dip2px(context, 1.5f));
            item.avatarImage.getHierarchy().setRoundingParams(rp0);
            item.nobleCoverImage.getHierarchy().setRoundingParams(rp0);
        }
        // Top-three avatars are 50 dp square and the rest 35 dp. applyRankStyle then takes 1.5 dp
        // off both sides of these same LayoutParams before handing them to the cover, so a 50 dp
        // avatar gives a cover of about 48.5 dp.
        if (position == 0 || position == 1 || position == 2) {
            layoutParams = item.avatarImage.getLayoutParams();
            layoutParams.width = DisPlayUtil.dip2px(context, 50f);
            layoutParams.height = DisPlayUtil.dip2px(context, 50f);
            item.avatarImage.setLayoutParams(layoutParams);
            item.crownIcon.setVisibility(View.VISIBLE);
            item.rankIcon.setVisibility(View.VISIBLE);
            item.rankText.setVisibility(View.GONE);
            applyRankStyle(item, info, layoutParams);
        } else {
            layoutParams = item.avatarImage.getLayoutParams();
            layoutParams.width = DisPlayUtil.dip2px(context, 35f);
            layoutParams.height = DisPlayUtil.dip2px(context, 35f);
            item.avatarImage.setLayoutParams(layoutParams);
            item.crownIcon.setVisibility(View.GONE);
            item.rankIcon.setVisibility(View.GONE);
            item.rankText.setVisibility(View.VISIBLE);
            applyRankStyle(item, info, layoutParams);
        }

        // An rs of "1" shows the up icon and "-1" the down icon; any other value, null included,
        // shows the balance icon.
        if (TextUtils.equals("1", info.getRs())) {
            item.trendIcon.setImageResource(R.drawable.up_icon);
        } else if ("-1".equals(info.getRs())) {
            item.trendIcon.setImageResource(R.drawable.down_icon);
        } else {
            item.trendIcon.setImageResource(R.drawable.balance_icon);

        }
        return convertView;
    }

    /**
     * Must run after getView has sized the avatar, because it shrinks the passed LayoutParams for
     * the cover overlay. Hidden rows show the cover and invisible marker, a tinted name and
     * selected/activated states that the drawables read. Non-hidden rows get all of those reset,
     * since row views are recycled.
     */
    void applyRankStyle(ViewHolder holder, RankBean item, ViewGroup.LayoutParams layoutParams) {
        layoutParams.height = layoutParams.height - DisPlayUtil.dip2px(context, 1.5f);
        layoutParams.width = layoutParams.width - DisPlayUtil.dip2px(context, 1.5f);
        if (TextUtils.equals(item.getIh(), "1")) {
            holder.nameText.setTextColor(Color.parseColor("#ab62ff"));
            holder.nobleCoverImage.setVisibility(View.VISIBLE);
            holder.invisibleIcon.setVisibility(View.VISIBLE);
            holder.nobleCoverImage.setLayoutParams(layoutParams);
            holder.nameLayout.setSelected(true);
            // The cover's activated state set here is set to false again by the payload check just
            // below in both branches, so only nameLayout keeps the whiteStyle activated state.
            if (whiteStyle) {
                holder.nobleCoverImage.setActivated(true);
                holder.nameLayout.setActivated(true);
            } else {
                holder.nobleCoverImage.setActivated(false);
                holder.nameLayout.setActivated(false);
            }

            // With no encoded payload the level icon stays visible and the cover is unselected;
            // with a payload the level icon is hidden and the cover is selected.
            if (TextUtils.isEmpty(item.getRl())) {
                holder.levelIcon.setVisibility(View.VISIBLE);
                holder.nobleCoverImage.setSelected(false);
                holder.nobleCoverImage.setActivated(false);
            } else {
                holder.levelIcon.setVisibility(View.GONE);
                holder.nobleCoverImage.setSelected(true);
                holder.nobleCoverImage.setActivated(false);
            }
        } else {
            holder.nobleCoverImage.setVisibility(View.GONE);
            holder.nameLayout.setSelected(false);
            holder.nameLayout.setActivated(false);
            holder.invisibleIcon.setVisibility(View.GONE);
            holder.levelIcon.setVisibility(View.VISIBLE);
        }
        // The noble badge shows only for a non-empty ne other than "0" that NobleManager resolves
        // to a symbol; otherwise it is hidden, which also clears a badge left from a recycled row.
        if (!TextUtils.isEmpty(item.getNe()) && !TextUtils.equals(item.getNe(), "0")) {
            NobleSymbolBean symbolBean = NobleManager.getInstance().getSymbolBean(item.getNe());
            if (symbolBean != null) {
                holder.nobleLevelIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().display(holder.nobleLevelIcon, symbolBean.getSymbolPic3());
            } else {
                holder.nobleLevelIcon.setVisibility(View.GONE);
            }
        } else {
            holder.nobleLevelIcon.setVisibility(View.GONE);
        }
        // Runs last, so under fullDecode it overrides whatever cover states the branches above
        // chose.
        if (fullDecode) {
            holder.nobleCoverImage.setActivated(false);
            holder.nobleCoverImage.setSelected(false);
        }
    }

    /**
     * Decodes rl with danmuManager.decodeRankData or, if that manager is absent,
     * danmukuManager.encodeParam, then parses the text with MessagePack.parseRankBean into a new
     * bean. The input bean is returned unchanged when rl is empty or the decoded text is empty.
     */
    RankBean decodeBean(RankBean info) {
        if (!TextUtils.isEmpty(info.getRl())) {
            String msg = null;
            if (danmuManager != null) {
                msg = danmuManager.decodeRankData(info.getRl());
            } else if (danmukuManager != null) {
                msg = danmukuManager.encodeParam(info.getRl());
            }
            MasterLog.g("chenjie msg", msg.toString());
            if (!TextUtils.isEmpty(msg)) {
                info = MessagePack.parseRankBean(msg);
            }
        }
        return info;
    }
}
