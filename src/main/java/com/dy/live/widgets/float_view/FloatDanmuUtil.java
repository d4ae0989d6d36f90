/*
 * Builds styled one-line texts for a floating danmu display: a welcome line when a user enters, a
 * chat line, and a gift line. Each builder adds its parts in order and puts a space after each
 * one. Text parts are coloured with ForegroundColorSpan. Icons are drawn by a MyImageSpan laid
 * over a placeholder string, using a bitmap scaled by ThumbnailUtils.extractThumbnail to sizes
 * that DisPlayUtil.dip2px works out. A null input returns null, and so does any exception, because
 * it is caught and printed. The private role checks compare string codes from UserInfoBean and
 * decide which role badge the chat line gets.
 */
package com.dy.live.widgets.float_view;

import air.tv.douyu.king.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.RankInfoManager;
import com.dy.live.utils.CommonUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.view.MyImageSpan;

/**
 * 处理浮动弹幕信息
 */
public final class FloatDanmuUtil {
    private static final String TAG = "ZC_FloatDanmuUtil";


    @Nullable
    public static SpannableStringBuilder makeStyledWelcomeMsg(RoomWelcomeMsgBean userInfo) {
        // result is set only after every part is added, so an exception partway through, such as
        // getUserInfo() returning null, leaves it null.
        SpannableStringBuilder result = null;
        if (userInfo == null) {
            return result;
        }
        try {
            MasterLog.f(TAG, "makeStyledWelcomeMsg [start] " + userInfo.toString());
            SpannableStringBuilder finalSpan = new SpannableStringBuilder();
            SpannableStringBuilder welcome = new SpannableStringBuilder("欢迎");
            welcome.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.white_transparent_80)), 0, welcome.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalSpan.append(welcome).append(" ");
            MasterLog.f(TAG, "finalSpan = " + finalSpan);

            //显示等级图标
            String s = userInfo.getUserInfo().getLevel();
            // The level text is covered by its icon span, so it is shown only as an image. The
            // part is skipped when the level is empty or no bitmap is found.
            Bitmap rank_icon = RankInfoManager.getRankBitmap(s);
            if (!TextUtils.isEmpty(s) && rank_icon != null) {
                SpannableStringBuilder mStringBuilder = new SpannableStringBuilder(s);
                Bitmap bitmap = ThumbnailUtils.extractThumbnail(rank_icon, DisPlayUtil.dip2px(SoraApplication.getInstance(), 24), DisPlayUtil.dip2px(SoraApplication.getInstance(), 12));
                mStringBuilder.setSpan(new MyImageSpan(SoraApplication.getInstance(), bitmap), 0, mStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(mStringBuilder).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);
            }

