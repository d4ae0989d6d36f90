/*
 * Groups three lists of effect beans parsed from gift_bc, combo_bc and prop_gift, each exposed
 * through a getter that returns the held list itself.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class StationEffectModel implements Serializable {

    /**
     * Each list starts empty, so a payload missing one of these keys still gives callers a list to
     * iterate instead of null.
     */
    @JSONField(name = "gift_bc")
    public ArrayList<GiftEffectBean> gift_bc = new ArrayList<>();
    @JSONField(name = "combo_bc")
    public ArrayList<GiftCombBean> combo_bc = new ArrayList<>();
    @JSONField(name = "prop_gift")
    public ArrayList<GiftBoxEffectBean> prop_gift = new ArrayList<>();

    public ArrayList<GiftEffectBean> getGift_bc() {
        return gift_bc;
    }

    public ArrayList<GiftCombBean> getCombo_bc() {
        return combo_bc;
    }

    public ArrayList<GiftBoxEffectBean> getProp_gift() {
        return prop_gift;
    }
}
