/*
 * Models a prop list: a count, the PropInfoBean entries, a total and two unlock values, mapped
 * from snake_case keys. PropInfoBean compares props field by field with TextUtils.equals, which
 * treats two nulls as equal, and isSame builds on isSameExceptCount so the count is checked only
 * after the other fields match. recognizeProp is a static filter on type strings.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

import java.io.Serializable;

public class PropBean implements Serializable {

    /**
     * One entry of prop_list; count, exp and intimate stay strings, so comparisons are textual and
     * "05" differs from "5".
     */
    public static class PropInfoBean implements Serializable {


    private String count;
    private String exp;
    private String intimate;
    @JSONField(name = "mob_icon")
    private String mobIcon;
    @JSONField(name = "prop_id")
    private String propId;
    @JSONField(name = "prop_name")
    private String propName;
    @JSONField(name = "prop_type")
    private String propType;

    public String getCount() {
        return count;
    }

    public String getExp() {
        return exp;
    }

    public String getIntimate() {
        return intimate;
    }

    public String getMobIcon() {
        return mobIcon;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getPropName() {
        return propName;
    }

    public String getPropType() {
        return propType;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setIntimate(String intimate) {
        this.intimate = intimate;
    }

    public void setMobIcon(String mobIcon) {
        this.mobIcon = mobIcon;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setPropType(String propType) {
        this.propType = propType;
    }

    /** Same prop in every field. */
    public boolean isSame(PropInfoBean other) {
        // Short-circuiting keeps other.count from being read when other is null, since
        // isSameExceptCount returns false first. Example: two props alike but with count "3" and
        // "5" give false here and true from isSameExceptCount.
        return isSameExceptCount(other) && TextUtils.equals(count, other.count);
    }

    /** Same prop in every field but the count. */
    public boolean isSameExceptCount(PropInfoBean other) {
        // A null other gives false; propName and mobIcon take part too, so the same propId with a
        // new name or icon counts as different.
        return other != null
                && TextUtils.equals(propId, other.propId)
                && TextUtils.equals(propName, other.propName)
                && TextUtils.equals(propType, other.propType)
                && TextUtils.equals(mobIcon, other.mobIcon)
                && TextUtils.equals(exp, other.exp)
                && TextUtils.equals(intimate, other.intimate);
    }
}

    /** Prop types this version can send: 1 and 2, and 5 (shown large, without a price). */
    public static boolean recognizeProp(String propType) {
        // Exact string match, so null, "01" or " 1" all give false; equals is called on the
        // literal, which keeps a null argument from throwing.
        return "1".equals(propType) || "2".equals(propType) || "5".equals(propType);
    }

    /**
     * An int while totalNum, unlockLevel and unlockNum stay strings; it holds 0 when never set.
     */
    @JSONField(name = "prop_count")
    private int propCount;
    @JSONField(name = "prop_list")
    private List<PropInfoBean> propList;
    @JSONField(name = "total_num")
    private String totalNum;
    @JSONField(name = "unlock_level")
    private String unlockLevel;
    @JSONField(name = "unlock_num")
    private String unlockNum;

    public int getPropCount() {
        return propCount;
    }

    public List<PropInfoBean> getPropList() {
        return propList;
    }

    public void setPropList(List<PropInfoBean> propList) {
        this.propList = propList;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getUnlockLevel() {
        return unlockLevel;
    }

    public String getUnlockNum() {
        return unlockNum;
    }

    public void setPropCount(int propCount) {
        this.propCount = propCount;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setUnlockLevel(String unlockLevel) {
        this.unlockLevel = unlockLevel;
    }

    public void setUnlockNum(String unlockNum) {
        this.unlockNum = unlockNum;
    }
}
