/*
 * Builds styled chat text for gift and contribution broadcasts and turns emoticon tags into inline
 * images. The two builders append pieces in a fixed order to one SpannableStringBuilder: optional
 * badges, the nickname, the 赠送给主播 text, the gift name, an optional gift icon and a hit count.
 * Image pieces are bitmaps cut to size with ThumbnailUtils and wrapped in MyImageSpan over
 * placeholder text. Each builder's boolean flag drops the image pieces and switches the plain text
 * to the other colour literal. Bitmaps come from RankInfoManager, GiftInfoManager, app resources
 * or the gift wrapper.
 */
package com.dy.live.utils;

import air.tv.douyu.king.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.dy.live.bean.LiveGiftsWrapper;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.RankInfoManager;
import com.orhanobut.logger.MasterLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.ChatBean;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.view.view.MyImageSpan;

public class DanmuUtils {

    private static final String TAG = "ZC_DanmuUtils";

    /**
     * 格式化礼物消息
     *
     * @param isNewXDanmu  是否是新版xdanmuku礼物飘屏
     */
    public static ChatBean buildGiftMessage(LiveGiftsWrapper giftsWrapper, boolean isNewXDanmu) {

        // The ChatBean is created before the null check, so a null wrapper still yields an empty
        // ChatBean rather than null.
        ChatBean chatBean = null;
        try {
            int bgResId = -1;//背景图片资源
            SpannableStringBuilder finalSpan = new SpannableStringBuilder();//最终展示的span内容
            chatBean = new ChatBean(finalSpan);
            if (null == giftsWrapper) {
                return chatBean;
            }
            GiftBroadcastBean giftBroadcast = giftsWrapper.getGiftBroadcastBean();

            String roleStr = "";
            // Role codes "4" and "2" share one badge and "5" has another; any other code leaves
            // bgResId at -1 and roleStr empty.
            if (TextUtils.equals(giftBroadcast.getRg(), "4") || TextUtils.equals(giftBroadcast.getRg(), "2")) {//房管
                bgResId = R.drawable.icon_fg;
                roleStr = "房管 ";
            } else if (TextUtils.equals(giftBroadcast.getRg(), "5")) {//主播
                bgResId = R.drawable.icon_zb;
                roleStr = "主播 ";
            }
            // Decoded for every role, but used below only when roleStr is non-empty, which is
            // exactly when bgResId was set to a real drawable.
            Bitmap resouce = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), bgResId);

            //头部角色标识，缩放为24*12
            if (!TextUtils.isEmpty(roleStr) && !isNewXDanmu) {//根据是否属于房管或是主播设置icon
                SpannableStringBuilder builder = new SpannableStringBuilder(roleStr);
                // extractThumbnail scales and centre-crops the badge to 24×12 dp converted to
                // pixels. The span covers the whole role text, so the image stands in for those
                // characters.
                Bitmap roleResTrans = ThumbnailUtils.extractThumbnail(resouce, (int) UIUtils.dip2px(SoraApplication.getInstance(), 24), (int) UIUtils.dip2px(SoraApplication.getInstance(), 12));
                MyImageSpan roleSpan = new MyImageSpan(SoraApplication.getInstance(), roleResTrans);
                builder.setSpan(roleSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(builder).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);
            }

            //贵族消息高亮显示
            boolean isHighlighted = giftBroadcast.isNoble();
            chatBean.setHighlighted(isHighlighted);
            // 贵族icon
            if (isHighlighted){
                NobleSymbolBean nobleSymbolBean = NobleManager.getInstance().getSymbolBean(giftBroadcast.getNl());
                if (null != nobleSymbolBean) {
                    chatBean.appendPictureWithType("  ", R.drawable.icon_noble_no_symbol, nobleSymbolBean.getSymbolPic1(), DisPlayUtil.getScreenWidth(SoraApplication.getInstance()) / 3.5f);
                }
            }

            // 等级icon
            String level = giftBroadcast.getLever();
            // The bitmap is requested even for an empty level. The badge is added only when the
            // level is non-empty, a bitmap came back and the flag is off; the level text stays as
            // the span's placeholder.
            Bitmap rankResource = RankInfoManager.getRankBitmap(level);
            if (!TextUtils.isEmpty(level) && null != rankResource && !isNewXDanmu) {
                SpannableStringBuilder builder = new SpannableStringBuilder(level);
                Bitmap rankResTrans = ThumbnailUtils.extractThumbnail(rankResource, (int) UIUtils.dip2px(SoraApplication.getInstance(), 24), (int) UIUtils.dip2px(SoraApplication.getInstance(), 12));
                MyImageSpan rankSpan = new MyImageSpan(SoraApplication.getInstance(), rankResTrans);
                builder.setSpan(rankSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(builder).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);
            }
            //头部布局
            //用户昵称
            String nickName = giftsWrapper.getsNickName();
            if (!TextUtils.isEmpty(nickName)) {
                SpannableStringBuilder nickNameBuilder = new SpannableStringBuilder(nickName);
                //设置nickName的部分span在进行拼接
                ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#2b94ff"));
                nickNameBuilder.setSpan(span1, 0, nickNameBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(nickNameBuilder).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);
            }

