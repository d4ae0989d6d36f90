/*
 * Turns decoded chat-room messages into DyChatBuilder objects that hold ordered text, image and
 * icon elements for display. Message types include danmu, gifts, level changes, welcomes, bans,
 * link-mic and lottery. The constructor fixes a display style, and from it the text size and
 * default text color. Each build method then appends elements in reading order, mostly through the
 * shared helpers appendText, appendNickName and resolveColor. Many methods first attach a model
 * UserInfoBean to the builder, so that a NickNameOnClickListener made from that builder can post a
 * user-info event when the name is tapped. Build methods return null when their input is null or a
 * required lookup fails, so callers must handle null.
 */
package tv.douyu.misc.util;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.MomentPrevMsg;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
import com.dy.live.activity.DanmuActivity;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.utils.UIUtils;
import com.quamedor.easyapp.chatview.OnClickListener;
import com.quamedor.easyapp.chatview.element.ChatElement;
import com.quamedor.easyapp.chatview.element.TextDrawableElement;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.MedalInfoManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.DyChatBuilder;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.model.bean.RewardBean;
import tv.douyu.model.bean.WelcomeEffectBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.AdornFirstRecharge6Event;
import tv.douyu.view.eventbus.AllUserInfoEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.LinkMicBroadcastEvent;
import tv.douyu.view.eventbus.ProtectDukeBlackEvent;

public class ChatMsgHelper {
    /**
     * Host context, used for resources, dp-to-px sizes and image loading. isPlayerScreen and
     * findGift also check its activity type to decide wording and where gift data comes from.
     */
    private Context context;
    /**
     * Only 1, 2 and 3 are handled specially. Styles 2 and 3 select white text in the constructor.
     * Style 1 turns on backgrounds, and gradients that do not fade, in several build methods.
     */
    private int style = 0;//显示样式，由调用方传入
    /**
     * Pixel size computed once in the constructor from the dp constants below, and passed to every
     * text element.
     */
    private int textSize;
    private static final int smallTextSize = 14;
    /**
     * Default content color: white for styles 2 and 3, black otherwise. buildDanmuChat compares
     * the sender's chosen color against it to detect a custom danmu color.
     */
    private int textColor;
    /**
     * Sizes are in dp and are converted to pixels with DisPlayUtil.dip2px in the constructor. Only
     * style 2 uses the large size.
     */
    private static final int mediumTextSize = 14;
    private static final int largeTextSize = 16;

    /**
     * Picks size and color from the style. For example, style 2 gives 16dp in white, style 3 gives
     * 14dp in white, and styles 0 or 1 give 14dp in black.
     */
    public ChatMsgHelper(Context con, int type) {
        context = con;
        style = type;
        if (style == 2) {
            textSize = DisPlayUtil.dip2px(context, largeTextSize);
            textColor = Color.WHITE;
        } else if (style == 3) {
            textSize = DisPlayUtil.dip2px(context, mediumTextSize);
            textColor = Color.WHITE;
        } else {
            textSize = DisPlayUtil.dip2px(context, mediumTextSize);
            textColor = Color.BLACK;
        }
    }

    //弹幕
    public DyChatBuilder buildDanmuChat(DanmukuBean danmukuBean) {
        // Builds the element sequence: noble icon, title, effect icons, role icon, fans badge,
        // level image, clickable nickname and content, then applies effects last. Null input
        // yields null.
        if (danmukuBean == null)
            return null;
        DyChatBuilder builder = new DyChatBuilder();

        // Style 1 gives noble danmu a solid background color. The next check may also set a
        // drawable background for noble danmu and for highlighted fan danmu.
        if (style == 1) {
            if (danmukuBean.isNobleDanma()) {
                int bgColor = resolveColor(R.color.bg_noble_danmu);
                builder.setBackgroundColor(bgColor);
            }
        }
        if (style == 1 && (danmukuBean.isNobleDanma() || (danmukuBean.isFansDanmu() && danmukuBean.isHighLight()))) {
            builder.setBackground(ChatBeanUtil.getDanmuBackground(context, danmukuBean, true, true));
        }
        UserInfoBean userInfo = danmukuBean.getUserInfo();
        // The noble, fan and highlight flags are stored on the builder regardless of style. This
        // happens before any element is added.
        builder.setNobleDanmu(danmukuBean.isNobleDanma());
        builder.setFansDanmu(danmukuBean.isFansDanmu());
        builder.setHighLight(danmukuBean.isHighLight());
        if (danmukuBean.isNoble()) {
            //贵族图标
            builder.addIcon(context, danmukuBean.getNl());

        }
        builder.addTitle(context, danmukuBean.getUserTitle());
        //特效图标
        boolean isGradeGreen = builder.addEffects(context, danmukuBean.getEl());
        // This is the model UserInfoBean, written fully qualified because the imported
        // UserInfoBean is the danmu library's class. It carries the noble level, content and
        // original danmu user info for the click listener.
        tv.douyu.model.bean.UserInfoBean userInfoBean = new tv.douyu.model.bean.UserInfoBean();
        userInfoBean.setNobleLevel(danmukuBean.getNl());
        String text = danmukuBean.getContent();
        userInfoBean.setContent(text);
        userInfoBean.setDanmuUserInfo(userInfo);
        userInfoBean.setUseLevelIcon(true);
        //头衔

        String userRg = userInfo.getRg();
        String userPg = userInfo.getPg();
        // getRoleTitle takes rg first and pg second. For example, rg "5" gives 主播, so the level
        // icon below comes from the anchor level (getOl). pg "5" overrides any rg and gives 超管.
        String userTitle = getRoleTitle(userRg, userPg);
        //等级（粉丝等级，主播等级）
        String level;
        // Anchors show an anchor-level icon. Everyone else shows a user-rank icon looked up from
        // the user level. The chosen icon string is stored on the user info and also drawn as an
        // image further down.
        if (TextUtils.equals(userTitle, "主播")) {//主播
            level = AnthorLevelManager.getInstance().getLevelIcon(danmukuBean.getOl());
        } else {
            level = RankInfoManager.getInstance(context).getLevelIcon(danmukuBean.getUserLever());
        }
        userInfoBean.setLevel(level);
        //设置用户信息
        builder.setUserInfo(userInfoBean);
        // Name color precedence: blue by default, then orange for the current user's own nickname,
        // then red when addEffects reported the green-grade case. After that, either the noble
        // color or a custom danmu color replaces it.
        int nameColor = Color.parseColor("#2b92ff");//蓝色名字
        // A super admin's role icon appears only when the user info says it is visible. Every
        // other role title, including the empty one, always gets its role icon.
        if (TextUtils.equals(userTitle, "超管")) {//超管
            if (userInfoBean.isSuperAdminVisible()) {
                builder.addRoleIcon(context, userInfo.getRg(), userInfo.getPg());
            }
        } else {//其余
            builder.addRoleIcon(context, userInfo.getRg(), userInfo.getPg());
        }
        // 相应的角色
        appendRoleTag(danmukuBean.getBrid(), danmukuBean.getBnn(), danmukuBean.getBl(), builder);
        //等级
        builder.addImageUrl(context, level);

        if (UserInfoManger.getInstance().isCurrentNickname(danmukuBean.getNickName())) {
            nameColor = resolveColor(R.color.text_color_orange);//橙色名字
        }
        if (isGradeGreen) {
            nameColor = Color.parseColor("#ff3000");//红色名字
        }
        Integer contentColor = textColor;//默认文字颜色
        // getColor is given textColor as its fallback, so any result that differs from it is
        // treated as the sender's own danmu color.
        int priColor = danmukuBean.getColor(textColor);
        // Outside style 1, noble danmu color both the name and the content with the noble color.
        // In style 1 they rely on the background set earlier and keep their other colors.
        if (style != 1 && danmukuBean.isNobleDanma()) {
            nameColor = contentColor = resolveColor(R.color.noble_color);
        } else if (priColor != textColor) {//用户自定义了弹幕颜色
            nameColor = priColor;
            contentColor = priColor;
        }
        builder.addText(danmukuBean.getNickName() + ":", textSize, nameColor, new NickNameOnClickListener(builder));
        // Content holding a danmu emoticon token is split by appendEmoticons into text runs and
        // face images. Other content becomes one text element.
        if (text.contains("[emot:dy")) {
            appendEmoticons(builder, text, contentColor);
        } else {
            builder.addText(text, textSize, contentColor);
        }
        // Effects are applied only after every element exists, so they can act on the whole
        // message. The style is passed along.
        builder.applyEffects(context, danmukuBean.getEl(), style);
        return builder;
    }

