/*
 * Extends the chat line builder with list-display state plus role, rank and icon badges. Rank
 * badges go through the parent's network picture path and appear only after loadPictures. Role
 * badges and icon spans are drawn at once from local drawables. build copies the finished text
 * into a chat builder as one plain run.
 */
package tv.douyu.model.bean;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.view.MyImageSpan;

public class ChatBean extends ChatBaseBean {
    private boolean pinned;
    private boolean highlighted;
    /**
     * Background drawable for this line's list row; the common chat background unless set.
     */
    private int backgroundRes = R.drawable.chat_item_common_bg;
    /**
     * Rank index and sort order both start at -1 until a caller sets them.
     */
    private int rankIndex = -1;
    private int sortOrder = -1;
    private boolean silenced;
    private boolean starred = false;
    private String tag;

    public ChatBean(SpannableStringBuilder content) {
        super(content);
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setPinned(boolean isTop) {
        this.pinned = isTop;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean limited) {
        this.highlighted = limited;
    }

    public void setBackgroundRes(int back) {
        this.backgroundRes = back;
    }

    public int getRankIndex() {
        return rankIndex;
    }

    public void setRankIndex(int rankIndex) {
        this.rankIndex = rankIndex;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int oredr) {
        this.sortOrder = oredr;
    }

    public boolean isSilenced() {
        return silenced;
    }

    public void setSilenced(boolean silence) {
        this.silenced = silence;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public void appendRank(Context ctx, String level) {
        // Adds the rank badge at the fetched icon's own size.
        appendRankBadge(ctx, level, 1f);
    }

    /**
     * 添加等级图标
     * @param ctx
     * @param level 等级
     * @param gap 缩放比例
     */
    public void appendRankBadge(Context ctx, String level, float gap) {
        if (!TextUtils.isEmpty(level)) {
            // The level is mapped to a full icon address. An empty level, or one with no address,
            // adds nothing.
            String rankUrl = RankInfoManager.getInstance(ctx).getIconFullUrl(level);
            if (!TextUtils.isEmpty(rankUrl)) {
                // The transparent level drawable id is stored as the picture's type. The two-space
                // placeholder stays blank until the icon is fetched.
                appendPictureWithType("  ", R.drawable.icon_transparent_level, rankUrl, gap);
            }
        }
    }

    /* 存在时显示
     * @param ctx
     * @param mUser 用户等级
     * @param room 房间等级
     */
    public void appendTitleBadge(Context ctx, String mUser, String room) {
        // Scale 1 keeps the drawable at its own size.
        appendRoleBadge(ctx, mUser, room, 1);
    }

    /**
     * 显示角色
     * @param ctx
     * @param user 用户等级
     * @param room 房间等级
     * @param gap 缩放比例
     */
    public void appendRoleBadge(Context ctx, String user, String room, float gap) {
        String rtv = "";
        int drawableId = -1;
        // A user value of "2" or "4" gives one label and icon, and "5" gives another; any other
        // value gives none.
        if("2".equals(user) || "4".equals(user)){
            rtv="房管";
            drawableId = R.drawable.icon_fg;
        }else if("5".equals(user)){
            rtv="主播";
            drawableId = R.drawable.icon_zb;
        }
        // Checked after the user role, so a room value of "5" replaces whichever badge the user
        // value chose.
        if("5".equals(room)){
            rtv="超管";
            drawableId = R.drawable.icon_cg;
        }

        // When neither value matched, nothing is appended.
        if(!TextUtils.isEmpty(rtv)) {
            content.append(rtv);
            // Converted to a bitmap so it can be scaled by gap before the span is built.
            Drawable d = ctx.getResources().getDrawable(drawableId);
            Bitmap bm = DisPlayUtil.drawableToBitmap(d);
            // The span covers the rtv text just appended at the end of content.
            content.setSpan(new MyImageSpan(ctx, DisPlayUtil.scaleBitmap(bm, gap)), content.length() - rtv.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Two spaces separate the badge from the text that follows.
            content.append("  ");
        }
    }

    /** 添加
     * @param ctx
     * @param key 被图片替换的文本
     * @param drawable 被替换的资源文件
     */
    public void appendIconSpan(Context ctx, String key, Drawable drawable) {
        // The key is shown as the drawable at its own size, followed by one space.
        content.append(key);
        Bitmap bm = DisPlayUtil.drawableToBitmap(drawable);

        content.setSpan(new MyImageSpan(ctx, bm), content.length()
                - key.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(" ");
    }


    /**
     * The chat line this bean holds as a chat builder: its text in one run, in the colour of its
     * first colour span (white when it has none), at 14 dp.
     */
    public DyChatBuilder build() {
        DyChatBuilder builder = new DyChatBuilder();
        builder.setChatBean(this);
        int color = Color.WHITE;
        ForegroundColorSpan[] spans = content.getSpans(0, content.length(), ForegroundColorSpan.class);
        if (spans.length > 0) {
            color = spans[0].getForegroundColor();
        }
        // Only the plain characters are passed on. Image, size and click spans are dropped, and
        // placeholder text for pictures stays as text. The 14 dp size is converted to pixels with
        // the application context.
        builder.addText(content.toString(), DisPlayUtil.dip2px(SoraApplication.getInstance(), 14), color);
        return builder;
    }
}
