package com.evmeto.yuba.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PostContent implements Serializable {

    public int degree;
    public boolean isPicDeleted;
    public String type;
    public String value;

    /**
     * The draft form NewPostActivity saves (a list of these prints as a JSON array):
     * {"type":...,"value":...,"degree":...}.
     */
    @Override
    public String toString() {
        JSONObject o = new JSONObject();
        o.put("type", type);
        o.put("value", value);
        o.put("degree", degree);
        return o.toJSONString();
    }
}