    //获得称号
    public DyChatBuilder buildGiftTitleChat(GiftTitleBean giftTitleBean) {
        // Announces that a user gained a title. The gt value serves as the medal id for the icon,
        // the price and the medal name lookups. Null input yields null.
        if (giftTitleBean == null)
            return null;
        DyChatBuilder builder = new DyChatBuilder();
        tv.douyu.model.bean.UserInfoBean userInfoBean = new tv.douyu.model.bean.UserInfoBean();
        userInfoBean.setUid(giftTitleBean.getUid());
        userInfoBean.setLevel(giftTitleBean.getLevel());
        userInfoBean.setNickname(giftTitleBean.getUnn());
        userInfoBean.setGt(giftTitleBean.getGt());
        userInfoBean.setPg(giftTitleBean.getPg());
        userInfoBean.setRg(giftTitleBean.getRg());
        // Message type codes set in this class: 1 user welcome, 3 gift broadcast, 4 online-box
        // crit, 5 rank up, 6 level up, 7 title gained, 8 ban notices, 13 noble opened.
        userInfoBean.setMsgType(7);
        // The avatar URL is built from the message's icon value, with an empty string as the
        // second argument.
        userInfoBean.setAvatar(AvatarUrlManager.getInstance().getAvatarUrl(giftTitleBean.getIcon(), ""));
        builder.setUserInfo(userInfoBean);
        String giftId = giftTitleBean.getGt();
        // The title medal icon leads the line, before the congratulation text.
        builder.addIcon(context, MedalInfoManager.getInstance(context).getMedalIcon(giftId));
        //恭喜：
        appendText(builder, context.getString(R.string.chat_msg_congratulations));

        //用户昵称
        appendNickName(builder, giftTitleBean.getUnn());

        //今日赠送您
        appendText(builder, context.getString(R.string.chat_msg_gift_details_today));

        //余额60鱼翅
        String balanceYuchi = String.format(context.getString(R.string.balance_yuchi),
                String.valueOf(MedalInfoManager.getInstance(context).getMedalPrice(giftId)));
        // The medal price is turned into a string and formatted into the balance resource, then
        // shown in the pressed-orange color.
        builder.addText(balanceYuchi, textSize, resolveColor(R.color.text_color_orange_press));

        //，获得了
        appendText(builder, context.getString(R.string.chat_msg_obtain));
        //：成长之路
        builder.addText(MedalInfoManager.getInstance(context).getMedalName(giftId), textSize,
                resolveColor(R.color.text_color_orange));
        //称号
        appendText(builder, context.getString(R.string.chat_msg_title_name));
        return builder;
    }

    //用户等级升级
    public DyChatBuilder buildUpGradeChat(UpGradeBean upGradeBean) {
        // User level-up notice: upgrade icon and level badge, clickable nickname, then the new
        // level in orange. For example, level "30" is formatted into the chat_msg_level resource.
        // Null input yields null.
        if (upGradeBean == null)
            return null;
        DyChatBuilder builder = new DyChatBuilder();
        tv.douyu.model.bean.UserInfoBean userInfoBean = new tv.douyu.model.bean.UserInfoBean();
        userInfoBean.setUid(upGradeBean.getUid());
        userInfoBean.setLevel(upGradeBean.getLevel());
        userInfoBean.setNickname(upGradeBean.getNn());
        userInfoBean.setGt(upGradeBean.getGt());
        userInfoBean.setPg(upGradeBean.getPg());
        userInfoBean.setRg(upGradeBean.getRg());
        userInfoBean.setSahf(upGradeBean.getSahf());
        userInfoBean.setMsgType(6);
        userInfoBean.setAvatar(AvatarUrlManager.getInstance().getAvatarUrl(upGradeBean.getIcon(), ""));
        // Set before appendNickName below, so that the nickname click can open this user's info.
        builder.setUserInfo(userInfoBean);
        String level = upGradeBean.getLevel();
        //等级图标
        builder.addIcon(context, RankInfoManager.getInstance(context).getUpgradeIcon(level));
        builder.addLevel(context, level);

        //青铜勇士：
        appendNickName(builder, upGradeBean.getNn());

        //升至等级
        appendText(builder, context.getString(R.string.chat_msg_up_to));

        //：30级
        String levelStr = String.format(context.getString(R.string.chat_msg_level), level);
        builder.addText(levelStr, textSize, resolveColor(R.color.text_color_orange));

        //！
        appendText(builder, context.getString(R.string.chat_msg_symbol));
        return builder;
    }

    //列表上升通知
    public DyChatBuilder buildNotifyGapChat(NotifyGapBean notifyGapBean) {
        // Tells the viewer how much more they must give to enter the room list. It has no user
        // info, so nothing in it is clickable. The cg value fills the lack-count string and nl
        // fills the position string.
        if (notifyGapBean == null)
            return null;

        DyChatBuilder builder = new DyChatBuilder();
        // Only style 1 gets the rank-up background drawable. Other styles show just the arrow and
        // text.
        if (style == 1) {
            Drawable bgDrawable = context.getResources().getDrawable(R.drawable.chat_item_up_bg);
            builder.setBackground(bgDrawable);
        }
        //向上小箭头
        builder.addImage(context, R.drawable.icon_rank_up);

        //继续送出
        appendText(builder, context.getString(R.string.chat_msg_continue_send));

        //200
        String num = String.format(context.getString(R.string.chat_msg_lack_count), notifyGapBean.getCg());
        builder.addText(num, textSize, resolveColor(R.color.text_color_orange));

        //即可上榜
        appendText(builder, context.getString(R.string.chat_msg_list_up_tip));

        //直播间第2名！
        String levelStr = String.format(context.getString(R.string.chat_msg_list_position), notifyGapBean.getNl());
        builder.addText(levelStr, textSize, resolveColor(R.color.text_color_orange));

        //！
        appendText(builder, context.getString(R.string.chat_msg_symbol));
        return builder;
    }

    //排行榜上升
    public DyChatBuilder buildRankUpChat(RankUpBean rankUpBean) {
        // Rank-up notice. Same layout as the list-gap notice, but it names the user, whose
        // nickname is clickable. The list type name fills "up to" and rn fills the position
        // string.
        if (rankUpBean == null)
            return null;

        DyChatBuilder builder = new DyChatBuilder();
        tv.douyu.model.bean.UserInfoBean userInfoBean = new tv.douyu.model.bean.UserInfoBean();
        userInfoBean.setUid(rankUpBean.getUid());
        userInfoBean.setLevel(rankUpBean.getLevel());
        userInfoBean.setNickname(rankUpBean.getNk());
        userInfoBean.setGt(rankUpBean.getGt());
        userInfoBean.setPg(rankUpBean.getPg());
        userInfoBean.setRg(rankUpBean.getRg());
        userInfoBean.setMsgType(5);
        userInfoBean.setAvatar(AvatarUrlManager.getInstance().getAvatarUrl(rankUpBean.getIcon(), ""));
        builder.setUserInfo(userInfoBean);

        if (style == 1) {
            Drawable bgDrawable = context.getResources().getDrawable(R.drawable.chat_item_up_bg);
            builder.setBackground(bgDrawable);
        }
        //向上小箭头
        builder.addImage(context, R.drawable.icon_rank_up);

        //恭喜：
        appendText(builder, context.getString(R.string.chat_msg_congratulations));

        //用户昵称
        appendNickName(builder, rankUpBean.getNk());

        //升至第
        String rankStr = String.format(context.getString(R.string.chat_msg_list_up_to), rankUpBean.getTypeName());
        appendText(builder, rankStr);

        //1名，25级
        rankStr = String.format(context.getString(R.string.chat_msg_list_position), rankUpBean.getRn());
        builder.addText(rankStr, textSize, resolveColor(R.color.text_color_orange_press));

        //！
        appendText(builder, context.getString(R.string.chat_msg_symbol));
        return builder;
    }

