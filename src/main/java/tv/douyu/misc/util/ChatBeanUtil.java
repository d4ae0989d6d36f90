/*
 * Turns parsed chat-server messages into styled spannable lines for the chat list: plain system
 * lines, rank-up and gift-title broadcasts, normal and noble danmaku, praise lines, gift
 * broadcasts and room welcomes. It also supplies a background drawable for highlighted danmaku.
 * Each builder creates an empty SpannableStringBuilder and wraps it in a ChatBean or
 * BroadcastInfo. It then builds the line by mixing helper calls on the wrapper with direct appends
 * and setSpan calls on the builder. Styling reads shared app state on every call: the reward list
 * and welcome effects held by SoraApplication, and the noble, fans-medal, medal, rank, gift and
 * user managers.
 */
package tv.douyu.misc.util;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.dy.live.activity.DanmuActivity;
import com.dy.live.activity.DanmuHelperActivity;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.RankInfoManager;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.MedalInfoManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.BroadcastInfo;
import tv.douyu.model.bean.ChatBean;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.model.bean.RewardBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.model.bean.WelcomeEffectBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.MyImageSpan;

/**
 * 聊天、弹幕相关bean生成工具类
 * 
 */
public class ChatBeanUtil {
	/**
	 * Tag for the step-by-step logs that buildDeserveChat writes after each piece it appends.
	 */
	private static final String LOG_TAG = "ZC_ChatBeanUtil";

	/**
	 * 构建 系统消息
	 */
	public static ChatBean buildSystemChat(String text) {
		// Every system message uses this one resource color; the result is whatever
		// buildColoredChat builds.
		int color = com.dy.live.utils.CommonUtils.getColorById(R.color.danmu_system);
		return buildColoredChat(text, color);
	}

