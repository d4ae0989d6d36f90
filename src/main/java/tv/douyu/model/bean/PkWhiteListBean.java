/*
 * Holds an entry with avatar, nickname and rid strings, each set and read through a plain getter
 * and setter; nothing is validated and unset fields stay null.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class PkWhiteListBean implements Serializable {

    private String avatar;
    private String nickname;
    private String rid;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRid() {
        return rid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