    //主播升级广播
    public DyChatBuilder buildUpbcChat(UpbcBean bean, String nn) {
        // Anchor level-up broadcast. On a player screen it names the anchor nn and adds 主播.
        // Elsewhere it addresses the reader as 您 and drops that word. The new level's anchor icon
        // comes last.
        if (bean == null)
            return null;
        DyChatBuilder builder = new DyChatBuilder();
        builder.addImage(context, R.drawable.icon_welcome_30);
        appendText(builder, "恭喜");
        builder.addText(" " + (isPlayerScreen() ? nn : "您"), textSize, resolveColor(R.color.fc_11));
        appendText(builder, (isPlayerScreen() ? "主播" : "") + " 等级达到");
        builder.addText(" " + bean.getLev() + "级 ", textSize, resolveColor(R.color.fc_11));
        String levelIconUrl = AnthorLevelManager.getInstance().getLevelIcon(bean.getLev());
        builder.addImageUrl(context, levelIconUrl);
        return builder;
    }

    //降级通知
    public DyChatBuilder buildDgbcChat(DgbcBean dgbc, String nn) {
        // Anchor demotion notice, worded by screen type like buildUpbcChat. It states the lost
        // level and the deducted experience.
        if (dgbc == null)
            return null;
        DyChatBuilder builder = new DyChatBuilder();
        builder.addImage(context, R.drawable.ic_cry_shark);
        appendText(builder, "很遗憾！");
        builder.addText(" " + (isPlayerScreen() ? nn : "您") + " " + dgbc.getLlev() + "级", textSize,
                resolveColor(R.color.fc_11));
        appendText(builder, " 保级失败，扣除");
        // The deduction is divided by 100 with integer division. For example, "12345" becomes 123,
        // and values under 100 show 0.
        long num = NumberUtils.parseLong(dgbc.getDdct()) / 100;
        builder.addText(" " + num, textSize,
                resolveColor(R.color.fc_11));
        appendText(builder, " 经验值 ");
        String levelIconUrl = AnthorLevelManager.getInstance().getLevelIcon(dgbc.getLlev());
        builder.addImageUrl(context, levelIconUrl);
        return builder;
    }

    //贵族开通广播
    public DyChatBuilder buildAnbcChat(AnbcBean bean) {
        //贵族等级对应的标识
        NobleSymbolBean myDukeBean = NobleManager.getInstance().getNobleSymbol(bean.getNl());

        // When no noble symbol exists for the level, the message is logged and dropped. The symbol
        // image is needed in both branches below.
        if (myDukeBean == null) {
            MasterLog.f("BroadcastInfo", "myDukeBean:空");
            return null;
        }

        DyChatBuilder builder = new DyChatBuilder();
        tv.douyu.model.bean.UserInfoBean userInfoBean = new tv.douyu.model.bean.UserInfoBean();
        userInfoBean.setUid(bean.getUid());
        userInfoBean.setNickname(bean.getUnk());
        userInfoBean.setNobleLevel(bean.getNl());
        userInfoBean.setMsgType(13);
        userInfoBean.setAvatar(AvatarUrlManager.getInstance().getAvatarUrl(bean.getUic(), ""));
        builder.setUserInfo(userInfoBean);

        // The gradient starts at the open-notify color for this noble level. Style 1 ends on the
        // same color, giving a solid band. Other styles fade to transparent. Any failure, such as
        // a missing effect or a bad color string, is logged and the message goes on without a
        // background.
        try {
            //开通不同等级的贵族，弹幕的背景颜色设置不一样
            WelcomeEffectBean effectBean = SoraApplication.getInstance().getWelcomeEffect(bean.getNl());
            int bgColor = Color.parseColor(effectBean.getOpenNotifyBgColor());
            int bgDarkerColor;
            if (style == 1) {
                bgDarkerColor = Color.parseColor(effectBean.getOpenNotifyBgColor());
            } else {
                bgDarkerColor = Color.TRANSPARENT;
            }
            builder.setBackgroundGradient(new int[]{bgColor, bgDarkerColor});
        } catch (Exception e) {
            MasterLog.f("pengleigang-", "setBackgroundGradient error");
        }
        // A non-empty donk means the noble was opened in another anchor's room, so that anchor's
        // name is included. Otherwise the shorter current-room wording is used.
        if (bean.getDonk() != null && !bean.getDonk().isEmpty()) {
            //在其他主播的直播间开通贵族
            //被开通贵族用户的昵称
            builder.addImage(context, R.drawable.icon_rank_up);
            String uname = " " + bean.getUnk();
            builder.addText(uname, textSize, resolveColor(R.color.noble_danma_color),
                    new NickNameOnClickListener(builder));
            String text = " 在";
            builder.addText(text, textSize, Color.WHITE);
            //开贵族的主播名字
            String dname = " " + bean.getDonk();
            builder.addText(dname, textSize, resolveColor(R.color.noble_danma_color));

            text = " 的直播间开通了 ";
            builder.addText(text, textSize, Color.WHITE);
            //贵族名字的图标
            builder.addNetworkImage(context, myDukeBean.getSymbolPic1(), DisPlayUtil.getScreenWidth(context) / 3.5f);

        } else {
            //在当前直播间开通贵族
            //被开通贵族用户的昵称
            builder.addImage(context, R.drawable.icon_rank_up);
            String uname = " " + bean.getUnk();
            builder.addText(uname, textSize, resolveColor(R.color.noble_danma_color),
                    new NickNameOnClickListener(builder));
            String text = " 开通了 ";
            builder.addText(text, textSize, Color.WHITE);

            //贵族名字的图标
            builder.addNetworkImage(context, myDukeBean.getSymbolPic1(), DisPlayUtil.getScreenWidth(context) / 3.5f);
        }
        return builder;
    }

    //在线宝箱鱼丸暴击广播
    public DyChatBuilder buildOnlineGiftChat(OnlineGiftBean bean) {
        // Online treasure-box crit broadcast. It shows the box level, the crit multiplier (ur) and
        // the number of fish balls won (sil), with the numbers in orange. Null input yields null.
        if (bean == null)
            return null;
        DyChatBuilder builder = new DyChatBuilder();
        tv.douyu.model.bean.UserInfoBean userInfoBean = new tv.douyu.model.bean.UserInfoBean();
        userInfoBean.setUid(bean.getUid());
        userInfoBean.setLevel(bean.getLevel());
        userInfoBean.setNickname(bean.getNn());
        userInfoBean.setGt(bean.getGt());
        userInfoBean.setPg(bean.getPg());
        userInfoBean.setRg(bean.getRg());
        userInfoBean.setMsgType(4);
        userInfoBean.setAvatar(AvatarUrlManager.getInstance().getAvatarUrl(bean.getIcon(), ""));
        builder.setUserInfo(userInfoBean);

        //鱼丸图标
        builder.addImage(context, R.drawable.icon_gx_yu_wan);

        //用户等级图标
        builder.addLevel(context, bean.getLevel());
        String nickName = bean.getNn();
        //用户昵称
        builder.addText(nickName, textSize, resolveColor(R.color.text_color_blue), new NickNameOnClickListener(builder));
        String text = String.format(context.getString(R.string.chat_msg_get_yuwan_online), bean.getBoxlevel());
        //宝箱等级
        builder.addText(text, textSize, textColor);
        String temp = bean.getUr() + "倍";
        builder.addText(temp, textSize, resolveColor(R.color.text_color_orange));//暴击倍数
        text = "暴击,获得了";
        appendText(builder, text);
        temp = bean.getSil() + "个";
        builder.addText(temp, textSize, resolveColor(R.color.text_color_orange));//获得的鱼丸个数
        text = "鱼丸!";
        appendText(builder, text);
        return builder;
    }

