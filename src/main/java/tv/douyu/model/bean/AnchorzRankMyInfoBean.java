/*
 * Plain data holder for avatar, idx and nick name, filled by fastjson; all values stay strings as
 * received.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AnchorzRankMyInfoBean implements Serializable {

    private String avatar;
    private String idx;
    /**
     * The JSON key nick_name is mapped to nickName; the other fields match by their own names.
     */
    @JSONField(name = "nick_name")
    private String nickName;

    public String getAvatar() {
        return avatar;
    }

    public String getIdx() {
        return idx;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