            //显示用户昵称
            String userName = userInfo.getUserInfo().getNickName();
            // For example, "Tom" leads to a welcome line of: 欢迎, the rank icon, Tom, then 进入了本直播间.
            if (!TextUtils.isEmpty(userName)) {
                SpannableStringBuilder mStringBuilderName = new SpannableStringBuilder(userName);
                mStringBuilderName.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.float_danmu_nick)), 0, mStringBuilderName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(mStringBuilderName).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);
            }

            //显示进入直播间提示
            SpannableStringBuilder replyAtMeTitle = new SpannableStringBuilder("进入了本直播间");
            replyAtMeTitle.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.white_transparent_80)), 0, replyAtMeTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalSpan.append(replyAtMeTitle).append(" ");
            result = finalSpan;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static SpannableStringBuilder makeStyledDanmuMsg(DanmukuBean userInfo) {
        // As in makeStyledWelcomeMsg, any exception leaves the result null, because it is set only
        // at the end.
        SpannableStringBuilder result = null;
        if (userInfo == null) {
            return result;
        }
        try {
            MasterLog.f(TAG, "makeStyledDanmuMsg [start]" + userInfo.toString());
            SpannableStringBuilder finalSpan = new SpannableStringBuilder();

            //显示用户管理员类型图标
            int resID = -1;
            String text = "";
            // The room admin check comes before the anchor check, so a user who matches both gets
            // the 房管 badge.
            if (isRoomAdmin(userInfo.getUserInfo())) {
                resID = R.drawable.icon_fg;
                text = "房管 ";
            } else if (isAnchor(userInfo.getUserInfo())) {
                resID = R.drawable.icon_zb;
                text = "主播 ";
            }

            //显示超管
            if (isSuperAdmin(userInfo.getUserInfo())) {
                resID = R.drawable.icon_cg;
                text = "超管 ";
            }
            Bitmap bitmap1 = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), resID);
            // When no role matched, text stays empty and no badge is added, whatever
            // decodeResource returned for id -1.
            if (!TextUtils.isEmpty(text) && bitmap1 != null) {
                SpannableStringBuilder mStringBuilder = new SpannableStringBuilder(text);
                Bitmap bitmap = ThumbnailUtils.extractThumbnail(bitmap1, DisPlayUtil.dip2px(SoraApplication.getInstance(), 24), DisPlayUtil.dip2px(SoraApplication.getInstance(), 12));
                mStringBuilder.setSpan(new MyImageSpan(SoraApplication.getInstance(), bitmap), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(mStringBuilder).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);
            }

            //显示等级图标
            String s = userInfo.getUserInfo().getLevel();
            Bitmap rank_icon = RankInfoManager.getRankBitmap(s);
            if (!TextUtils.isEmpty(s) && rank_icon != null) {
                SpannableStringBuilder mStringBuilder = new SpannableStringBuilder(s);
                Bitmap bitmap = ThumbnailUtils.extractThumbnail(rank_icon, DisPlayUtil.dip2px(SoraApplication.getInstance(), 24), DisPlayUtil.dip2px(SoraApplication.getInstance(), 12));
                mStringBuilder.setSpan(new MyImageSpan(SoraApplication.getInstance(), bitmap), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(mStringBuilder).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);
            }

            //显示用户昵称
            String userName = userInfo.getUserInfo().getNickName();
            if (!TextUtils.isEmpty(userName)) {
                // The colon is part of the coloured nickname span, so the chat line reads as name:
                // content.
                SpannableStringBuilder mStringBuilderName = new SpannableStringBuilder(userName + ":");
                mStringBuilderName.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.float_danmu_nick)), 0, mStringBuilderName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(mStringBuilderName).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);
            }

            //显示用户发弹幕内容
            if (!TextUtils.isEmpty(userInfo.getContent())) {
                SpannableStringBuilder replyAtMeTitle = new SpannableStringBuilder(userInfo.getContent());
                replyAtMeTitle.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.white_transparent_80)), 0, replyAtMeTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(replyAtMeTitle).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);
            }
            MasterLog.f(TAG, "finalSpan = " + finalSpan);
            result = finalSpan;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static SpannableStringBuilder makeStyledGiftMsg(GiftBroadcastBean userInfo) {
        // finalSpan is created early and added to step by step, so the catch block sets it back to
        // null to avoid returning a partly built line.
        SpannableStringBuilder finalSpan = null;
        if (userInfo == null) {
            return finalSpan;
        }
        try {
            finalSpan = new SpannableStringBuilder();

            //显示用户管理员类型图标
            int resID = -1;
            String text = "";
            // Gift lines only show the 房管 badge; anchor and super admin are not checked here. A
            // null rg throws, and the method then returns null.
            if (userInfo.getRg().equals("4") || userInfo.getRg().equals("2")) {
                resID = R.drawable.icon_fg;
                text = "房管 ";
            }

            Bitmap bitmap1 = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), resID);
            if (!TextUtils.isEmpty(text)) {
                SpannableStringBuilder mStringBuilder = new SpannableStringBuilder(text);
                Bitmap bitmap = ThumbnailUtils.extractThumbnail(bitmap1, DisPlayUtil.dip2px(SoraApplication.getInstance(), 24), DisPlayUtil.dip2px(SoraApplication.getInstance(), 12));
                mStringBuilder.setSpan(new MyImageSpan(SoraApplication.getInstance(), bitmap), 0, mStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(mStringBuilder).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);
            }

            //显示等级图标
            String s = userInfo.getLever();
            Bitmap rank_icon = RankInfoManager.getRankBitmap(s);
            if (!TextUtils.isEmpty(s) && rank_icon != null) {
                SpannableStringBuilder mStringBuilder = new SpannableStringBuilder(s);
                Bitmap bitmap = ThumbnailUtils.extractThumbnail(rank_icon, DisPlayUtil.dip2px(SoraApplication.getInstance(), 24), DisPlayUtil.dip2px(SoraApplication.getInstance(), 12));
                mStringBuilder.setSpan(new MyImageSpan(SoraApplication.getInstance(), bitmap), 0, mStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(mStringBuilder).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);
            }

            //显示用户昵称
            String userName = userInfo.getSrc_ncnm();
            if (!TextUtils.isEmpty(userName)) {
                SpannableStringBuilder mStringBuilderName = new SpannableStringBuilder(userName);
                mStringBuilderName.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.float_danmu_nick)), 0, mStringBuilderName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(mStringBuilderName).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);
            }

            //显示赠送提示
            SpannableStringBuilder replyAtMeTitle = new SpannableStringBuilder("赠送给主播");
            replyAtMeTitle.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.white_transparent_80)), 0, replyAtMeTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalSpan.append(replyAtMeTitle).append(" ");
            MasterLog.f(TAG, "finalSpan = " + finalSpan);

            //礼物显示
            String giftName = GiftInfoManager.getInstance().getGiftName(userInfo.getGfid());
            if (!TextUtils.isEmpty(giftName)) {
                SpannableStringBuilder replyText = new SpannableStringBuilder(giftName);
                // The gift name is drawn in a fixed colour parsed from a literal instead of a
                // colour resource.
                replyText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6347")), 0, replyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(replyText).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);
            }
            Bitmap giftBitmap = GiftInfoManager.getInstance().getGiftBitmap(userInfo.getGfid());
            if (giftBitmap != null) {
                // "[pic]" only gives the 18 by 18 gift image span some characters to cover.
                SpannableStringBuilder mStringBuilder = new SpannableStringBuilder("[pic]");
                Bitmap bitmap = ThumbnailUtils.extractThumbnail(giftBitmap, DisPlayUtil.dip2px(SoraApplication.getInstance(), 18), DisPlayUtil.dip2px(SoraApplication.getInstance(), 18));
                mStringBuilder.setSpan(new MyImageSpan(SoraApplication.getInstance(), bitmap), 0, mStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(mStringBuilder).append(" ");
                MasterLog.f(TAG, "finalSpan = " + finalSpan);
            }

            String effectCount = userInfo.getHits(); //当前礼物连续赠送数量
            // The combo part is left out only when hits is exactly "1". For example, "5" adds 5连击.
            if (!TextUtils.equals(effectCount, "1")) {
                SpannableStringBuilder mStringBuilder = new SpannableStringBuilder(effectCount + "连击");
                if (!TextUtils.isEmpty(effectCount + "连击")) {
                    mStringBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.white_transparent_80)), 0, mStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalSpan.append(mStringBuilder).append(" ");
                    MasterLog.f(TAG, "finalSpan = " + finalSpan);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finalSpan = null;
        }

        return finalSpan;
    }


    private static boolean isSuperAdmin(UserInfoBean userInfo) {
        // These checks return false for a null user. A null code throws NullPointerException,
        // which the caller's catch turns into a null result.
        return userInfo != null && userInfo.getPg().equals("5");
    }

    private static boolean isAnchor(UserInfoBean userInfo) {
        // An rg of "5" means anchor here, while in isSuperAdmin "5" is read from pg instead.
        return userInfo != null && userInfo.getRg().equals("5");
    }

    private static boolean isRoomAdmin(UserInfoBean userInfo) {
        // rg "4" and rg "2" are both treated as room admin, the same test makeStyledGiftMsg runs
        // on GiftBroadcastBean.
        return userInfo != null && (userInfo.getRg().equals("4") || userInfo.getRg().equals("2"));
    }
}
