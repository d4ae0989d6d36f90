/*
 * Carries a present request's reply: result, key_val, id and msg come from those JSON keys, while
 * code and type carry no JSONField name.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GetPresentBean {

    @JSONField(name = "result")
    public String result;

    @JSONField(name = "key_val")
    public String keyVal;

    @JSONField(name = "id")
    public String presentId;

    @JSONField(name = "msg")
    public String msg;

    public String code;
    public String type;

}
