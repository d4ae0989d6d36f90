/*
 * Both strings default to empty rather than null, so an absent key leaves "" and toString prints
 * them as quoted empty values.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取站内信notify的 返回结果 bean
 */
public class PersonalLetterCountModel {
    @JSONField(name = "pmNew")
    public String pmNew = "";

    @JSONField(name = "result")
    public String result = "";

    @Override
    public String toString() {
        return "PersonalLetterCountModel{" +
                "pmNew='" + pmNew + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
