/*
 * Holds the reply tagged Type.MULTICLICKRES with three string fields. When the bean is built from
 * a map, it passes itself and the map to MessagePack.fillComboGiftRes after setting the type.
 * gainGift compares res with OBTAIN_GIFT to give a yes or no answer.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ComboGiftResBean extends Response implements Serializable {
    /**
     * 1:获得
     */
    public static final String OBTAIN_GIFT = "1";
//    0：不能获得道具 1：获得道具 消息体格式："1"
    private String res;
//    道具id，不参与连击的道具为0
    private String gfid;
//    当前的倍数组id，只需要一份组id就能算出格子集合
    private String cmc;

    public ComboGiftResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.MULTICLICKRES;
        MessagePack.fillComboGiftRes(this, map);
    }

    public ComboGiftResBean() {
        mType = Type.MULTICLICKRES;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getCmc() {
        return cmc;
    }

    public void setCmc(String cmc) {
        this.cmc = cmc;
    }

    /**
     * Calls equals on the constant rather than on res, so a null res, which is the default when
     * nothing is set, returns false instead of throwing. Any value other than exactly "1", such as
     * "0" or " 1", also returns false.
     */
    public boolean gainGift() {
        return OBTAIN_GIFT.equals(res);
    }

    @Override
    public String toString() {
        return "ComboGiftResBean{" +
                "res='" + res + '\'' +
                ", gfid='" + gfid + '\'' +
                ", cmc='" + cmc + '\'' +
                '}';
    }
}
