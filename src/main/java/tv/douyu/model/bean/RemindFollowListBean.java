/*
 * Describes a followed room as it appears in a reminder list: the room and owner identity, the
 * category, the launch_remind flag and an alias pair keyed android_alias and android_alias_type.
 * Unlike the read-time conversion used for recommended videos, the setters for id, avatar, nick,
 * gameName, owner_uid and cateID convert their input with TextUtil.toPlainText when it is stored,
 * so the getters return stored text. launchRemind and both alias fields are kept exactly as given.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class RemindFollowListBean implements Serializable {
    @JSONField(name = "room_id")
    private String id = "";// 房间ID
    @JSONField(name = "owner_avatar")
    private String avatar = "";// 主播头像
    @JSONField(name = "nickname")
    private String nick = "";//昵称
    @JSONField(name = "game_name")
    private String gameName; //收藏类目名称
    /**
     * Defaults to "0" rather than null when no cate_id is present.
     */
    @JSONField(name = "cate_id")
    private String cateID = "0";//收藏类目id
    @JSONField(name = "owner_uid")
    private String owner_uid;
    /**
     * The reminder switch is kept as a string, exactly as the JSON supplies it.
     */
    @JSONField(name = "launch_remind")
    private String launchRemind;
    @JSONField(name = "android_alias_type")
    private String umAliasType;
    @JSONField(name = "android_alias")
    private String umAlias;

    /**
     * No conversion is applied here, unlike the room and owner setters below.
     */
    public void setUmAlias(String umAlias){
        this.umAlias = umAlias;
    }
    public  void setUmAliasType(String umAliasType){
        this.umAliasType = umAliasType;
    }

    public  String getUmAlias(){
        return umAlias;
    }
    public String getUmAliasType(){
        return umAliasType;
    }

    public String getLaunchRemind() {
        return launchRemind;
    }

    public void setLaunchRemind(String launchRemind) {
        this.launchRemind = launchRemind;
    }

    public String getGameName() {
        return gameName;
    }

    /**
     * Converts on write, so getGameName returns the already converted text.
     */
    public void setGameName(String gameName) {
        this.gameName = TextUtil.toPlainText(gameName);
    }

    public String getOwner_uid() {
        return owner_uid;
    }

    public void setOwner_uid(String owner_uid) {
        this.owner_uid = TextUtil.toPlainText(owner_uid);
    }

    public String getCateID() {
        return cateID;
    }

    public void setCateID(String cateID) {
        this.cateID = TextUtil.toPlainText(cateID);
    }

    public String getId() {
        return id;
    }

    /**
     * The room id is converted once when set, and getId reads it back directly.
     */
    public void setId(String id) {
        this.id = TextUtil.toPlainText(id);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = TextUtil.toPlainText(avatar);
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = TextUtil.toPlainText(nick);
    }
}
