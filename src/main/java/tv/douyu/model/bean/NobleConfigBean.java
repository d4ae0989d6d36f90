/*
 * Describes one noble level's prices and privileges, with fastjson mapping every value as a
 * string. The has* methods turn those strings into booleans by two rules. open_notify and
 * speaker_number count as enabled when they are non-empty, all digits and parse to more than zero.
 * Each other flag is enabled only when it equals "1" exactly. Prices, refunds, divide, is_on_sell
 * and use_gold_opening have no such helper and are returned raw.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.NumberUtils;

public class NobleConfigBean implements Serializable {
    /**
     * Kept as a string, so any numeric ordering of levels needs a conversion by the caller.
     */
    @JSONField(name = "level")
    private String level;

    @JSONField(name = "noble_name")
    private String nobleName;

    /**
     * link_mike is a switch, read by hasLinkMic under the exact-"1" rule.
     */
    @JSONField(name = "link_mike")
    private String linkMike;

    /**
     * Returned raw. No helper turns is_on_sell into a boolean.
     */
    @JSONField(name = "is_on_sell")
    private String isOnSell;

    @JSONField(name = "first_open_price")
    private String firstOpenPrice;

    @JSONField(name = "first_remand_gold")
    private String firstRemandGold;

    @JSONField(name = "renew_price")
    private String renewPrice;

    @JSONField(name = "renew_remand_gold")
    private String renewRemandGold;

    /**
     * Returned only as the raw string, and no arithmetic on it happens in this class.
     */
    @JSONField(name = "divide")
    private String divide;

    /**
     * "customize_gift": "1",//自定义礼物
     * "recommend_anchor": "1",//推荐主播
     */

    @JSONField(name = "open_notify")
    private String openNotify;

    /**
     * Read by hasSpeakerNumber, which treats it as a count rather than a 0/1 switch.
     */
    @JSONField(name = "speaker_number")
    private String speakerNumber;

    /**
     * Unlike the neighbouring flags, this one has no has* helper, so callers compare the raw
     * string themselves.
     */
    @JSONField(name = "use_gold_opening")
    private String useGoldOpening;

    @JSONField(name = "noble_gift")
    private String nobleGift;

    @JSONField(name = "noble_barrage")
    private String nobleBarrage;

    @JSONField(name = "into_room_hide")
    private String intoRoomHide;

    @JSONField(name = "top_list_hide")
    private String topListHide;

    @JSONField(name = "avoid_ban_speaking")
    private String avoidBanSpeaking;

    @JSONField(name = "super_admin_helper")
    private String superAdminHelper;

    /**
     * This flag and recommend_anchor are 0/1 switches, as the "1" values in the block comment
     * above show.
     */
    @JSONField(name = "customize_gift")
    private String customizeGift;

    @JSONField(name = "recommend_anchor")
    private String recommendAnchor;


    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNobleName() {
        return nobleName;
    }

    public void setNobleName(String nobleName) {
        this.nobleName = nobleName;
    }

    public String getIsOnSell() {
        return isOnSell;
    }

    public void setIsOnSell(String isOnSell) {
        this.isOnSell = isOnSell;
    }

    public String getFirstOpenPrice() {
        return firstOpenPrice;
    }

    public void setFirstOpenPrice(String firstOpenPrice) {
        this.firstOpenPrice = firstOpenPrice;
    }

    public String getFirstRemandGold() {
        return firstRemandGold;
    }

    public void setFirstRemandGold(String firstRemandGold) {
        this.firstRemandGold = firstRemandGold;
    }

    public String getDivide() {
        return divide;
    }

    public void setDivide(String divide) {
        this.divide = divide;
    }

    public String getRenewPrice() {
        return renewPrice;
    }

    public void setRenewPrice(String renewPrice) {
        this.renewPrice = renewPrice;
    }

    public String getRenewRemandGold() {
        return renewRemandGold;
    }

    public void setRenewRemandGold(String renewRemandGold) {
        this.renewRemandGold = renewRemandGold;
    }

    public String getOpenNotify() {
        return openNotify;
    }

    public void setOpenNotify(String openNotify) {
        this.openNotify = openNotify;
    }

    public String getSpeakerNumber() {
        return speakerNumber;
    }

    public void setSpeakerNumber(String speakerNumber) {
        this.speakerNumber = speakerNumber;
    }

    public String getUseGoldOpening() {
        return useGoldOpening;
    }

    public void setUseGoldOpening(String useGoldOpening) {
        this.useGoldOpening = useGoldOpening;
    }

    public String getLinkMike() {
        return linkMike;
    }

    public void setLinkMike(String linkMike) {
        this.linkMike = linkMike;
    }

    public String getNobleGift() {
        return nobleGift;
    }

    public void setNobleGift(String nobleGift) {
        this.nobleGift = nobleGift;
    }

    public String getNobleBarrage() {
        return nobleBarrage;
    }

    public void setNobleBarrage(String nobleBarrage) {
        this.nobleBarrage = nobleBarrage;
    }

    public String getIntoRoomHide() {
        return intoRoomHide;
    }

    public void setIntoRoomHide(String intoRoomHide) {
        this.intoRoomHide = intoRoomHide;
    }

    public String getTopListHide() {
        return topListHide;
    }

    public void setTopListHide(String topListHide) {
        this.topListHide = topListHide;
    }

    public String getAvoidBanSpeaking() {
        return avoidBanSpeaking;
    }

    public void setAvoidBanSpeaking(String avoidBanSpeaking) {
        this.avoidBanSpeaking = avoidBanSpeaking;
    }

    public String getSuperAdminHelper() {
        return superAdminHelper;
    }

    public void setSuperAdminHelper(String superAdminHelper) {
        this.superAdminHelper = superAdminHelper;
    }

    public String getCustomizeGift() {
        return customizeGift;
    }

    public void setCustomizeGift(String customizeGift) {
        this.customizeGift = customizeGift;
    }

    public String getRecommendAnchor() {
        return recommendAnchor;
    }

    public void setRecommendAnchor(String recommendAnchor) {
        this.recommendAnchor = recommendAnchor;
    }

    /**
     * Returns false for null, empty, a sign or any non-digit, so "-1" and " 3" fail before
     * conversion. "0" passes the digit check but fails the > 0 test, while "5" returns true.
     */
    public boolean hasOpenNotify() {
        return !TextUtils.isEmpty(openNotify) && TextUtils.isDigitsOnly(openNotify)
                && NumberUtils.toInt(openNotify) > 0;
    }

    /**
     * Uses the same count test as hasOpenNotify: "2" gives true, while "0" or "" gives false.
     */
    public boolean hasSpeakerNumber() {
        return !TextUtils.isEmpty(speakerNumber) && TextUtils.isDigitsOnly(speakerNumber)
                && NumberUtils.toInt(speakerNumber) > 0;
    }

    /**
     * Only the exact string "1" counts. "0", "2", "true" and null all give false, so a count-style
     * value here would read as off.
     */
    public boolean hasLinkMic() {
        return !TextUtils.isEmpty(linkMike) && TextUtils.equals(linkMike, "1");
    }

    /**
     * Uses the same exact-"1" rule as hasLinkMic.
     */
    public boolean hasNobleGift() {
        return !TextUtils.isEmpty(nobleGift) && TextUtils.equals(nobleGift, "1");
    }

    public boolean hasNobleBarrage() {
        return !TextUtils.isEmpty(nobleBarrage) && TextUtils.equals(nobleBarrage, "1");
    }

    public boolean hasIntoRoomHide() {
        return !TextUtils.isEmpty(intoRoomHide) && TextUtils.equals(intoRoomHide, "1");
    }

    /**
     * Reads topListHide, filled from top_list_hide, under the exact-"1" rule.
     */
    public boolean hasRankHide() {
        return !TextUtils.isEmpty(topListHide) && TextUtils.equals(topListHide, "1");
    }

    /**
     * An empty string is false, because the emptiness check and the equality check both reject it.
     */
    public boolean hasAvoidBanSpeaking() {
        return !TextUtils.isEmpty(avoidBanSpeaking) && TextUtils.equals(avoidBanSpeaking, "1");
    }

    public boolean hasSuperAdminHelper() {
        return !TextUtils.isEmpty(superAdminHelper) && TextUtils.equals(superAdminHelper, "1");
    }

    public boolean hasCustomizeGift() {
        return !TextUtils.isEmpty(customizeGift) && TextUtils.equals(customizeGift, "1");
    }

    /**
     * Like the other switch helpers, this returns false for values such as "01" or "1 ".
     */
    public boolean hasRecommendAnchor() {
        return !TextUtils.isEmpty(recommendAnchor) && TextUtils.equals(recommendAnchor, "1");
    }
}
