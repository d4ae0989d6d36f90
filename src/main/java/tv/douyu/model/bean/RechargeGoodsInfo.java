/*
 * Describes one recharge product parsed from JSON: display data such as icon name, tag and hot
 * flag, the price and the gold it buys, reward and discount text, and order-related ids for room,
 * anchor, category and tag. Every JSON-backed value is a String, so amounts and flags stay as text
 * and callers must parse them. isOther is the only field without a JSONField name.
 * RechargeInfoBean holds these objects as its product list.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RechargeGoodsInfo implements Serializable {
    @JSONField(name = "icon_name")
    private String iconName;
    @JSONField(name = "is_hot")
    private String isHot;
    @JSONField(name = "default_select")
    private String defaultSelect;
    @JSONField(name = "icon_tag")
    private String iconTag;
    /**
     * The JSON key quantity lands in gold and amount lands in rmb, so field names differ from wire
     * names; renaming the annotation breaks parsing. Example: {"quantity":"100","amount":"10"}
     * gives getGold() "100" and getRmb() "10".
     */
    @JSONField(name = "quantity")
    private String gold;
    @JSONField(name = "amount")
    private String rmb;
    @JSONField(name = "exp")
    private String exp;

    @JSONField(name = "recharge_reward_msg")
    private String rechargeRewardMsg;

    @JSONField(name = "discount")
    private String discount;

    @JSONField(name = "pid")
    private String pid;

    /**
     * Starts false and carries no JSONField name, unlike the fields around it; only setOther and
     * isOther touch it here.
     */
    private boolean isOther = false;

    @JSONField(name = "biz_no")
    private String biz_no;
    @JSONField(name = "pt")
    private String pt;

    @JSONField(name = "product_id")
    private String product_id;
    /**
     * Defaults to "0", so getFirst_pay() returns "0" rather than null when the JSON omits
     * first_pay; a value present in the JSON replaces the default.
     */
    @JSONField(name = "first_pay")
    private String first_pay = "0";

    /**
     * The room, anchor, category and tag ids come from separate JSON keys and are stored unchanged
     * as strings.
     */
    @JSONField(name = "room_id")
    private String room_id;
    @JSONField(name = "anchor_uid")
    private String anchor_uid;
    @JSONField(name = "anchor_nickname")
    private String anchor_nickname;
    @JSONField(name = "cate_id")
    private String cate_id;
    @JSONField(name = "tag_id")
    private String tag_id;

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getIconTag() {
        return iconTag;
    }

    public void setIconTag(String iconTag) {
        this.iconTag = iconTag;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(String defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getRechargeRewardMsg() {
        return rechargeRewardMsg;
    }

    public void setRechargeRewardMsg(String rechargeRewardMsg) {
        this.rechargeRewardMsg = rechargeRewardMsg;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Follows the is/set boolean pattern, so bean tools see the property as other, not isOther.
     */
    public boolean isOther() {
        return isOther;
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    public String getBiz_no() {
        return biz_no;
    }

    public void setBiz_no(String biz_no) {
        this.biz_no = biz_no;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getFirst_pay() {
        return first_pay;
    }

    public void setFirst_pay(String first_pay) {
        this.first_pay = first_pay;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getAnchor_uid() {
        return anchor_uid;
    }

    public void setAnchor_uid(String anchor_uid) {
        this.anchor_uid = anchor_uid;
    }

    public String getAnchor_nickname() {
        return anchor_nickname;
    }

    public void setAnchor_nickname(String anchor_nickname) {
        this.anchor_nickname = anchor_nickname;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }
}