    //礼物广播
    public DyChatBuilder buildGiftBroadcastChat(GiftBroadcastBean bean) {
        // Gift broadcast. It resolves the gift name and icon, builds the sender's user info, then
        // lays out role icon, noble icon, fans badge, level, name, gift and combo count. Null
        // input yields null.
        if (bean == null)
            return null;

        DyChatBuilder builder = new DyChatBuilder();
        MasterLog.c("SLV186", "[getStyleContent] " + bean.toString());

        String giftName = null, giftIconUrl = null;
        //普通免费礼物
        if (TextUtils.equals(bean.getGiftType(), "-1")) {
            giftName = bean.getGiftname();
            giftIconUrl = bean.getFreeGiftUrl();
        } else if (TextUtils.equals(bean.getGiftType(), "")) {
            //鱼翅礼物,非免费礼物
            GiftBean giftBean = findGift(context, bean.getGfid());
            // A paid gift that cannot be found drops the whole message.
            if (giftBean == null) {
                return null;
            }
            giftName = giftBean.getName() == null ? "" : giftBean.getName();
            giftIconUrl = giftBean.getMimg();
        }
        String srcNickname = bean.getSrc_ncnm();//送礼物用户的昵称
        String userRg = bean.getRg();
        String userPg = bean.getPg();
        String userTitle = getRoleTitle(userRg, userPg);

        tv.douyu.model.bean.UserInfoBean userInfoBean = new tv.douyu.model.bean.UserInfoBean();
        userInfoBean.setUid(bean.getSid());
        userInfoBean.setLevel(bean.getLever());
        userInfoBean.setNickname(srcNickname);
        userInfoBean.setGt(bean.getGt());
        userInfoBean.setPg(userPg);
        userInfoBean.setRg(userRg);
        userInfoBean.setNobleLevel(bean.getNl());
        userInfoBean.setSahf(bean.getSahf());
        userInfoBean.setMsgType(3);
        userInfoBean.setCt(bean.getCt());
        userInfoBean.setAvatar(AvatarUrlManager.getInstance().getAvatarUrl(bean.getIc(), ""));
        builder.setUserInfo(userInfoBean);

        //超管以外显示头衔图标
        if (!TextUtils.equals(userTitle, "超管")) {
            builder.addRoleIcon(context, userInfoBean.getRg(), userInfoBean.getPg());
        }
        //贵族图标
        if (bean.isNoble()) {
            builder.addIcon(context, bean.getNl());
        }
        //酬勤
        appendRoleTag(bean.getBrid(), bean.getBnn(), bean.getBl(), builder);

        //用户等级图标
        builder.addLevel(context, bean.getLever());
        int nameColor = context.getResources().getColor(R.color.text_color_orange);
        //送礼物的用户昵称
        builder.addText(srcNickname, textSize, nameColor, new NickNameOnClickListener(builder));
        String content = " 赠送给主播 ";

        appendText(builder, content);
        builder.addText(giftName, textSize, resolveColor(R.color.text_color_orange));//礼物名称
        appendText(builder, " ");
        if (giftIconUrl != null) {
            builder.addGiftImage(context, giftIconUrl);//礼物图标
        }
        appendText(builder, " ");
        // A combo label appears only when the parsed hit count is above 1. For example, "5" adds
        // "5连击" and "1" adds nothing.
        if (NumberUtils.parseInt(bean.getHits()) > 1) {//送礼物连击数
            appendText(builder, bean.getHits() + "连击");
        }
        return builder;
    }

    //房间进入欢迎消息
    public DyChatBuilder buildRoomWelcomeChat(RoomWelcomeMsgBean bean) {
        // Builds a ticket-reward welcome. It shows only when an effect of type "2" matches a
        // cached reward whose text holds the nickname tag. Every other case returns null.
        if (bean == null)
            return null;
        DyChatBuilder builder = new DyChatBuilder();
        List<EffectBean> elList = bean.getEl();

        RewardBean ticketRewardBean = null;
        if (elList != null) {
            // The effect's eid is matched against reward ids. A match adds the reward's medal
            // image and stops the inner loop. The outer loop stops at the next type-"2" effect
            // once a reward is held.
            for (EffectBean effectBean : elList) {
                if (TextUtils.equals(effectBean.getEtp(), "2")) {
                    if (ticketRewardBean != null)
                        break;
                    List<RewardBean> rewardBeans = SoraApplication.getInstance().getRewardList();
                    for (RewardBean rewardBean : rewardBeans) {
                        if (TextUtils.equals(effectBean.getEid(), rewardBean.getId())) {
                            ticketRewardBean = rewardBean;
                            builder.addImageUrl(context, rewardBean.getM_medal_img());
                            break;
                        }
                    }
                }
            }
        }

        // With no match, a reward-list refresh is requested so that later welcomes can match. This
        // message is still dropped.
        if (ticketRewardBean == null)
            SoraApplication.getInstance().requestRewardList();

        if (ticketRewardBean != null) {
            String txt = ticketRewardBean.getTxt();
            // Rewards whose text lacks the nickname tag produce no message. The background
            // drawable depends on whether the style is 1.
            if (!TextUtils.isEmpty(txt) && txt.contains(context.getString(R.string.ticket_nickname_tag))) {
                int orangeColor = resolveColor(R.color.text_color_orange);
                Drawable bgDrawable = style == 1 ? context.getResources().getDrawable(
                        R.drawable.shape_ticket_welcome_effect_bg) : context.getResources().getDrawable(
                        R.drawable.shape_ticket_welcome_effect_port_bg);
                builder.setBackground(bgDrawable);

                // A "|" in the reward text becomes a line break. The text is split on the tag,
                // which String.split treats as a regex, and the nickname is inserted at the split.
                txt = txt.replace("|", "\n");
                String nn = bean.getNickName();
                String[] strs = txt.split(context.getString(R.string.ticket_nickname_tag));
                // A single part occurs when the tag ends the text, because split drops trailing
                // empty strings. For example, "welcome {tag}" gives the text and then the orange
                // nickname. "{tag} arrived" gives an empty first part, the nickname and "
                // arrived".
                if (strs.length == 1) {
                    String temp;
                    temp = strs[0];
                    appendText(builder, temp);
                    builder.addText(nn, textSize, orangeColor);
                } else {
                    appendText(builder, strs[0]);
                    builder.addText(nn, textSize, orangeColor);
                    appendText(builder, strs[1]);
                }
                return builder;
            }
        }

        return null;
    }

