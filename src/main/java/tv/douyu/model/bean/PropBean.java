package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

import java.io.Serializable;

public class PropBean implements Serializable {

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
}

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
}
