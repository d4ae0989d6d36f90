/*
 * Holds one JSON message in public fields that fastjson fills through the static parse method.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class OnLineYuWanBean {

    @JSONField(name = "iscomplete")
    public int isComplete;

    @JSONField(name = "time")
    public String time;

    @JSONField(name = "pss")
    public String pss;

    @JSONField(name = "tid")
    public int tid;

    @JSONField(name = "text")
    public String text;


    /**
     * Nothing is caught here, so malformed JSON throws to the caller.
     */
    public static OnLineYuWanBean parse(String arg) {
        return JSON.parseObject(arg, OnLineYuWanBean.class);
    }
}
