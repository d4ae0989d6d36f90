/*
 * Holds one user's noble record as fastjson maps it: a level, an etime value, a nested protect
 * object and two id strings. Nothing is converted or checked. Each getter returns its field as
 * stored, which is null when the key was absent.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NobleInfoBean implements Serializable {

    @JSONField(name = "level")
    private String level;

    /**
     * etime stays a string, so any date parsing, or any comparison with the current time, must
     * happen in the caller.
     */
    @JSONField(name = "etime")
    private String expiredTime;

    /**
     * Mapped into NobleProtectBean by fastjson. It is null when the response has no protect key,
     * so check before use.
     */
    @JSONField(name = "protect")
    private NobleProtectBean nobleProtect;

    @JSONField(name = "cs_id")
    private String csId;

    @JSONField(name = "up_id")
    private String upId;

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public NobleProtectBean getNobleProtect() {
        return nobleProtect;
    }

    public void setNobleProtect(NobleProtectBean nobleProtect) {
        this.nobleProtect = nobleProtect;
    }

    public String getCsId() {
        return csId;
    }

    public void setCsId(String csId) {
        this.csId = csId;
    }
}