    //欢迎某某某用户
    public DyChatBuilder buildUserWelcomeChat(RoomWelcomeMsgBean danmukuBean) {
        // Welcome for a user entering the room. Nobles get an effect-driven banner; others get a
        // standard line. The level icon is chosen as in buildDanmuChat, from the anchor level or
        // the user rank.
        if (danmukuBean == null)
            return null;
        DyChatBuilder builder = new DyChatBuilder();
        UserInfoBean userInfo = danmukuBean.getUserInfo();
        tv.douyu.model.bean.UserInfoBean userInfoBean = new tv.douyu.model.bean.UserInfoBean();
        userInfoBean.setUid(userInfo.getUid());
        userInfoBean.setLevel(danmukuBean.getUserLever());
        userInfoBean.setNickname(danmukuBean.getNickName());
        userInfoBean.setGt(userInfo.getGt());
        userInfoBean.setPg(userInfo.getPg());
        userInfoBean.setRg(userInfo.getRg());
        userInfoBean.setNobleLevel(danmukuBean.getNl());
        userInfoBean.setSahf(userInfo.getSahf());
        userInfoBean.setMsgType(1);
        userInfoBean.setAvatar(AvatarUrlManager.getInstance().getAvatarUrl(userInfo.getIcon(), ""));
        String userTitle = getRoleTitle(userInfoBean.getRg(), userInfoBean.getPg());
        //用户等级（粉丝等级，主播等级）
        String level;
        if (TextUtils.equals(userTitle, "主播")) {//主播
            level = AnthorLevelManager.getInstance().getLevelIcon(danmukuBean.getOl());
        } else {
            level = RankInfoManager.getInstance(context).getLevelIcon(userInfoBean.getLevel());
        }
        userInfoBean.setUseLevelIcon(true);
        userInfoBean.setLevel(level);
        //设置用户信息
        builder.setUserInfo(userInfoBean);
        // A noble level above 0 takes the noble path. There, a missing welcome effect, or one
        // whose display type is not "2", drops the message.
        if (danmukuBean.getNl() != null && NumberUtils.parseInt(danmukuBean.getNl()) > 0) {
            //获取贵族进场特效

            WelcomeEffectBean effectBean = SoraApplication.getInstance().getWelcomeEffect(danmukuBean.getNl());
            NobleSymbolBean myDukeBean = NobleManager.getInstance().getNobleSymbol(danmukuBean.getNl());

            if (effectBean == null || !TextUtils.equals(effectBean.getDisplayType(), "2")) {
                return null;
            }
            // The gradient runs from the deep color to the light color. The light color falls back
            // to the deep color when empty. Outside style 1 the end fades to transparent. A parse
            // failure is logged and leaves no background.
            try {
                int bgDarkColor = Color.parseColor(effectBean.getBgDeepColor());
                int bgLightColor;
                if (TextUtils.isEmpty(effectBean.getBgLightColor())) {
                    bgLightColor = Color.parseColor(effectBean.getBgDeepColor());
                } else {
                    bgLightColor = Color.parseColor(effectBean.getBgLightColor());
                }
                int lightColor;
                if (style == 1) {
                    lightColor = bgLightColor;
                } else {
                    lightColor = Color.TRANSPARENT;
                }
                builder.setBackgroundGradient(new int[]{bgDarkColor, lightColor});
            } catch (Exception e) {
                MasterLog.f("pengleigang-", "msg: RoomWelcomeMsgBean parseColor error or addNetWork error");
            }

            String wlcmText = effectBean.getWlcmText1();//欢迎特效文案
            // The effect text is split on the welcome split tag. Part 0 goes between the welcome
            // image and the noble symbol, and part 1 follows the nickname.
            String[] text = wlcmText.split(context.getString(R.string.welcome_split_tag));
            //第一个图片
            builder.addNetworkImage(context, effectBean.getWlcmPic(), DisPlayUtil.getScreenWidth(context) / 2f);

            String content;
            // Split returns no parts only when the text consists entirely of separators. In that
            // case a lone space is added in place of part 0.
            if (text.length > 0) {
                content = text[0];
            } else {
                content = "";
            }
            //设置第一个字符串
            int textFirstColor;
            // The first text uses the effect's text color when one is set, and otherwise the
            // default text color.
            if (TextUtils.isEmpty(effectBean.getWlcmText1Color())) {
                textFirstColor = textColor;
            } else {
                textFirstColor = Color.parseColor(effectBean.getWlcmText1Color());
            }
            builder.addText(text.length > 0 ? " " + content + " " : " ", textSize, textFirstColor);

            //第二个图片
            if (myDukeBean != null) {
                builder.addNetworkImage(context, myDukeBean.getSymbolPic1(), DisPlayUtil.getScreenWidth(context) / 3.5f);
            }
            builder.addImageUrl(context, level);
            // The nickname and the trailing text share one try block, so a bad color string is
            // logged and the elements after it are left out.
            try {
                builder.addText(danmukuBean.getNickName(), textSize, Color.parseColor(effectBean.getNickNameColor()),
                        new NickNameOnClickListener(builder));
                String contentTemp;
                if (text.length > 0) {
                    contentTemp = text[1];
                } else {
                    contentTemp = "";
                }
                builder.addText(contentTemp, textSize, Color.parseColor(effectBean.getWlcmText1Color()));
            } catch (Exception e) {
                MasterLog.f("pengleigang-", "msg: parseColor error or addText error");
            }
        } else {//普通用户
            // Standard welcome: a rank-based welcome icon, "欢迎 ", title, effect badges, level
            // image, orange clickable nickname, then "来到本直播间".
            builder.addIcon(context, RankInfoManager.getInstance(context).getWelcomeIcon(danmukuBean.getUserLever()));
            String pre = "欢迎 ";
            appendText(builder, pre);
            //头衔
            builder.addTitle(context, danmukuBean.getUserTitle());
            //粉丝牌
            builder.addEffects(context, danmukuBean.getEl());
            //等级
            builder.addImageUrl(context, level);
            int nameColor = context.getResources().getColor(R.color.text_color_orange);

            builder.addText(danmukuBean.getNickName(), textSize, nameColor, new NickNameOnClickListener(builder));
            String text = " 来到本直播间";
            appendText(builder, text);

        }
        return builder;
    }

    //房间分享通知
    public DyChatBuilder buildShareRoomChat(ShareRoomResBean shareRoomResBean) {
        // Room-share notice. The sharer's name is plain text because no user info is set. Null
        // input yields null.
        if (shareRoomResBean == null)
            return null;
        DyChatBuilder builder = new DyChatBuilder();
        //分享者昵称
        appendText(builder, shareRoomResBean.getNickname());

        int exp = NumberUtils.parseInt(shareRoomResBean.getExp());

        //分享本房间
        builder.addText(context.getString(R.string.chat_msg_share_room), textSize,
                resolveColor(R.color.text_color_orange));

        // The experience suffix appears only for a positive value. For example, exp "10" appends
        // ",获取了" and then "10经验!" in orange.
        if (exp > 0) {
            appendText(builder, ",获取了");
            //10经验！
            builder.addText(exp + "经验!", textSize, resolveColor(R.color.text_color_orange));
        }
        return builder;
    }


    //抓鱼箱
    public DyChatBuilder buildGrabBoxChat(GrabBoxBean bean) {
        // Fish-box claim: the claimer, the giver and the count, with each value in orange. Null
        // input yields null.
        if (bean == null)
            return null;
        String dnk = bean.getDnk();
        String snk = bean.getSnk();
        String sl = bean.getSl();
        DyChatBuilder builder = new DyChatBuilder();
        //鱼箱图标
        builder.addImage(context, R.drawable.icon_collect_fish);

        //捕鱼玩家的昵称
        builder.addText(dnk, textSize, resolveColor(R.color.text_color_orange));
        String temp = " 领取了 ";
        appendText(builder, temp);

        //赠送玩家的昵称
        builder.addText(snk, textSize, resolveColor(R.color.text_color_orange));
        //派送的 20 个鱼丸！
        temp = " 派送的 ";
        appendText(builder, temp);

        //派送的鱼丸个数
        builder.addText(sl, textSize, resolveColor(R.color.text_color_orange));
        temp = " 个鱼丸！";
        appendText(builder, temp);
        return builder;
    }


    //弹幕抓鱼箱
    public DyChatBuilder buildGrabBoxDanmuChat(GrabBoxDanmuBean bean) {
        // Same layout as buildGrabBoxChat, but the count is cnt and the item name comes from pnm
        // instead of fixed fish balls.
        if (bean == null)
            return null;

        String dnk = bean.getDnk();
        String snk = bean.getSnk();
        String cnt = bean.getCnt();
        DyChatBuilder builder = new DyChatBuilder();
        //鱼箱图标
        builder.addImage(context, R.drawable.icon_collect_fish);

        //捕鱼玩家的昵称
        builder.addText(dnk, textSize, resolveColor(R.color.text_color_orange));
        String temp = " 领取了 ";
        appendText(builder, temp);

        //赠送玩家的昵称
        builder.addText(snk, textSize, resolveColor(R.color.text_color_orange));
        temp = " 派送的 ";
        appendText(builder, temp);

        //派送的个数
        builder.addText(cnt, textSize, resolveColor(R.color.text_color_orange));
        temp = " 个" + bean.getPnm() + "！";
        appendText(builder, temp);
        return builder;
    }

