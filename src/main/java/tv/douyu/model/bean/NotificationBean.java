/*
 * Carries a notification's title and description, a jump type and jump target, and the identifiers
 * bid, conId and rulesetId. All seven fields are strings; four are mapped from snake_case keys by
 * annotation, so those keep their key when the Java name changes, while the other three are
 * matched by name.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NotificationBean implements Serializable {

    private String bid;
    @JSONField(name = "con_id")
    private String conId;
    private String description;
    @JSONField(name = "jump_to")
    private String jumpTo;
    /**
     * Free text; nothing here checks it against jumpTo, so a type may arrive with a null or empty
     * target.
     */
    @JSONField(name = "jump_type")
    private String jumpType;
    @JSONField(name = "ruleset_id")
    private String rulesetId;
    private String title;

    public String getBid() {
        return bid;
    }

    public String getConId() {
        return conId;
    }

    public String getDescription() {
        return description;
    }

    public String getJumpTo() {
        return jumpTo;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getRulesetId() {
        return rulesetId;
    }

    public String getTitle() {
        return title;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setJumpTo(String jumpTo) {
        this.jumpTo = jumpTo;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setRulesetId(String rulesetId) {
        this.rulesetId = rulesetId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
