/*
 * Serializable holder for three open flags read by fastjson from the keys named on each field.
 * Each flag stays a raw string, so callers must compare the exact text the JSON sends.
 */
package com.evmeto.lotterylibrary.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OpenStatus implements Serializable {

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getIs_open_official() {
        return is_open_official;
    }

    public void setIs_open_official(String is_open_official) {
        this.is_open_official = is_open_official;
    }

    public String getIs_open_general() {
        return is_open_general;
    }

    public void setIs_open_general(String is_open_general) {
        this.is_open_general = is_open_general;
    }

    /**
     * A string, not a boolean: a missing key leaves it null.
     */
    @JSONField(name = "is_open")
    private String is_open;

    @JSONField(name = "is_open_official")
    private String is_open_official;

    @JSONField(name = "is_open_general")
    private String is_open_general;
}