    //点赞
    public DyChatBuilder buildStreamerLikeChat(tv.douyu.model.bean.UserInfoBean userInfoBean) {
        // Like notice for a caller-supplied user. It follows the same super-admin rule as danmu
        // and colors the name orange when it is the current user's own nickname. The builder keeps
        // the passed bean itself.
        if (userInfoBean == null)
            return null;
        DyChatBuilder builder = new DyChatBuilder();
        builder.setUserInfo(userInfoBean);
        String nickname = userInfoBean.getNickname();
        String userTitle = getRoleTitle(userInfoBean.getRg(), userInfoBean.getPg());
        //头衔
        if (TextUtils.equals(userTitle, "超管")) {//超管
            if (userInfoBean.isSuperAdminVisible()) {
                builder.addRoleIcon(context, userInfoBean.getRg(), userInfoBean.getPg());
            }
        } else {//其余
            //头衔图标
            builder.addRoleIcon(context, userInfoBean.getRg(), userInfoBean.getPg());
        }

        //头衔
        builder.addTitle(context, userInfoBean.getTitle());
        //等级
        builder.addLevel(context, userInfoBean.getLevel());
        int nameColor = Color.parseColor("#2b92ff");
        if (UserInfoManger.getInstance().isCurrentNickname(nickname)) {
            nameColor = resolveColor(R.color.text_color_orange);
        }
        builder.addText(nickname, textSize, nameColor, new NickNameOnClickListener(builder));

        String temp = " 给主播点了赞";
        builder.addText(temp, textSize, resolveColor(R.color.text_color_orange));
        return builder;
    }

    //点赞 某某某给你点了赞
    public DyChatBuilder buildLikeYouChat(UserInfoBean danmukuBean) {
        // A like aimed at the viewer. The level badge is followed by one non-clickable text that
        // joins a leading space, the nickname and the phrase.
        if (danmukuBean == null)
            return null;
        String nickname = " " + danmukuBean.getNickName();
        DyChatBuilder builder = new DyChatBuilder();
        //等级图标
        builder.addLevel(context, danmukuBean.getLevel());
        //用户名
        builder.addText(nickname + "给你点了赞", textSize,
                resolveColor(R.color.danmu_audience_name));
        return builder;
    }

    //系统提示
    public DyChatBuilder buildBlackResChat(BlackResBean danmukuBean) {
        // Ban notice for the banned user. When the current user performed the ban (sid), a toast
        // confirms it as well.
        if (danmukuBean == null)
            return null;
        DyChatBuilder builder = new DyChatBuilder();
        tv.douyu.model.bean.UserInfoBean userInfoBean = new tv.douyu.model.bean.UserInfoBean();
        userInfoBean.setUid(danmukuBean.getdUid());
        userInfoBean.setLevel(danmukuBean.getLevel());
        userInfoBean.setNickname(danmukuBean.getDnic());
        userInfoBean.setGt(danmukuBean.getGt());
        userInfoBean.setPg(danmukuBean.getPg());
        userInfoBean.setRg(danmukuBean.getRg());
        userInfoBean.setMsgType(8);
        userInfoBean.setAvatar(AvatarUrlManager.getInstance().getAvatarUrl(danmukuBean.getIcon(), ""));
        builder.setUserInfo(userInfoBean);
        if (UserInfoManger.getInstance().isCurrentUid(danmukuBean.getSid()))
            ToastUtils.show("成功禁言用户【" + userInfoBean.getNickname() +"】");


        //操作者角色
        String otype = danmukuBean.getOtype();
        //操作者用户名
        String onic = danmukuBean.getSnic();
        // Only type "1" (room admin) names the operator. For example, onic "X" gives "被房管(X)禁言".
        // Types 0, 2 and 3 give "被禁言". Any other value is inserted unchanged.
        if (TextUtils.equals(otype, "0")) {//未知
            otype = "";
        } else if (TextUtils.equals(otype, "1")) {//房管
            otype = "房管(" + onic + ")";
        } else if (TextUtils.equals(otype, "2")) {//主播
            otype = "";
        } else if (TextUtils.equals(otype, "3")) {//超管
            otype = "";
        }

        //被操作的用户名
        String dnic = danmukuBean.getDnic();
        //操作描述
        String optaction = "被" + otype + "禁言";

        //系统提示
        builder.addText("系统提示：", textSize, resolveColor(R.color.text_color_orange));

        //用户名
        appendNickName(builder, dnic);

        //操作描述
        builder.addText(optaction, textSize, resolveColor(R.color.text_color_orange));
        return builder;
    }

    //系统提示 -> 贵族用户 防御了xxx的禁言
    public DyChatBuilder buildProtectDukeBlackChat(ProtectDukeBlackEvent event) {
        // Notice that a noble resisted a ban. It reads the ban data from the event and maps the
        // operator type the same way as buildBlackResChat. A null ban payload yields null.
        BlackResBean danmukuBean = event.getBlackRes();
        if (danmukuBean == null)
            return null;
        DyChatBuilder builder = new DyChatBuilder();
        tv.douyu.model.bean.UserInfoBean userInfoBean = new tv.douyu.model.bean.UserInfoBean();
        userInfoBean.setUid(danmukuBean.getdUid());
        userInfoBean.setLevel(danmukuBean.getLevel());
        userInfoBean.setNickname(danmukuBean.getDnic());
        userInfoBean.setGt(danmukuBean.getGt());
        userInfoBean.setPg(danmukuBean.getPg());
        userInfoBean.setRg(danmukuBean.getRg());
        userInfoBean.setMsgType(8);
        userInfoBean.setAvatar(AvatarUrlManager.getInstance().getAvatarUrl(danmukuBean.getIcon(), ""));
        builder.setUserInfo(userInfoBean);


        //操作者角色
        String otype = danmukuBean.getOtype();
        //操作者用户名
        String onic = danmukuBean.getSnic();
        if (TextUtils.equals(otype, "0")) {//未知
            otype = "";
        } else if (TextUtils.equals(otype, "1")) {//房管
            otype = "房管(" + onic + ")";
        } else if (TextUtils.equals(otype, "2")) {//主播
            otype = "";
        } else if (TextUtils.equals(otype, "3")) {//超管
            otype = "";
        }

        // Only the operator who tried the ban sees the toast. Everyone else sees just the chat
        // line.
        if (UserInfoManger.getInstance().isCurrentUid(danmukuBean.getSid())){

            ToastUtils.show("贵族用户不能禁言");
        }

        //被操作的用户名
        String dnic = danmukuBean.getDnic();

        int orangeColor = resolveColor(R.color.text_color_orange);
        String text = "系统提示：贵族用户 ";
        builder.addText(text, textSize, orangeColor);

        appendNickName(builder, dnic);
        //操作描述
        builder.addText(" 防御了 " + otype + " 的禁言", textSize, resolveColor(R.color.text_color_orange));

        // A separate bean with click type 1 makes the trailing link post the buy-noble event, not
        // a user-info event. No uid is needed.
        tv.douyu.model.bean.UserInfoBean clickUserInfoBean = new tv.douyu.model.bean.UserInfoBean();
        clickUserInfoBean.setClickType(1);
        text = "，购买贵族防御禁言";
        builder.addText(text, textSize, resolveColor(R.color.text_color_blue), new NickNameOnClickListener(clickUserInfoBean));
        return builder;
    }

    //连麦
    public DyChatBuilder buildLinkMicChat(LinkMicBroadcastEvent event) {
        // Link-mic start and stop notice. The nickname and level are read inside a try, so any
        // failure along the chain leaves the nickname empty and the message is dropped.
        boolean nobleUser = false;
        String nn = "";
        try {
            nn = event.getBroadcastBean().getUinfo().getNn();
            String lv = event.getBroadcastBean().getUinfo().getLv();
            // A parsed lv above 0 marks the partner as a noble, which inserts 贵族 after the name.
            if (NumberUtils.parseInt(lv) > 0) {
                nobleUser = true;
            }
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(nn))
            return null;

        DyChatBuilder builder = new DyChatBuilder();
        int color = resolveColor(R.color.text_color_orange);
        String text;
        if (event.isEnabled()) {
            text = "主播马上要与" + nn + (nobleUser ? "贵族" : "") + "连麦";
        } else {
            text = "主播已与" + nn + (nobleUser ? "贵族" : "") + "断开连麦";
        }
        builder.addText(text, textSize, color);
        return builder;
    }

