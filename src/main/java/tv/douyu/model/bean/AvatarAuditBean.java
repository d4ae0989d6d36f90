/*
 * Carries an avatar's URL from the avatar_url key and its audit status, both kept as plain strings
 * that stay null when absent.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AvatarAuditBean implements Serializable {

    @JSONField(name = "avatar_url")
    private String avatarUrl;
    private String status;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