            //中间布局
            SpannableStringBuilder giveBuilder = new SpannableStringBuilder("赠送给主播");
            //设置giveBuilder的部分span在进行拼接
            ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor(isNewXDanmu ? "#333333" : "#ffffff"));
            giveBuilder.setSpan(span2, 0, giveBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalSpan.append(giveBuilder).append(" ");
            MasterLog.f(TAG, "finalSpan = " + finalSpan);

            //尾部布局
            //礼物名称
            String giftName = giftsWrapper.getGiftName();
            if (!TextUtils.isEmpty(giftName)) {
                SpannableStringBuilder nickNameBuilder = new SpannableStringBuilder(giftName);
                //设置giftName的部分span在进行拼接
                ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor("#FF6347"));
                nickNameBuilder.setSpan(span3, 0, nickNameBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(nickNameBuilder).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);

            }

            //礼物图标
            Bitmap giftIcon = giftsWrapper.getGiftIcon();
            if (null != giftIcon && !isNewXDanmu) {
                // "[pic]" only gives the 18×18 dp image span a character range to cover.
                SpannableStringBuilder builder = new SpannableStringBuilder("[pic]");
                Bitmap iconResTrans = ThumbnailUtils.extractThumbnail(giftIcon, (int) UIUtils.dip2px(SoraApplication.getInstance(), 18), (int) UIUtils.dip2px(SoraApplication.getInstance(), 18));
                MyImageSpan roleSpan = new MyImageSpan(SoraApplication.getInstance(), iconResTrans);
                builder.setSpan(roleSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(builder).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);
            }

            // 礼物次数
            String hitCount = giftsWrapper.getHitCount();
            // Counts other than "1" are shown with 连击 appended, so 5 becomes "5连击".
            if (!TextUtils.equals(hitCount, "1")) {
                hitCount = hitCount + "连击";
                //设置hitCount的部分span再进行拼接
                if (!TextUtils.isEmpty(hitCount)) {
                    SpannableStringBuilder hitCountBuilder = new SpannableStringBuilder(hitCount);
                    ForegroundColorSpan span4 = new ForegroundColorSpan(Color.parseColor(isNewXDanmu ? "#333333" : "#ffffff"));
                    hitCountBuilder.setSpan(span4, 0, hitCountBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalSpan.append(hitCountBuilder).append(" ");
                    MasterLog.f(TAG, "finalSpan = " + finalSpan);
                }
            }

        } catch (Exception e) {
            // Any exception while styling drops every span and returns a new ChatBean of plain
            // text. It joins nickname, 赠送给主播, gift name, count and 连击 without spaces.
            MasterLog.f("dyderserve", "makeStyledGiftMsg  error = " + e);
            String fallbackStr = giftsWrapper.getsNickName() + "赠送给主播" + giftsWrapper.getGiftName() + giftsWrapper.getHitCount() + "连击";
            e.printStackTrace();
            SpannableStringBuilder giveGiftBuilder = new SpannableStringBuilder(fallbackStr);
            return new ChatBean(giveGiftBuilder);
        }
        return chatBean;
    }

    /**
     * 格式化贡献值的排名面板的文字
     */
    public static SpannableStringBuilder buildDeserveMessage(DeserveBean bean, boolean isImp) {

        SpannableStringBuilder finalSpan = null;
        try {
            finalSpan = new SpannableStringBuilder();

            // 等级icon
            if (!isImp) {
                String rankLevel = bean.getLevel();
                Bitmap rankBitmap = RankInfoManager.getRankBitmap(rankLevel);
                if (!TextUtils.isEmpty(rankLevel) && null != rankBitmap) {
                    SpannableStringBuilder rankBuilder = new SpannableStringBuilder(rankLevel);
                    Bitmap rankResTrans = ThumbnailUtils.extractThumbnail(rankBitmap, (int) UIUtils.dip2px(SoraApplication.getInstance(), 24),
                            (int) UIUtils.dip2px(SoraApplication.getInstance(), 12));
                    MyImageSpan rankSpan = new MyImageSpan(SoraApplication.getInstance(), rankResTrans);
                    rankBuilder.setSpan(rankSpan, 0, rankBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalSpan.append(rankBuilder).append(" ");
                    MasterLog.f(TAG, "finalSpan = " + finalSpan);

                }
            }

            //用户昵称
            String nickName = bean.getUserInfo().getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                SpannableStringBuilder nickNameBuilder = new SpannableStringBuilder(nickName);
                //设置nickName的部分span在进行拼接
                ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#2b94ff"));
                nickNameBuilder.setSpan(span1, 0, nickNameBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(nickNameBuilder).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);
            }

            //中间布局
            SpannableStringBuilder giveBuilder = new SpannableStringBuilder("赠送给主播");
            //设置giveBuilder的部分span在进行拼接
            ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor(isImp ? "#333333" : "#ffffff"));
            giveBuilder.setSpan(span2, 0, giveBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalSpan.append(giveBuilder).append(" ");
            MasterLog.f(TAG, "finalSpan = " + finalSpan);

            //尾部布局
            //礼物名称
            String giftName = bean.getDeserveName();
            if (!TextUtils.isEmpty(giftName)) {
                SpannableStringBuilder nickNameBuilder = new SpannableStringBuilder(giftName);
                //设置giftName的部分span在进行拼接
                ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor("#FF6347"));
                nickNameBuilder.setSpan(span3, 0, nickNameBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(nickNameBuilder).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);

            }

            //礼物图标
            if (!isImp) {
                String giftId = "0";
                // Lev "1", "2" and "3" each select a fixed gift id for the icon; any other value
                // keeps "0". The icon is added only if GiftInfoManager returns a bitmap for that
                // id, and a null lev throws in the switch.
                switch (bean.getLev()) {
                    case "1":
                        giftId = "10001";
                        break;
                    case "2":
                        giftId = "10002";
                        break;
                    case "3":
                        giftId = "10003";
                        break;
                }
                Bitmap giftBitmap = GiftInfoManager.getInstance().getGiftBitmap(giftId);
                if (null != giftBitmap) {
                    SpannableStringBuilder builder = new SpannableStringBuilder("[pic]");
                    Bitmap iconResTrans = ThumbnailUtils.extractThumbnail(giftBitmap, (int) UIUtils.dip2px(SoraApplication.getInstance(), 18), (int) UIUtils.dip2px(SoraApplication.getInstance(), 18));
                    MyImageSpan roleSpan = new MyImageSpan(SoraApplication.getInstance(), iconResTrans);
                    builder.setSpan(roleSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalSpan.append(builder).append(" ");
                    MasterLog.f(TAG, "finalSpan = " + finalSpan);
                }
            }
            // 礼物次数
            String hitCount = bean.getHits();
            // Same rule as in buildGiftMessage: a count of "1" adds nothing, otherwise the count
            // plus 连击 is added.
            if (!TextUtils.equals(hitCount, "1")) {
                hitCount = hitCount + "连击";
                //设置hitCount的部分span再进行拼接
                if (!TextUtils.isEmpty(hitCount)) {
                    SpannableStringBuilder hitCountBuilder = new SpannableStringBuilder(hitCount);
                    ForegroundColorSpan span4 = new ForegroundColorSpan(Color.parseColor(isImp ? "#333333" : "#ffffff"));
                    hitCountBuilder.setSpan(span4, 0, hitCountBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalSpan.append(hitCountBuilder).append(" ");
                    MasterLog.f(TAG, "finalSpan = " + finalSpan);
                }
            }
        } catch (Exception e) {
            // Unlike buildGiftMessage, any exception makes this return null rather than plain
            // text, so callers must handle a null result.
            finalSpan = null;
        }
        return finalSpan;
    }

    /**
     * 解析表情标签图片
     */
    public static SpannableStringBuilder applyEmoticonSpans(SpannableStringBuilder message, boolean isOP) {
        // Matches "[emot:" followed by letters or digits and a closing "]"; only tags whose code
        // starts with "dy" get an image.
        Pattern p = Pattern.compile("(\\[emot:)[a-zA-Z0-9]*(\\])");
        Matcher matcher = p.matcher(message);
        while (matcher.find()) {
            String emotionCode = matcher.group();
            try {
                if (!TextUtils.isEmpty(emotionCode) && emotionCode.startsWith("[emot:dy") && emotionCode.endsWith("]")) {
                    // The code is the text between the prefix and the closing bracket, so
                    // [emot:dy101] gives dy101.
                    String code = emotionCode.substring("[emot:".length(), emotionCode.length() - 1);
                    Bitmap b = FileUtil.getEmoticonBitmap(code, 0);
                    if (isOP) {
                        // isOP shrinks the emoticon to 60% in each direction.
                        b = Util.scaleBitmap(b, 0.6f, 0.6f);
                    }

                    if (b != null) {
                        MyImageSpan span = new MyImageSpan(SoraApplication.getInstance(), b);
                        // The span covers the tag's own characters, so the image replaces it in
                        // place within the message that is returned.
                        message.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            } catch (Exception e) {
                // A failure on one tag is printed, and the loop goes on to the next match.
                e.printStackTrace();
            }
        }
        return message;
    }


}
