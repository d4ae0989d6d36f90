/*
 * Describes one buyable noble level on the recharge page: its level, name, icon, price, refund and
 * refund time. getRemandGoldTime turns the stored time into display text rather than returning it
 * raw. compareTo ranks beans by the numeric value of level, so a list of them can be sorted with
 * the standard collection sort.
 */
package tv.douyu.model.bean;

import air.tv.douyu.king.R;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.NumberUtils;

public class NobleRechargeInfoBean implements Serializable, Comparable<NobleRechargeInfoBean> {
    /**
     * "level": "1",
     * "noble_name": "龙爵",
     * "amount": "518"
     */

    @JSONField(name = "level")
    private String level;

    @JSONField(name = "noble_name")
    private String nobleName;

    @JSONField(name = "symbol")
    private String nobleIconUrl;

    @JSONField(name = "buy_type")
    private String buyType;

    /**
     * The JSON key amount is read and written through getPrice and setPrice.
     */
    @JSONField(name = "amount")
    private String price;

    @JSONField(name = "remand_gold")
    private String remindGold;

    @JSONField(name = "remand_gold_time")
    private String remandGoldTime;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemindGold() {
        return remindGold;
    }

    public void setRemindGold(String remindGold) {
        this.remindGold = remindGold;
    }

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

    public String getNobleIconUrl() {
        return nobleIconUrl;
    }

    public void setNobleIconUrl(String nobleIconUrl) {
        this.nobleIconUrl = nobleIconUrl;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    /**
     * Counts as a renewal only when buy_type is exactly "2", the same test that
     * NobleRechargeBean.isRenewal uses.
     */
    public boolean isRenew() {
        return TextUtils.equals(buyType, "2");
    }

    public String getRemandGoldTime() {
        // Null, empty or "0" yields the localized immediately_arrive string. Any other value goes
        // to DateUtils.formatDate with the pattern yyyy-MM-dd. This needs
        // SoraApplication.getInstance() to be ready, and no getter exposes the raw stored value.
        return !TextUtils.isEmpty(remandGoldTime) && !TextUtils.equals(remandGoldTime, "0") ?
                DateUtils.formatDate(remandGoldTime, "yyyy-MM-dd") :
                SoraApplication.getInstance().getString(R.string.immediately_arrive);
    }

    public void setRemandGoldTime(String remandGoldTime) {
        this.remandGoldTime = remandGoldTime;
    }

    // 按等级从高到低排序
    @Override
    public int compareTo(NobleRechargeInfoBean bean) {
        // Levels are converted with NumberUtils.toInt, so "10" ranks above "9", where plain string
        // order would not.
        int thisLevel = NumberUtils.toInt(level);
        int otherLevel = NumberUtils.toInt(bean.getLevel());
        // For example, with this level 3 and the other 5: 3 > 5 is false and the two differ, so
        // this returns 1 and this bean sorts after. Sorting levels 1, 5, 3 gives 5, 3, 1.
        return thisLevel > otherLevel ? -1 : thisLevel == otherLevel ? 0 : 1;
    }
}
