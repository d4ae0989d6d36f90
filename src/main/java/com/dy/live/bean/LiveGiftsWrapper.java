/*
 * Turns either a gift broadcast or a deserve (酬勤) message into one flat set of display fields:
 * gift id, name, hit count, icon, sender avatar, uid, nickname, noble flag and animation url, plus
 * a type tag. Each constructor reads its source bean once and fills the fields, and there are no
 * setters. The GiftInfoManager singleton supplies the gift name, icon and animation url. The gift
 * constructor also writes the looked-up gt back into the broadcast bean it was given, so the
 * caller's object is changed. A null source leaves every display field null or false, and only
 * type and the source reference are set.
 */
package com.dy.live.bean;

import android.graphics.Bitmap;

import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.dy.live.common.GiftInfoManager;

import tv.douyu.model.bean.GiftBean;

/**
 * 作用：各种礼物信息Wrapper，包括普通礼物，贵族礼物，以及辣条酬勤
 */
public class LiveGiftsWrapper {
    public static final int TYPE_GIFT = 1;      //普通礼物
    public static final int TYPE_DESERVE = 2;   //酬勤、初级、中级、高级
    public static final int TYPE_GIFT_DAOJU = 3;//道具礼物
    private String giftId;  //礼物id
    private String giftName;  //礼物名字
    private String hitCount; //连击数
    private Bitmap giftIcon; //礼物图标
    private String sIc; //用户头像
    private String sNickName; //用户昵称
    private String sUid; //用户ID
    private boolean isNobleGift; //是否是贵族礼物
    private String mobGif;    //图片加载Url


    private DeserveBean deserveBean;    //辣条酬勤

    private GiftBroadcastBean giftBroadcastBean;    //弹幕对象，只初始化礼物类型的信息
    private int type;   //标示礼物的类型，1为普通礼物，2为贵族酬勤，3为道具礼物


    /**
     * 初始化为普通礼物
     */
    public LiveGiftsWrapper(GiftBroadcastBean giftBroadcastBean) {
        type = TYPE_GIFT;
        this.giftBroadcastBean = giftBroadcastBean;

        // With a null broadcast the getters return null for all strings and the icon, and false
        // for isNobleGift.
        if (this.giftBroadcastBean != null) {
            giftId = giftBroadcastBean.getGfid();
            // An id unknown to GiftInfoManager yields the fallback name and no animation url, and
            // the broadcast's gType is left untouched.
            GiftBean giftBean = GiftInfoManager.getInstance().getGift(giftId);
            if (giftBean == null) {
                giftName = "神秘礼物";
            } else {
                giftName = giftBean.getName();
            }
            hitCount = giftBroadcastBean.getHits();
            // The icon is fetched by the same id in a separate call, whether or not the gift info
            // was found.
            giftIcon = GiftInfoManager.getInstance().getGiftBitmap(giftId);
            sIc = giftBroadcastBean.getIc();
            sUid = giftBroadcastBean.getUid();
            sNickName = giftBroadcastBean.getSrc_ncnm();
            isNobleGift = giftBroadcastBean.isNobleGift();
            // Only a known gift can supply gt and mobGif, so this repeats the null check made for
            // the name.
            if (giftBean != null) {
                //将礼物的gt设置到弹幕bean中
                giftBroadcastBean.setgType(giftBean.getGt());
                //将礼物动画的url拿到
                mobGif = giftBean.getMobGif();
            }
        }
    }


    /**
     * 初始化为酬勤
     */
    public LiveGiftsWrapper(DeserveBean deserveBean) {
        type = TYPE_DESERVE;
        this.deserveBean = deserveBean;
        // A null lev skips every assignment, just like a null bean.
        if (this.deserveBean != null && deserveBean.getLev() != null) {
            // The level string picks a fixed id and name; for example lev "2" gives giftId "10002"
            // and name 中级酬勤. Any other value leaves both null, and the icon lookup then receives
            // the text "null" from String.valueOf.
            switch (deserveBean.getLev()) {
                case "1":
                    giftId = Integer.toString(10001);
                    giftName = "初级酬勤";
                    break;
                case "2":
                    giftId = Integer.toString(10002);
                    giftName = "中级酬勤";
                    break;
                case "3":
                    giftId = Integer.toString(10003);
                    giftName = "高级酬勤";
                    break;
            }
            hitCount = deserveBean.getHits();
            giftIcon = GiftInfoManager.getInstance().getGiftBitmap(String.valueOf(giftId));
            // getUserInfo() must return non-null here, because both the avatar and the nickname
            // are read from it without a check.
            sIc = deserveBean.getUserInfo().getAvatar();
            sUid = deserveBean.getUid();
            sNickName = deserveBean.getUserInfo().getNickName();
            // Deserve entries are always non-noble and never carry an animation url.
            isNobleGift = false;
            mobGif = null;
        }
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getHitCount() {
        return hitCount;
    }

    public Bitmap getGiftIcon() {
        return giftIcon;
    }

    public String getsIc() {
        return sIc;
    }

    public String getsUid() {
        return sUid;
    }

    public String getsNickName() {
        return sNickName;
    }

    public boolean isNobleGift() {
        return isNobleGift;
    }

    public String getMobGif() {
        return mobGif;
    }

    public DeserveBean getDeserveBean() {
        return deserveBean;
    }

    public GiftBroadcastBean getGiftBroadcastBean() {
        return giftBroadcastBean;
    }

    public int getType() {
        return type;
    }

}
