/*
 * Holds one letter in a list: strings bound from JSON, an unannotated pages count, and view state
 * for the edit animation and the selection that only its setters change. Read state is derived
 * from status on each call rather than stored.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 站内信－－－－获取列表
 */
public class PersonalLetterModel implements Serializable {

    @JSONField(name = "id")
    public String id = "";
    @JSONField(name = "title")
    public String title = "";
    @JSONField(name = "src_id")
    public String src_id = "";
    @JSONField(name = "src_nick")
    public String src_nick = "";
    @JSONField(name = "imp")
    public String imp = "";
    @JSONField(name = "status")
    public String status = ""; //"0"未读 "1"已读
    @JSONField(name = "ts")
    public String ts = "";
    /**
     * Unlike the other strings, sub has no empty default and stays null when the key is absent.
     */
    @JSONField(name = "sub")
    public String sub;

    public int pages;

    private boolean isAnimation;//是否显示编辑的按钮以及删除与取消动画
    private boolean isCheck;//是否选中
    private boolean isRead;//false 未阅读，true 已阅读


    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isAnimation() {
        return isAnimation;
    }

    public void setAnimation(boolean animation) {
        isAnimation = animation;
    }

    /**
     * Anything other than exactly "0" counts as read, including the empty default, so a record
     * without a status key shows as read; a JSON null status would throw here.
     */
    public boolean isRead() {
        return !status.equals("0");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "PersonalLetterModel{" +
                "pages=" + pages +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", sub='" + sub + '\'' +
                ", src_id='" + src_id + '\'' +
                ", src_nick='" + src_nick + '\'' +
                ", imp='" + imp + '\'' +
                ", status='" + status + '\'' +
                ", ts='" + ts + '\'' +
                ", isAnimation=" + isAnimation +
                ", isCheck=" + isCheck +
                ", isRead=" + isRead +
                '}';
    }
}
