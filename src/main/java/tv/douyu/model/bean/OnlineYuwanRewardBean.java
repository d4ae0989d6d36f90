/*
 * Holds a reward response as strings plus a list of PropsBean items, filled by fastjson; several
 * fields bind to JSON keys whose names differ from the Java names, so getters must be matched to
 * keys through the @JSONField annotations rather than by name. Every accessor stores or returns
 * its field as is, and an absent key leaves that field null.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class OnlineYuwanRewardBean implements Serializable {

    /**
     * getPropsList returns the stored list itself, not a copy, so changes made by a caller show up
     * here.
     */
    @JSONField(name = "props")
    private List<PropsBean> propsList;
    private String result;
    /**
     * getYuwan and setYuwan read and write this field, so the yuwan value comes from the
     * gift_count key.
     */
    @JSONField(name = "gift_count")
    private String yuwan;
    @JSONField(name = "exp")
    private String exp;
    @JSONField(name = "gift_level")
    private String giftLevel;
    @JSONField(name = "lack_time")
    private String lackTime;
    /**
     * The short keys ia, dl and ndl fill the three fields with longer names below.
     */
    @JSONField(name = "ia")
    private String isValid;
    @JSONField(name = "dl")
    private String industriousRewardLevel; //用户当前勤勉等级
    @JSONField(name = "ndl")
    private String needIndustriousReward;

    public String getYuwan() {
        return yuwan;
    }

    public void setYuwan(String yuwan) {
        this.yuwan = yuwan;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getGiftLevel() {
        return giftLevel;
    }

    public void setGiftLevel(String giftLevel) {
        this.giftLevel = giftLevel;
    }

    public String getLackTime() {
        return lackTime;
    }

    public void setLackTime(String lackTime) {
        this.lackTime = lackTime;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getIndustriousRewardLevel() {
        return industriousRewardLevel;
    }

    public void setIndustriousRewardLevel(String industriousRewardLevel) {
        this.industriousRewardLevel = industriousRewardLevel;
    }

    public String getNeedIndustriousReward() {
        return needIndustriousReward;
    }

    public void setNeedIndustriousReward(String needIndustriousReward) {
        this.needIndustriousReward = needIndustriousReward;
    }

    public List<PropsBean> getPropsList() {
        return propsList;
    }

    public void setPropsList(List<PropsBean> propsList) {
        this.propsList = propsList;
    }
}
