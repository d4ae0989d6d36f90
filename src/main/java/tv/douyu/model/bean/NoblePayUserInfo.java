/*
 * Groups six values about a noble payment's user: a nickname, a level, an avatar, whether a dialog
 * may appear, whether the buyer paid for themselves, and a reward data string. It has no JSON
 * annotations, so values come only from the constructor and the setters.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class NoblePayUserInfo implements Serializable {

    private String nickName;

    private boolean canShowDialog;
    private String level;
    private String avatarUrl;
    private boolean isPayForSelf;

    private String nobleReawrdData;

    /**
     * Takes two booleans and four strings by position, so swapping arguments of the same type
     * still compiles. The order is nickname, dialog flag, level, avatar, self-pay flag, reward
     * data.
     */
    public NoblePayUserInfo(String nickName, boolean canShowDialog, String level, String avatarUrl, boolean isPayForSelf, String nobleReawrdData) {
        this.nickName = nickName;
        this.canShowDialog = canShowDialog;
        this.level = level;
        this.avatarUrl = avatarUrl;
        this.isPayForSelf = isPayForSelf;
        this.nobleReawrdData = nobleReawrdData;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Accessor named without a get or is prefix, so JavaBeans-style tools that look for those
     * prefixes will not see it as a property.
     */
    public boolean canShowDialog() {
        return canShowDialog;
    }

    public void setCanShowDialog(boolean canShowDialog) {
        this.canShowDialog = canShowDialog;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isPayForSelf() {
        return isPayForSelf;
    }

    public void setIsPayForSelf(boolean isPayForSelf) {
        this.isPayForSelf = isPayForSelf;
    }

    public String getNobleReawrdData() {
        return nobleReawrdData;
    }

    public void setNobleReawrdData(String nobleReawrdData) {
        this.nobleReawrdData = nobleReawrdData;
    }
}