	/**
	 * 构建 单色显示的消息
	 */
	public static ChatBean buildColoredChat(String text, int color) {
		SpannableStringBuilder strSp = new SpannableStringBuilder(text);
		ChatBean bean = new ChatBean(strSp);
		// One foreground span covers the whole text, from 0 to its length; an empty text gets no
		// span, and the bean still wraps the empty builder.
		if (!TextUtils.isEmpty(text)) {
			ForegroundColorSpan colorSp = new ForegroundColorSpan(color);
			strSp.setSpan(colorSp, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return bean;
	}

	/**
	 * 构建 排名广播的显示内容
	 */
	public static BroadcastInfo buildRankUpBroadcast(Context con, RankUpBean bean) {
		// msg and text share one builder. Plain appends on text and helper appends on msg
		// interleave, so their order is the display order.
		SpannableStringBuilder text = new SpannableStringBuilder();
		BroadcastInfo msg = new BroadcastInfo(text);
		msg.appendImageResource(con, "  ", R.drawable.up_icon);
		msg.appendColoredText(bean.getNk(), con.getResources().getColor(R.color.text_color_orange));
		text.append(String.format(con.getString(R.string.chat_msg_list_up_to), bean.getTypeName()));
		// The rank number is wrapped as "第N名"; for example rn "3" shows "第3名" in orange, followed
		// by "!".
		msg.appendColoredText("第" + bean.getRn() + "名", con.getResources().getColor(R.color.text_color_orange));
		text.append("!");
		return msg;
	}

	/**
	 * Overload kept next to buildRankUpBroadcast; it only delegates, so both names give the same
	 * line.
	 */
	public static BroadcastInfo createChatBean(Context con, RankUpBean bean) {
		return buildRankUpBroadcast(con, bean);
	}

	/**
	 * Delegates to buildGiftTitleBroadcast, so both names give the same line.
	 */
	public static BroadcastInfo createChatBean(Context con, GiftTitleBean bean) {
		return buildGiftTitleBroadcast(con, bean);
	}

	/**
	 * 构建 礼物排名变化 显示内容
	 */
	public static BroadcastInfo buildGiftTitleBroadcast(Context con, GiftTitleBean bean) {
		// The medal key gt drives all three lookups: the badge, the score shown as "<score>鱼翅" and
		// the room title name. The line reads badge, nickname, " 今天赠送礼物超过", score, ",获得房间", title,
		// "称号!".
		String medal = bean.getGt();
		SpannableStringBuilder text = new SpannableStringBuilder();
		BroadcastInfo msg = new BroadcastInfo(text);
		msg.appendMedalDefault(con, bean.getGt());
		msg.appendColoredText(bean.getUnn(), con.getResources().getColor(R.color.text_color_orange));
		text.append(" 今天赠送礼物超过");
		msg.appendColoredText(MedalInfoManager.getInstance(con).getMedalScore(medal) + "鱼翅", con.getResources().getColor(R.color.text_color_orange));
		text.append(",获得房间");
		msg.appendColoredText(MedalInfoManager.getInstance(con).getMedalName(medal), con.getResources().getColor(R.color.text_color_orange));
		text.append("称号!");
		return msg;
	}

	/**
	 * 构造 贵族弹幕 显示内容
	 */
	public static ChatBean buildNobleDanmakuChat(Context con, DanmukuBean bean, boolean bWhiteBg, boolean isFullScreen) {
		// Only a null bean is rejected here; getUserInfo() must also be non-null, because the next
		// lines read rg and pg from it.
		if (bean == null) {
			return null;
		}

		String nickname = bean.getNickName();
		String rg = bean.getUserInfo().getRg();
		String pg = bean.getUserInfo().getPg();

		// Black on a white background, white otherwise. danmuColor is compared with this default
		// further down, to tell whether the message carries its own color.
		int defaultColor = bWhiteBg ? Color.BLACK : Color.WHITE;
		int danmuColor = bean.getColor(defaultColor);
		int nameColor;
		boolean isSpecialEffect = false;

		SpannableStringBuilder text = new SpannableStringBuilder();
		ChatBean chatBean = new ChatBean(text);

		// 根据弹幕的等级弹出对应的弹幕样式
		if (bean.isNobleDanma()) {
			// The noble flag and the noble background color are set before any content is
			// appended.
			chatBean.setSilenced(true);
			chatBean.setRankIndex(con.getResources().getColor(R.color.bg_noble_danmu));
		}
		chatBean.setEmotEnabled(true);
		// 认证标志
		chatBean.appendTitleBadge(con, rg, pg);
		chatBean.setStarred(bean.isNobleDanma());

		chatBean.setBanned(bean.isFansDanmu());
		// 该用户是否是贵族
		boolean isNoble = bean.isNoble();
		chatBean.setHighlighted(isNoble);
		if (isNoble) {
			// The symbol is looked up by noble level nl; when no symbol exists no icon is added
			// and the rest of the line is still built. The icon is scaled to a third-and-a-half of
			// the display scale.
			NobleSymbolBean nbSymbolBean = NobleManager.getInstance().getSymbolBean(bean.getNl());
			if (nbSymbolBean != null) {
				String nb_symbol = nbSymbolBean.getSymbolPic1();
				chatBean.appendPictureWithType("  ", R.drawable.icon_noble_no_symbol, nb_symbol, DisPlayUtil.getDisplayScale(con) / 3.5f);
			}

		}
		// 弹幕用户等级（勋章）
		chatBean.appendMedalDefault(con, bean.getUserTitle());
		// 是否具有特效
		if (bean.getEl() != null) {
			// A "1500000004" entry only marks the name for red. Entries whose etp is "1" add one
			// picture per reward-list entry with the same id. A null reward list breaks out of the
			// whole scan, so entries after that point are not checked for the special id.
			for (EffectBean item : bean.getEl()) {
				if ("1500000004".equals(item.getEid())) {
					if (!isSpecialEffect) {
						isSpecialEffect = true;
					}
				}
				if (!TextUtils.equals(item.getEtp(), "1")) {
					continue;
				}
				if (SoraApplication.getInstance().getRewardList() == null) {
					break;
				}
				for (RewardBean rewardBean : SoraApplication.getInstance().getRewardList()) {
					if (TextUtils.equals(item.getEid(), rewardBean.getId())) {
						chatBean.appendPicture("  ", rewardBean.getM_medal_img(), DisPlayUtil.getDisplayScale(con) / 2.0f);
					}
				}
			}
		}

		// 生成用户相关的信息
		UserInfoBean userBean = new UserInfoBean();
		userBean.setExtraP(bean.getNl());// 用户贵族等级key-value
		userBean.setContent(bean.getContent());
		userBean.copyFrom(bean.getUserInfo());
		chatBean.setUserInfo(userBean);

		// 粉丝灯牌
		String bnn = bean.getBnn();
		String bl = bean.getBl();
		// The fans badge is added only when both the badge name and its level are non-empty; the
		// drawable comes from FansMetalManager for the badge's room id.
		if (!TextUtils.isEmpty(bnn) && !TextUtils.isEmpty(bl)) {
			Drawable bmp = FansMetalManager.getInstance().getFansMetal(con, bean.getBrid(), bnn, bl);
			chatBean.appendIconSpan(con, bnn, bmp);
		}

		// 等级
		chatBean.appendRank(con, bean.getUserLever());

		// Name color precedence, last wins: blue by default, then orange when the sender is the
		// logged-in user, then red for the special effect, then the message's own color. For
		// example, a user's own red-color message shows the name in the message color.
		nameColor = Color.parseColor("#2b92ff");
		if (UserInfoManger.getInstance().isNicknameEqual(bean.getNickName())) {
			nameColor = con.getResources().getColor(R.color.text_color_orange);
		}

		if (isSpecialEffect)
			nameColor = Color.parseColor("#ff3000");
		if (danmuColor != defaultColor)
			nameColor = danmuColor;
		chatBean.appendClickableUser(nickname, nameColor, userBean);

		// The separator span covers only the last two characters just appended, ": ", so it takes
		// the name color.
		text.append(": ");
		text.setSpan(new ForegroundColorSpan(nameColor), text.length() - ": ".length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.append(bean.getContent());
		// The content span starts at length minus content length, which covers exactly the content
		// appended on the line above.
		text.setSpan(new ForegroundColorSpan(danmuColor), text.length() - bean.getContent().length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return chatBean;

	}

	/**
	 * 构造 弹幕 显示内容
	 */
	public static ChatBean buildDanmakuChat(Context con, DanmukuBean bean, boolean bWhiteBg) {
		// Same flow as buildNobleDanmakuChat, but with no noble background flags and no fans
		// badge, and with a noble-danmaku color override. getUserInfo() must be non-null.
		if (bean == null) {
			return null;
		}

		String nickname = bean.getNickName();
		String rg = bean.getUserInfo().getRg();
		String pg = bean.getUserInfo().getPg();

		int defaultColor = bWhiteBg ? Color.BLACK : Color.WHITE;
		int danmuColor = bean.getColor(defaultColor);
		int nameColor;
		boolean isSpecialEffect = false;

		SpannableStringBuilder text = new SpannableStringBuilder();
		ChatBean chatBean = new ChatBean(text);

		chatBean.setEmotEnabled(true);
		// 认证标志
		chatBean.appendTitleBadge(con, rg, pg);
		chatBean.setStarred(bean.isNobleDanma());

		// 该用户是否是贵族
		boolean isNoble = bean.isNoble();
		chatBean.setHighlighted(isNoble);
		if (isNoble) {
			// A missing symbol for this noble level just skips the icon.
			NobleSymbolBean nbSymbolBean = NobleManager.getInstance().getSymbolBean(bean.getNl());
			if (nbSymbolBean != null) {
				String nb_symbol = nbSymbolBean.getSymbolPic1();
				chatBean.appendPictureWithType("  ", R.drawable.icon_noble_no_symbol, nb_symbol, DisPlayUtil.getDisplayScale(con) / 3.5f);
			}

		}
		// 弹幕用户等级（勋章）
		chatBean.appendMedalDefault(con, bean.getUserTitle());
		// 是否具有特效
		if (bean.getEl() != null) {
			// Same effect scan as the noble builder: the special id marks the name red, and etp
			// "1" entries add matching reward pictures. A null reward list stops the scan.
			for (EffectBean item : bean.getEl()) {

				if ("1500000004".equals(item.getEid())) {
					if (!isSpecialEffect) {
						isSpecialEffect = true;
					}
				}
				if (!TextUtils.equals(item.getEtp(), "1")) {
					continue;
				}
				if (SoraApplication.getInstance().getRewardList() == null) {
					break;
				}
				for (RewardBean rewardBean : SoraApplication.getInstance().getRewardList()) {
					if (TextUtils.equals(item.getEid(), rewardBean.getId())) {
						chatBean.appendPicture("  ", rewardBean.getM_medal_img(), DisPlayUtil.getDisplayScale(con) / 2.0f);
					}
				}
			}
		}

		// 生成用户相关的信息
		UserInfoBean userBean = new UserInfoBean();
		userBean.setExtraP(bean.getNl());// 用户贵族等级key-value
		userBean.setContent(bean.getContent());
		userBean.copyFrom(bean.getUserInfo());
		chatBean.setUserInfo(userBean);

		// 等级
		chatBean.appendRank(con, bean.getUserLever());

		nameColor = Color.parseColor("#2b92ff");
		// Blue by default, orange for the logged-in user's own messages.
		if (UserInfoManger.getInstance().isNicknameEqual(bean.getNickName())) {
			nameColor = con.getResources().getColor(R.color.text_color_orange);
		}

		// Noble danmaku set both name and content to the noble color, which replaces the red
		// special-effect color. Because this color differs from the default, the check below keeps
		// the name in the same color.
		if (bean.isNobleDanma()) {
			nameColor = con.getResources().getColor(R.color.noble_color);
			danmuColor = nameColor;
		} else {
			if (isSpecialEffect) {
				nameColor = Color.parseColor("#ff3000");
			}
		}

		// A message color other than the default always wins for the name. For example, on a dark
		// background a non-white message color replaces blue, orange and red.
		if (danmuColor != defaultColor) {
			nameColor = danmuColor;
		}
		chatBean.appendClickableUser(nickname, nameColor, userBean);

		text.append(": ");
		// This span covers only the two separator characters just appended.
		text.setSpan(new ForegroundColorSpan(nameColor), text.length() - ": ".length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.append(bean.getContent());
		text.setSpan(new ForegroundColorSpan(danmuColor), text.length() - bean.getContent().length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return chatBean;

	}

	/**
	 * 创建弹幕称赞弹幕
	 */
	public static ChatBean buildDeserveChat(DeserveBean bean, boolean bWhiteBg) {
		// Any exception thrown while building, including a null bean or user info, is caught.
		// chatBean is assigned only at the end, so the method returns null in that case.
		ChatBean chatBean = null;
		try {
			SpannableStringBuilder text = new SpannableStringBuilder();

			// 用户等级
			if (!bWhiteBg) {
				// The level badge appears only on a dark background, and only when the level is
				// non-empty and RankInfoManager has a bitmap for it. The bitmap is cropped to
				// 24x12 dp before it becomes an image span.
				String level = bean.getLevel();
				Bitmap rankBmp = RankInfoManager.getRankBitmap(level);
				if (!TextUtils.isEmpty(level) && rankBmp != null) {
					SpannableStringBuilder rank = new SpannableStringBuilder(level);
					rankBmp = ThumbnailUtils.extractThumbnail(rankBmp, (int) UIUtils.dpToPx(SoraApplication.getInstance(), 24), (int) UIUtils.dpToPx(SoraApplication.getInstance(), 12));
					MyImageSpan imgSp = new MyImageSpan(SoraApplication.getInstance(), rankBmp);
					rank.setSpan(imgSp, 0, rank.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					text.append(rank).append(" ");
					MasterLog.f(LOG_TAG, "finalSpan = " + text);
				}

			}

			// 用户昵称
			String nickname = bean.getUserInfo().getNickName();
			// An empty nickname is simply left out; the rest of the line still follows.
			if (!TextUtils.isEmpty(nickname)) {
				SpannableStringBuilder nickSpan = new SpannableStringBuilder(nickname);
				ForegroundColorSpan colorSp = new ForegroundColorSpan(Color.parseColor("#2b94ff"));
				nickSpan.setSpan(colorSp, 0, nickSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				text.append(nickSpan).append(" ");
				MasterLog.f(LOG_TAG, "finalSpan = " + text);
			}

			String endTxt = "赠送给主播";
			SpannableStringBuilder endTxtSpan = new SpannableStringBuilder(endTxt);
			// The fixed phrase is dark grey on a white background and white otherwise, matching
			// the combo text further down.
			ForegroundColorSpan colorSp = new ForegroundColorSpan(bWhiteBg ? Color.parseColor("#333333") : Color.parseColor("#ffffff"));
			endTxtSpan.setSpan(colorSp, 0, endTxtSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.append(endTxtSpan).append(" ");
			MasterLog.f(LOG_TAG, "finalSpan = " + text);

			// 称赞礼物
			String name = bean.getDeserveName();
			if (!TextUtils.isEmpty(name)) {
				SpannableStringBuilder nameSpan = new SpannableStringBuilder(name);
				ForegroundColorSpan colorSp1 = new ForegroundColorSpan(Color.parseColor("#FF6347"));
				nameSpan.setSpan(colorSp1, 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				text.append(nameSpan).append(" ");
				MasterLog.f(LOG_TAG, "finalSpan = " + text);
			}

			// The gift icon is shown only on a dark background. lev "1", "2" and "3" map to gift
			// ids 10001 to 10003; any other value looks up "0", and the icon is skipped whenever
			// no bitmap is returned.
			if (!bWhiteBg) {
				// 称赞等级对应的礼物id
				int giftId;
				switch (bean.getLev()) {
				case "1":
					giftId = 10001;
					break;
				case "2":
					giftId = 10002;
					break;
				case "3":
					giftId = 10003;
					break;
				default:
					giftId = 0;
					break;
				}

				Bitmap deserveBmp = GiftInfoManager.getInstance().getGiftBitmap(String.valueOf(giftId));// 获取到不同的礼物对应的bitmap
				if (deserveBmp != null) {
					SpannableStringBuilder icon = new SpannableStringBuilder("[pic]");
					// The gift bitmap is cropped to an 18x18 dp square so it fits the text line.
					deserveBmp = ThumbnailUtils.extractThumbnail(deserveBmp, (int) UIUtils.dpToPx(SoraApplication.getInstance(), 18), (int) UIUtils.dpToPx(SoraApplication.getInstance(), 18));
					MyImageSpan iconSp = new MyImageSpan(SoraApplication.getInstance(), deserveBmp);
					icon.setSpan(iconSp, 0, icon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					text.append(icon).append(" ");
					MasterLog.f(LOG_TAG, "finalSpan = " + text);
				}
			}

			// 连击数
			String hits = bean.getHits();
			// Any hit count other than "1" is shown as a combo; for example hits "5" appends
			// "5连击".
			if (!TextUtils.equals(hits, "1")) {
				hits += "连击";
				if (!TextUtils.isEmpty(hits)) {
					SpannableStringBuilder hitSpan = new SpannableStringBuilder(hits);

					ForegroundColorSpan colorSp1 = new ForegroundColorSpan(bWhiteBg ? Color.parseColor("#333333") : Color.parseColor("#ffffff"));
					hitSpan.setSpan(colorSp1, 0, hitSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					text.append(hitSpan).append(" ");
					MasterLog.f(LOG_TAG, "finalSpan = " + text);
				}
			}

			// Reached only when every step above succeeded.
			chatBean = new ChatBean(text);
		} catch (Exception e) {
		}
		return chatBean;

	}

	/**
	 * 构造 默认的弹幕 显示内容
	 */
	public static ChatBean buildDefaultDanmakuChat(Context con, DanmukuBean bean) {
		return buildDanmakuChat(con, bean, false);
	}

	/**
	 * 构造 赠送礼物的 显示内容
	 */
	public static ChatBean buildGiftBroadcastChat(Context con, GiftBroadcastBean bean) {
		// Logs the raw broadcast before any lookup.
		MasterLog.c("SLV186", "[getStyleContent] " + bean.toString());
		ChatBean chatBean = null;
		String gname = null;
		String icon = null;
		// -1为免费礼物
		if (TextUtils.equals(bean.getGiftType(), "-1")) {
			gname = bean.getGiftname();
			icon = bean.getFreeGiftUrl();
		} else if (TextUtils.equals(bean.getGiftType(), "")) {
			GiftBean giftInfo = findGiftBean(con, bean.getGfid());
			if (giftInfo == null) {
				return chatBean;
			}
			// A gift with no name is shown with an empty name.
			gname = giftInfo.getName() == null ? "" : giftInfo.getName();
			icon = giftInfo.getMimg();
		}

		String nk = bean.getSrc_ncnm();
		String nameColor = bean.getRg();
		String badgeColor = bean.getPg();

		UserInfoBean userBean = new UserInfoBean();
		userBean.setUid(bean.getSid());
		userBean.setLevel(bean.getLever());
		userBean.setName(nk);
		userBean.setMedal(bean.getGt());
		userBean.setPg(badgeColor);
		userBean.setRg(nameColor);
		userBean.setExtraP(bean.getNl());
		userBean.setFromType(3);
		userBean.setContentType(bean.getCt());
		// The avatar url is built from the broadcast's ic value, with an empty second argument.
		userBean.setUserUrl(AvatarUrlManager.getInstance().buildAvatarUrl(bean.getIc(), ""));

		SpannableStringBuilder msgSpan = new SpannableStringBuilder();
		chatBean = new ChatBean(msgSpan);

		// pg "5" skips the title badge; pg must be non-null here.
		if (!badgeColor.equals("5")) {
			chatBean.appendTitleBadge(con, nameColor, badgeColor);
		}
		// 该用户是否是贵族
		boolean isNoble = bean.isNoble();
		chatBean.setHighlighted(isNoble);
		if (isNoble) {
			NobleSymbolBean nbSymbolBean = NobleManager.getInstance().getSymbolBean(bean.getNl());
			if (nbSymbolBean != null) {
				String nb_symbol = nbSymbolBean.getSymbolPic1();
				chatBean.appendPictureWithType("  ", R.drawable.icon_noble_no_symbol, nb_symbol, DisPlayUtil.getDisplayScale(con) / 3.5f);
			}

		}
		chatBean.appendRank(con, bean.getLever());
		chatBean.appendClickableUser(nk, con.getResources().getColor(R.color.text_color_orange), userBean);
		// The line reads badge, noble symbol, rank, orange clickable nickname, " 赠送给主播 ", the gift
		// name in orange, the gift picture, and the combo count.
		msgSpan.append(" ").append("赠送给主播 ");
		msgSpan.append(gname);

		// The span runs from length minus gift-name length to the end, so it colors only the gift
		// name just appended.
		msgSpan.setSpan(new ForegroundColorSpan(con.getResources().getColor(R.color.text_color_orange)), msgSpan.length() - gname.length(), msgSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		msgSpan.append(" ");
		if (icon != null) {
			// The picture scale is the display scale times 0.5 divided by 3; for example a display
			// scale of 3 gives 0.5.
			chatBean.appendPicture("gift.png", icon, (DisPlayUtil.getDisplayScale(con) * 0.5f) / 3);
		}
		msgSpan.append(" ");
		// Combo text appears only for hits above 1; for example "3" appends "3连击", while "1"
		// appends nothing.
		if (NumberUtils.parseInt(bean.getHits()) > 1) {
			msgSpan.append(bean.getHits() + "连击");
		}
		chatBean.setUserInfo(userBean);
		return chatBean;
	}

	/**
	 * 查找对应giftId的礼物信息
	 */
	private static GiftBean findGiftBean(Context con, String giftId) {
		// The gift table depends on the hosting screen. Both player activities read their own
		// giftManager map, and DanmuActivity uses the shared GiftInfoManager. Any other Context
		// gets null, which makes buildGiftBroadcastChat drop paid-gift lines.
		if (con instanceof PlayerActivity) {
			return ((PlayerActivity) con).giftManager.getGiftMap().get(giftId);
		} else if (con instanceof MobilePlayerActivity) {
			return ((MobilePlayerActivity) con).giftManager.getGiftMap().get(giftId);
		} else if (con instanceof DanmuActivity) {
			return GiftInfoManager.getInstance().getGift(giftId);
		}
		return null;
	}

	/**
	 * Returns null for a null bean. It also returns null for a noble visitor whose welcome effect
	 * is missing or whose display type is not "2". Otherwise it builds either the noble effect
	 * line or the plain welcome line.
	 */
	public static ChatBean buildWelcomeChat(Context con, RoomWelcomeMsgBean bean) {
		ChatBean chatBean = null;
		if (bean != null) {
			com.evmeto.lib.xdanmuku.bean.UserInfoBean userInfo = bean.getUserInfo();

			UserInfoBean userBean = new UserInfoBean();
			userBean.setUid(userInfo.getUid());
			userBean.setLevel(bean.getUserLever());
			userBean.setName(bean.getNickName());
			userBean.setMedal(userInfo.getGt());
			userBean.setPg(userInfo.getPg());
			userBean.setRg(userInfo.getRg());
			userBean.setExtraP(bean.getNl());
			userBean.setFromType(1);
			userBean.setUserUrl(AvatarUrlManager.getInstance().buildAvatarUrl(userInfo.getIc(), ""));
			SpannableStringBuilder msgSpan = new SpannableStringBuilder();
			chatBean = new ChatBean(msgSpan);
			// 设置不同贵族等级的特效
			if (bean.getNl() != null && NumberUtils.parseInt(bean.getNl()) > 0) {
				WelcomeEffectBean welcomeEffectBean = SoraApplication.getInstance().findWelcomeEffect(bean.getNl());
				NobleSymbolBean nbSymbolBean = NobleManager.getInstance().getSymbolBean(bean.getNl());
				if (welcomeEffectBean != null && TextUtils.equals(welcomeEffectBean.getDisplayType(), "2")) {
					// The color setters sit in a try, so an unparseable background color skips the
					// remaining setters in that try while the line is still built. Only
					// PlayerActivity and DanmuHelperActivity get the light color, falling back to
					// the deep color when the light color is null; other screens get 0.
					try {
						chatBean.setSilenced(true);
						chatBean.setRankIndex(Color.parseColor(welcomeEffectBean.getBgDeepColor()));

						if ((con instanceof PlayerActivity) || (con instanceof DanmuHelperActivity)) {
							chatBean.setSortOrder(Color.parseColor(welcomeEffectBean.getBgLightColor() == null ? welcomeEffectBean.getBgDeepColor() : welcomeEffectBean.getBgLightColor()));
						} else {
							chatBean.setSortOrder(0);
						}
					} catch (Exception e) {

					}
					// 欢迎语以$username为界分为前后两段
					String[] welcomeTxt = welcomeEffectBean.getWlcmText1().split("\\u0024username");

					// For example "Welcome $username!" splits into "Welcome " and "!". The prefix
					// is then shown as " Welcome  " before the symbol, rank and nickname, and the
					// suffix after them. Text without the placeholder becomes the whole prefix
					// with an empty suffix.
					chatBean.appendPicture("   ", welcomeEffectBean.getWlcmPic(), DisPlayUtil.getDisplayScale(con) / 2.0f);
					chatBean.appendColoredText(welcomeTxt.length > 0 ? " " + welcomeEffectBean.getWlcmText1().split("\\u0024username")[0] + " " : " ", Color.parseColor(welcomeEffectBean.getWlcmText1Color()));
					String nb_symbol = nbSymbolBean != null ? nbSymbolBean.getSymbolPic1() : "";
					chatBean.appendPictureWithType("   ", R.drawable.icon_noble_no_symbol, nb_symbol, DisPlayUtil.getDisplayScale(con) / 3.5f);
					chatBean.appendRank(con, bean.getUserLever());
					chatBean.appendClickableUser(bean.getNickName(), Color.parseColor(welcomeEffectBean.getNickNameColor()), userBean);
					chatBean.appendColoredText(welcomeTxt.length > 1 ? welcomeEffectBean.getWlcmText1().split("\\u0024username")[1] : "", Color.parseColor(welcomeEffectBean.getWlcmText1Color()));
				} else {
					chatBean = null;
				}

			} else {

				bean.isNoble();
				// The entry icon drawable is chosen from the user's level by the control-layer
				// RankInfoManager, not the one used for praise lines.
				Drawable rankDrawable = con.getResources().getDrawable(tv.douyu.control.manager.RankInfoManager.getInstance(con).getWelcomeDrawable(bean.getUserLever()));
				chatBean.appendIconSpan(con, "  ", rankDrawable);
				msgSpan.append("欢迎 ");
				chatBean.appendMedalDefault(con, bean.getUserTitle());
				// Only etp "1" effects that match a reward-list id add a picture; a null reward
				// list adds none.
				if (bean.getEl() != null) {
					for (EffectBean item : bean.getEl()) {
						if (TextUtils.equals(item.getEtp(), "1") && SoraApplication.getInstance().getRewardList() != null) {
							for (RewardBean rewardBean : SoraApplication.getInstance().getRewardList()) {
								if (TextUtils.equals(item.getEid(), rewardBean.getId())) {
									// 欢迎风格的显示图片
									chatBean.appendPicture("   ", rewardBean.getM_medal_img(), DisPlayUtil.getDisplayScale(con) / 2.0f);
								}
							}
						}
					}
				}
				chatBean.appendRank(con, bean.getUserLever());

				// The plain line reads level icon, "欢迎 ", medal, reward pictures, rank, orange
				// clickable nickname, " 来到本直播间".
				int prefixColor = con.getResources().getColor(R.color.text_color_orange);
				chatBean.appendClickableUser(bean.getNickName(), prefixColor, userBean);
				msgSpan.append(" 来到");
				msgSpan.append("本直播间");
			}
		}

		return chatBean;
	}

	/**
	 * 弹幕背景：贵族弹幕用贵族底色，高亮粉丝弹幕用浅橙底色；圆角。白底（竖屏聊天）时底色减淡一半，全屏时不加圆角。
	 */
	public static Drawable getDanmuBackground(Context con, DanmukuBean bean, boolean bWhiteBg, boolean isFullScreen) {
		// Noble danmaku use the noble resource color; everything else uses 0x66ff7a00. A null bean
		// falls through to the orange color.
		int color = bean != null && bean.isNobleDanma() ? con.getResources().getColor(R.color.bg_noble_danmu) : 0x66ff7a00;
		if (bWhiteBg) {
			// Halves only the alpha byte and keeps the RGB bits. For example 0x66ff7a00 has alpha
			// 102, which becomes 51 (0x33), giving 0x33ff7a00.
			color = (color & 0x00ffffff) | ((Color.alpha(color) / 2) << 24);
		}
		android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
		drawable.setColor(color);
		// Corners are rounded by 4 dp except in full screen, where the background stays square.
		if (!isFullScreen) {
			drawable.setCornerRadius(DisPlayUtil.dip2px(con, 4));
		}
		return drawable;
	}
}
