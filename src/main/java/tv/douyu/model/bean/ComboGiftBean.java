/*
 * Describes one combo gift offer read from JSON, with its ids, counts, time span and note all kept
 * as strings. The comboRange string packs a range type and a list of class ids. initClassList
 * splits it into classType and classList, and isInRange uses them to decide whether the offer
 * applies to a given first- and second-level class. Those two derived fields carry no JSON names
 * and are filled only by initClassList or their setters.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 组合礼物bean
 */
public class ComboGiftBean implements Serializable {
    /**
     * Range types: "0" covers every class, "1" checks the first-level id and "2" checks the
     * second-level id.
     */
    public static final String CLASS_TYPE_ALL = "0";
    public static final String CLASS_TYPE_FIRST = "1";
    public static final String CLASS_TYPE_SECOND = "2";

    @JSONField(name = "combo_id")
    private String comboId;
    @JSONField(name = "combo_num")
    private String comboNum;
    @JSONField(name = "combo_range")
    private String comboRange;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "project_id")
    private String projectId;
    @JSONField(name = "project_name")
    private String projectName;
    @JSONField(name = "start_time")
    private String startTime;
    @JSONField(name = "end_time")
    private String endTime;
    @JSONField(name = "note")
    private String note;
    @JSONField(name = "remain_sum")
    private String remainSum;
    //分类范围类型，取值见 CLASS_TYPE_*
    private String classType;
    /**
     * Filled from the part of comboRange after the colon; stays null when there is none.
     */
    private List<String> classList;

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public String getComboNum() {
        return comboNum;
    }

    public void setComboNum(String comboNum) {
        this.comboNum = comboNum;
    }

    public String getComboRange() {
        return comboRange;
    }

    public void setComboRange(String comboRange) {
        this.comboRange = comboRange;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRemainSum() {
        return remainSum;
    }

    public void setRemainSum(String remainSum) {
        this.remainSum = remainSum;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public List<String> getClassList() {
        return classList;
    }

    public void setClassList(List<String> classList) {
        this.classList = classList;
    }

    /**
     * "1:10,12" gives classType "1" and classList ["10","12"]. "0" alone gives classType "0" and
     * leaves classList null. Parts after a second colon are ignored.
     */
    public void initClassList() {
        if (!TextUtils.isEmpty(comboRange)) {
            String[] objs = comboRange.split(":");
            if (objs.length > 0) {
                classType = objs[0];
            }
            if (objs.length > 1) {
                // Arrays.asList gives a fixed-size list, so adding to or removing from classList
                // throws.
                classList = Arrays.asList(objs[1].split(","));
            }
        }
    }

    public boolean isInRange(String firstClassId, String secondClassId) {
        boolean isValid = false;
        // A null classList means not parsed yet. For type "0" it stays null, so the string is
        // parsed again on each call, with the same result.
        if (classList == null) {
            initClassList();
        }
        // A null type, an empty comboRange, or a type other than the three constants gives false.
        if (classType != null) {
            switch (classType) {
                case CLASS_TYPE_ALL:
                    isValid = true;
                    break;
                case CLASS_TYPE_FIRST:
                    if (classList != null) {
                        // With "1:10,12", a first-level id of "12" is in range and "11" is not.
                        isValid = classList.contains(firstClassId);
                    }
                    break;
                case CLASS_TYPE_SECOND:
                    if (classList != null) {
                        isValid = classList.contains(secondClassId);
                    }
                    break;
            }
        }
        return isValid;
    }

    @Override
    public String toString() {
        // classType and classList are not printed.
        return "ComboGiftBean{" +
                "comboId='" + comboId + '\'' +
                ", comboNum='" + comboNum + '\'' +
                ", comboRange='" + comboRange + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", projectId='" + projectId + '\'' +
                ", projectName='" + projectName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", note='" + note + '\'' +
                ", remainSum='" + remainSum + '\'' +
                '}';
    }
}
