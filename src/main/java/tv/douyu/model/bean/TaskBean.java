/*
 * Task record read from fastjson's short keys. parseJson turns a JSON string into a TaskBean. If
 * parsing throws, it prints the stack trace and returns a new bean whose ints are 0 and whose
 * strings are null, rather than throwing.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class TaskBean {

    @JSONField(name = "a")
    public int times;

    @JSONField(name = "ps")
    public int reward_times;

    @JSONField(name = "pss")
    public String reward_yuwan;

    @JSONField(name = "tid")
    public int id;

    @JSONField(name = "text")
    public String text;

    public static TaskBean parseJson(String json){
        TaskBean taskBean = null;
        try {
            taskBean = JSON.parseObject(json, TaskBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            taskBean = new TaskBean();
        }
        return taskBean;
    }
}
