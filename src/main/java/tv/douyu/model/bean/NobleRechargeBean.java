/*
 * Carries the data for the noble recharge page. This covers the order's amount, dates, balance,
 * room and anchor, a list of buyable levels, an optional sender, and payment limits and switches.
 * fastjson fills each field from its annotated key, and nested objects and lists are null when
 * their key is absent. isRenewal reads buy_type. When max_limit_amount is missing, the three limit
 * getters return fixed fallback strings; otherwise they pass the nested values through.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 贵族 充值界面 bean
 */
public class NobleRechargeBean implements Serializable {

    /**
     * Quantity, amounts and dates are strings exactly as sent, and nothing here parses or
     * validates them.
     */
    @JSONField(name = "quantity")
    private String quantity;

    @JSONField(name = "expire_date")
    private String expireDate;

    @JSONField(name = "remand_gold")
    private String remandGold;

    @JSONField(name = "amount")
    private String amount;

    @JSONField(name = "anchor_nickname")
    private String anchorNickname;

    @JSONField(name = "anchor_uid")
    private String anchorUid;

    @JSONField(name = "rid")
    private String roomId;

    @JSONField(name = "buy_type")
    private String buyType;

    @JSONField(name = "noble_name")
    private String nobleName;

    @JSONField(name = "start_date")
    private String startDate;

    @JSONField(name = "end_date")
    private String endDate;

    @JSONField(name = "yc_balance")
    private String balance;

    @JSONField(name = "desc")
    private String desc;

    /**
     * The elements compare by level from high to low, but this class keeps the server's order, so
     * sorting is up to the caller.
     */
    @JSONField(name = "all_nobles")
    private List<NobleRechargeInfoBean> nobleRechargeInfoBeans;

    @JSONField(name = "nickname")
    private String userName;

    @JSONField(name = "icon")
    private String userAvatar;

    /**
     * Left null when the sender key is absent, so callers must check before reading it.
     */
    @JSONField(name = "sender")
    private PresentNobleinformation senderInfo;

    /**
     * The levels are strings, so a membership check must use the same string form, such as "3"
     * rather than the int 3.
     */
    @JSONField(name = "show_box_levels")
    private List<String>  showBoxLevels;

    /**
     * Read through the three limit getters below, which fall back to defaults only when this whole
     * object is null.
     */
    @JSONField(name = "max_limit_amount")
    private MaxAmountLimit maxLimitAmount;

    @JSONField(name = "level")
    private String level;

    @JSONField(name = "identity")
    private NobleIdentity nobleIdentity;

    /**
     * ptsw is mapped into PayWaySwitchBean and returned as is. No switch logic runs here.
     */
    @JSONField(name = "ptsw")
    private PayWaySwitchBean payWaySwitch;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getRemandGold() {
        return remandGold;
    }

    public void setRemandGold(String remandGold) {
        this.remandGold = remandGold;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAnchorUid() {
        return anchorUid;
    }

    public void setAnchorUid(String anchorUid) {
        this.anchorUid = anchorUid;
    }

    public String getAnchorNickname() {
        return anchorNickname;
    }

    public void setAnchorNickname(String anchorNickname) {
        this.anchorNickname = anchorNickname;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public String getNobleName() {
        return nobleName;
    }

    public void setNobleName(String nobleName) {
        this.nobleName = nobleName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * True only for the exact string "2"; null, "1" or " 2" all give false.
     */
    public boolean isRenewal() {
        return TextUtils.equals(buyType, "2");
    }

    public MaxAmountLimit getMaxLimitAmount() {
        return maxLimitAmount;
    }

    public void setMaxLimitAmount(MaxAmountLimit maxLimitAmount) {
        this.maxLimitAmount = maxLimitAmount;
    }

    /**
     * With no max_limit_amount in the response this returns "3000". Otherwise it returns the
     * nested value unchanged, even when that value is null or empty.
     */
    public String getWxPayLimit() {
        return maxLimitAmount == null ? "3000" : maxLimitAmount.getWxLimit();
    }

    /**
     * Follows the same fallback pattern with "500". The default applies only when maxLimitAmount
     * itself is null.
     */
    public String getUnionLimit() {
        return maxLimitAmount == null ? "500" : maxLimitAmount.getUnionLimit();
    }

    /**
     * Follows the same pattern with "100000". All three defaults are strings, so callers convert
     * them just as they convert server values.
     */
    public String getAliLimit() {
        return maxLimitAmount == null ? "100000" : maxLimitAmount.getAliLimit();
    }

    public List<NobleRechargeInfoBean> getNobleRechargeInfoBeans() {
        return nobleRechargeInfoBeans;
    }

    public void setNobleRechargeInfoBeans(List<NobleRechargeInfoBean> nobleRechargeInfoBeans) {
        this.nobleRechargeInfoBeans = nobleRechargeInfoBeans;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public PresentNobleinformation getSenderInfo() {
        return senderInfo;
    }

    public void setSenderInfo(PresentNobleinformation senderInfo) {
        this.senderInfo = senderInfo;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public List<String> getShowBoxLevels() {
        return showBoxLevels;
    }

    public void setShowBoxLevels(List<String> showBoxLevels) {
        this.showBoxLevels = showBoxLevels;
    }

    public NobleIdentity getNobleIdentity() {
        return nobleIdentity;
    }

    public void setNobleIdentity(NobleIdentity nobleIdentity) {
        this.nobleIdentity = nobleIdentity;
    }

    public PayWaySwitchBean getPayWaySwitch() {
        return payWaySwitch;
    }

    public void setPayWaySwitch(PayWaySwitchBean payWaySwitch) {
        this.payWaySwitch = payWaySwitch;
    }
}