    //仅仅是显示文字
    public DyChatBuilder buildTextChat(String text, int color) {
        // Single text element in the caller's color at this helper's size. No user info is set, so
        // nothing in it is clickable.
        DyChatBuilder builder = new DyChatBuilder();
        builder.addText(text, textSize, color);
        return builder;
    }


    /**
     * Fan-level-up broadcast: "恭喜", fans badge, orange nickname, then the new fan level in orange.
     * The badge is skipped when its name or level is empty.
     */
    public DyChatBuilder buildBlabChat(BlabBean blabBean) {
        DyChatBuilder builder = new DyChatBuilder();
        builder.addText("恭喜", textSize, textColor);
        appendRoleTag(blabBean.getRid(), blabBean.getBnn(), blabBean.getBl(), builder);
        builder.addText(blabBean.getNn() + " ", textSize,
                resolveColor(R.color.text_color_orange));
        builder.addText("粉丝等级升至", textSize, textColor);
        builder.addText(blabBean.getBl() + "级", textSize,
                resolveColor(R.color.text_color_orange));
        builder.addText(",主播更爱你咯", textSize, textColor);
        return builder;
    }

    /**
     * Moment-preview share notice: orange nickname, share text, then the video label in orange.
     */
    public DyChatBuilder buildMomentPrevChat(MomentPrevMsg momentPrevMsg) {
        DyChatBuilder builder = new DyChatBuilder();
        builder.addText(momentPrevMsg.getNickname() + " ", textSize,
                resolveColor(R.color.text_color_orange));
        builder.addText(context.getString(R.string.moment_prev_share), textSize, textColor);
        builder.addText(context.getString(R.string.moment_prev_video), textSize,
                resolveColor(R.color.text_color_orange));
        return builder;
    }

    /**
     * Gift-of-thanks message. isSKF switches text colors to dark gray and skips both images;
     * otherwise the text is white. Any exception in the body returns null rather than a partial
     * message.
     */
    public DyChatBuilder buildDeserveChat(DeserveBean deserveBean, boolean isSKF) {
        DyChatBuilder builder = new DyChatBuilder();
        try {

            if (!isSKF) {
                String level = deserveBean.getLevel();
                // The rank bitmap for the level becomes a 24x12dp thumbnail, cropped to fit by
                // ThumbnailUtils, and is used only when both the level and the bitmap exist.
                Bitmap rankInfo = com.dy.live.common.RankInfoManager.getLevelBitmap(level);
                if (!TextUtils.isEmpty(level) && rankInfo != null) {
                    rankInfo = ThumbnailUtils.extractThumbnail(rankInfo,
                            (int) UIUtils.dip2px(SoraApplication.getInstance(), 24),
                            (int) UIUtils.dip2px(SoraApplication.getInstance(), 12));
                    BitmapDrawable bitMap = new BitmapDrawable(context.getResources(), rankInfo);
                    builder.addDrawable(context, bitMap);
                }
            }

            String userName = deserveBean.getUserInfo().getNickName();

            if (!TextUtils.isEmpty(userName)) {
                builder.addText(userName + " ", textSize, Color.parseColor("#2b94ff"));
            }

            builder.addText("赠送给主播 ", textSize, Color.parseColor(isSKF ? "#333333" : "#ffffff"));

            String consumerName = deserveBean.getDeserveName();

            if (!TextUtils.isEmpty(consumerName)) {
                builder.addText(consumerName + " ", textSize, Color.parseColor("#FF6347"));
            }

            if (!isSKF) {
                String grade = deserveBean.getLev();
                int giftId = 0;
                // Grade "1", "2" or "3" maps to gift id 10001, 10002 or 10003. Any other grade
                // leaves id 0, which is looked up as "0".
                switch (grade) {
                    case "1":
                        giftId = 10001;
                        break;
                    case "2":
                        giftId = 10002;
                        break;
                    case "3":
                        giftId = 10003;
                        break;
                }
                Bitmap bitMap = GiftInfoManager.getInstance().getGiftBitmap(String.valueOf(giftId));
                if (bitMap != null) {
                    bitMap = ThumbnailUtils.extractThumbnail(bitMap,
                            (int) UIUtils.dip2px(SoraApplication.getInstance(), 18),
                            (int) UIUtils.dip2px(SoraApplication.getInstance(), 18));
                    builder.addDrawable(context, new BitmapDrawable(context.getResources(), bitMap));
                }
            }


            String hitsStr = deserveBean.getHits();
            // Anything other than "1" gets a combo suffix. For example, "3" shows "3连击 ".
            if (!TextUtils.equals(hitsStr, "1")) {
                hitsStr += "连击";
                if (!TextUtils.isEmpty(hitsStr)) {
                    builder.addText(hitsStr + " ", textSize, Color.parseColor(isSKF ? "#333333" : "#ffffff"));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return builder;
    }

    //6元首充广播
    public DyChatBuilder buildFirstRechargeChat(AdornFirstRecharge6Event firstRecharge6Event) {
        // Six-yuan first-recharge broadcast. It shows the header-colored name, the body text in a
        // style-based color, and a "首充奖励" reward label.
        DyChatBuilder builder = new DyChatBuilder();
        //小图
        builder.addImage(context, R.drawable.first_6_rmb_broadcast);
        // Style 1 uses the item text color. Other styles use white from the bridge module's
        // resources.
        int mColor = resolveColor(style == 1 ? R.color.text_item : com.evmeto.bridge.R.color.white);
        String temp = " 恭喜 ";
        builder.addText(temp, textSize, mColor);

        //用户名称
        builder.addText(firstRecharge6Event.broadcastBean.getNn(), textSize,
                resolveColor(R.color.main_header));

        temp = " 将第一次充值献给了本房间主播，并获得了 ";
        builder.addText(temp, textSize, mColor);
        //奖励 - 首充奖励
        Drawable bgDrawable = style == 1 ? context.getResources().
                getDrawable(R.drawable.first_6rmb_recharge_danmu_effect_bg) : context.getResources().
                getDrawable(R.drawable.shape_ticket_welcome_effect_port_bg);

        builder.setBackground(bgDrawable);
        //富文本首充奖励
        if (style == 1) {
            TextDrawableElement element = new TextDrawableElement();
            element.setText("首充奖励");
            element.setTextColor(resolveColor(R.color.main_header));
            element.setTextSize(textSize);
            element.setBackground(context.getResources().getDrawable(
                    R.drawable.first_6rmb_recharge_part_bg));
            builder.addElement(element);
        } else {
            builder.addText("首充奖励", textSize, resolveColor(R.color.main_header));
        }
        return builder;
    }

    //截图分享
    public DyChatBuilder buildScreenShotChat(ScreenShotShareBean screenShotShareBean) {
        // Screenshot-share notice: a level badge, then the share text. Null input yields null.
        if (screenShotShareBean == null)
            return null;
        DyChatBuilder builder = new DyChatBuilder();
        //等级图标
        builder.addLevel(context, screenShotShareBean.getUserLevel());
        builder.addText(screenShotShareBean.getShare(), textSize, resolveColor(R.color.fc_09));
        return builder;
    }

    /**
     * Lottery-start broadcast, built only for pb 32; any other value returns null.
     */
    public DyChatBuilder buildLotteryChat(int pb) {
        //仅在类型为32时展示广播
        if (pb == 32) {
            DyChatBuilder builder = new DyChatBuilder();
            //图标
            builder.addImage(context, R.drawable.user_lotteryadv);
            String playname = "";
            // The anchor nickname comes from the current room info. It stays empty when there is
            // no room info or no nickname.
            if (RoomInfoManager.getInstance().getRoomInfo() != null
                    && !TextUtils.isEmpty(RoomInfoManager.getInstance().getRoomInfo().getNickname())) {
                playname = RoomInfoManager.getInstance().getRoomInfo().getNickname();
            }
            //为了回馈广大水友，
            String des = "为了回馈广大水友，";
            builder.addText(des, textSize, textColor);
            //主播的昵称
            builder.addText(playname, textSize, resolveColor(R.color.text_color_orange));
            //发起抽奖活动快来参加啦！
            des = "发起抽奖活动快来参加啦！";
            builder.addText(des, textSize, textColor);
            return builder;
        }
        return null;
    }

    /**
     * Delegates to buildLotteryEndChat unchanged.
     */
    public DyChatBuilder buildLotteryEndMessage(LotteryEndBean lotteryEndBean) {
        return buildLotteryEndChat(lotteryEndBean);
    }

    /**
     * Lottery result: winners and prize, or a no-participants line when the winner list is null or
     * empty. Null input yields null.
     */
    public DyChatBuilder buildLotteryEndChat(LotteryEndBean lotteryEndBean) {
        if (lotteryEndBean == null) {
            return null;
        }
        DyChatBuilder builder = new DyChatBuilder();
        //图标
        builder.addImage(context, R.drawable.user_lotteryadv);

        if (lotteryEndBean.getUserlist() != null && lotteryEndBean.getUserlist().size() > 0) {
            //恭喜获奖的人
            String des = "恭喜 ";
            builder.addText(des, textSize, textColor);
            for (int i = 0; i < lotteryEndBean.getUserlist().size(); i++) {
                builder.addText(lotteryEndBean.getUserlist().get(i).getNickname(), textSize,
                        resolveColor(R.color.text_color_orange));
                // A separator follows every name except the last. For example, three winners A, B
                // and C give "A、B、C".
                if (i != lotteryEndBean.getUserlist().size() - 1) {
                    builder.addText("、", textSize, textColor);
                }
            }
            //获得
            des = " 获得";
            builder.addText(des, textSize, textColor);
            //奖品名称
            if (!TextUtils.isEmpty(lotteryEndBean.getPrize_name())) {
                builder.addText(lotteryEndBean.getPrize_name() + "！", textSize, textColor);
            }

        } else {
            String notPeople = "没有一个人参与抽奖〒▽〒";
            builder.addText(notPeople, textSize, textColor);
        }
        return builder;
    }

    /**
     * Looks up a color resource through the host context.
     */
    private int resolveColor(int colorResId) {
        return context.getResources().getColor(colorResId);
    }

    private void appendNickName(DyChatBuilder chatBuilder, String text) {
        // The listener reads the builder's user info now, so setUserInfo must have been called
        // earlier for the nickname to be clickable.
        chatBuilder.addText(text, textSize, resolveColor(R.color.text_color_orange), new NickNameOnClickListener(chatBuilder));
    }

    private void appendText(DyChatBuilder chatBuilder, String text) {
        // Plain text at the default size and color.
        chatBuilder.addText(text, textSize, textColor);
    }

    /**
     * Where the gift comes from depends on the host activity. Both player activities use their
     * gift manager's map, and DanmuActivity uses GiftInfoManager. Any other context, or an
     * exception, gives null.
     */
    private GiftBean findGift(Context context, String id) {
        try {
            if (context instanceof PlayerActivity) {
                return ((PlayerActivity) context).giftManager.getGiftMap().get(id);
            } else if (context instanceof MobilePlayerActivity) {
                return ((MobilePlayerActivity) context).giftManager.getGiftMap().get(id);
            } else if (context instanceof DanmuActivity) {
                return GiftInfoManager.getInstance().getGift(id);

            }
        } catch (Exception ex) {
            MasterLog.f("pengleigang-", "findGiftBygiftId error:");
        }
        return null;
    }

    //将文字解析成表情图片加入dychatbuilder
    private void appendEmoticons(DyChatBuilder builder, String text, int color) {
        // Matches "[emot:" plus letters and digits plus "]". Only tokens starting with "[emot:dy"
        // become face images.
        String pattern = "(\\[emot:)[a-zA-Z0-9]*(\\])";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(text);
        // end is the index just after the last face added. For example, "hi[emot:dy01]yo" gives
        // "hi", a face, then "yo".
        int end = 0;
        while (m.find()) {
            String face = m.group();
            int s = m.start();
            int e = m.end();
            try {
                //如果是斗鱼表情
                if (!TextUtils.isEmpty(face) && face.startsWith("[emot:dy") && face.endsWith("]")) {
                    // Strips "[emot:" and the closing bracket to get the face key.
                    String faceContent = face.substring("[emot:".length(), face.length() - 1);
                    Bitmap bitmap = FileUtil.getFaceBitmap(faceContent, 0);
                    // An unresolved face stays in the text and becomes part of the next text run.
                    if (bitmap == null) {
                        continue;
                    }
                    Drawable drawable = FileUtil.bitmapToDrawable(bitmap);
                    if (drawable != null) {
                        // Plain text between the previous face and this one is flushed only when
                        // there is some, so faces next to each other add no empty text.
                        if (s > end) {
                            builder.addText(text.substring(end, s), textSize, color);
                        }
                        builder.addFace(context, drawable);
                        end = e;
                    }
                }
            } catch (Exception ex) {
                MasterLog.f("pengleigang-", "loadFaceIcon error");
            }
        }
        // Whatever follows the last face is added as text. When no face was resolved, this is the
        // whole content.
        if (end < text.length()) {
            builder.addText(text.substring(end, text.length()), textSize, color);
        }
    }

    /**
     * 相应的角色
     */
    private void appendRoleTag(String brid, String bnn, String bl, DyChatBuilder builder) {
        // The badge requires both a name and a level. The room id may be empty.
        if (TextUtils.isEmpty(bnn) || TextUtils.isEmpty(bl)) {
            return;
        }
        builder.addFansBadge(context, brid, bnn, bl);
    }

    /**
     * Returns the drawable named "icon_fans_" plus the level from the app package. Android gives 0
     * when no such resource exists, and this method also returns 0 for a null context.
     */
    private int getFansIconResId(Context context, String level) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier("icon_fans_" + level,
                "drawable", context.getPackageName());
    }

    /**
     * 判断是否是播放页
     */
    private boolean isPlayerScreen() {
        // True only for the two player activities. Other hosts get the "you" wording in the anchor
        // broadcasts.
        if (context instanceof PlayerActivity || context instanceof MobilePlayerActivity) {
            return true;
        }
        return false;
    }

    /**
     * 获取用户头衔
     */
    private String getRoleTitle(String data2, String data1) {
        // Every call site passes rg first and pg second. rg "2" or "4" gives 房管 and "5" gives 主播.
        // pg "5" then overrides everything with 超管, and anything else gives "".
        String roleTitle = "";
        if ("2".equals(data2)) {
            roleTitle = "房管";
        } else if ("4".equals(data2)) {
            roleTitle = "房管";
        } else if ("5".equals(data2)) {
            roleTitle = "主播";
        }
        if ("5".equals(data1)) {
            roleTitle = "超管";
        }
        return roleTitle;
    }

    /**
     * Click handler for chat elements. It holds one user info, fixed when it is created.
     */
    private class NickNameOnClickListener implements OnClickListener {
        private tv.douyu.model.bean.UserInfoBean userInfo = null;

        public NickNameOnClickListener(tv.douyu.model.bean.UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public NickNameOnClickListener(DyChatBuilder builder) {
            // The builder's user info is read once here. A builder with no user info yet, or a
            // null builder, gives a listener that ignores clicks.
            this.userInfo = builder == null ? null : builder.getUserInfo();
        }

        @Override
        public void onElementClick(ChatElement chatElement) {
            // Click type 1 posts the buy-noble event 22. Any other type posts the user-info event,
            // but only when a uid is present.
            if (null != userInfo) {
                if (userInfo.getClickType() == 1) {
                    //购买贵族防御禁言
                    EventBus.getDefault().post(new BaseEvent(22));
                } else {
                    if (!TextUtils.isEmpty(userInfo.getUid()))
                        EventBus.getDefault().post(new AllUserInfoEvent(userInfo));
                }
            }
        }
    }
}
