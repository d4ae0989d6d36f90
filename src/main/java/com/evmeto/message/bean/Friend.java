/*
 * Represents one contact built from the app's ImUserInfo or, when that is absent, a TIM user
 * profile. It derives uid, avatar, approval, level and display name, with ImUserInfo taking
 * precedence. The display name is converted to pinyin to compute an index letter and to sort
 * contacts alphabetically, with names that don't start with A-Z grouped under "#" at the end. At
 * least one of the two sources must be set, since uid and name lookups dereference the profile
 * when ImUserInfo is null.
 */
package com.evmeto.message.bean;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.tencent.TIMUserProfile;

public class Friend implements Comparable<Friend> {
    /**
     * Local remark, used only while no ImUserInfo is set; otherwise setRemarkName writes into
     * ImUserInfo instead.
     */
    public String remarkName;
    private TIMUserProfile timUserProfile;
    private ImUserInfo userInfo;
    private boolean isShowLetter;
    private String letter;
    private long unReadNum;
    public boolean isSelect;
    public boolean audioSendSuccess;
    public boolean userLocalServer;

    public String getUid() {
        return userInfo == null ? timUserProfile.getIdentifier() : userInfo.getUid();
    }

    public boolean getApprove() {
        // True only when ImUserInfo exists and its approve flag is set.
        return !(userInfo == null || !userInfo.approve);
    }

    public int getLevel() {
        // Level 1 is the default when no ImUserInfo is set.
        return userInfo == null ? 1 : userInfo.getLevel();
    }

    public String getAvatar() {
        return userInfo == null ? timUserProfile.getFaceUrl() : userInfo.avatar;
    }

    public String getRemarkName() {
        // A non-null local remark wins even when empty; otherwise the ImUserInfo remark is used,
        // or "" when there is no ImUserInfo.
        return remarkName == null ? (userInfo == null ? "" : userInfo.remarkName) : remarkName;
    }

    public String getNickname() {
        // Fallback order: a non-empty local remark first. With ImUserInfo, it then tries a remark
        // that is not blank after trimming, then the nickname, then the uid. With only a TIM
        // profile, it tries the nickname, then the identifier. For example, remark "  " with
        // nickname "Amy" yields "Amy".
        if (TextUtils.isEmpty(remarkName)) {
            if (userInfo == null) {

                String name;
                if (TextUtils.isEmpty(timUserProfile.getNickName())) {
                    name = timUserProfile.getIdentifier();
                } else {
                    name = timUserProfile.getNickName();
                }
                return name;
            } else {
                if (TextUtils.isEmpty(userInfo.remarkName) || userInfo.remarkName.trim().length() <= 0) {
                    return TextUtils.isEmpty(userInfo.nickName) ? userInfo.uid : userInfo.nickName;
                } else {
                    return userInfo.remarkName;
                }
            }
        } else {
            return remarkName;
        }
    }

    public void setRemarkName(String remarkName) {
        if (userInfo != null) {
            userInfo.remarkName = remarkName;
        } else {
            this.remarkName = remarkName;
        }
    }

    public TIMUserProfile getTimUserProfile() {
        return timUserProfile;
    }

    public void setTimUserProfile(TIMUserProfile timUserProfile) {
        this.timUserProfile = timUserProfile;
    }

    public boolean isShowLetter() {
        return isShowLetter;
    }

    public void setShowLetter(boolean isShowLetter) {
        this.isShowLetter = isShowLetter;
    }

    public String getLetter() {
        // Recomputed on every call, so a value from setLetter is overwritten. Uids "-1" and "-2"
        // get "&"; all others get their pinyin initial.
        letter = "-1".equals(getUid()) || "-2".equals(getUid()) ? "&" : getFirstLetter();
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public ImUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ImUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public long getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(long unReadNum) {
        this.unReadNum = unReadNum;
    }

    private String getPinyin() {
        String pinyin;
        try {
            String source = getNickname();
            // Joins the pinyin with no separator; any exception from the conversion falls back to
            // "#".
            pinyin = TextUtils.isEmpty(source) ? "#" : Pinyin.toPinyin(source, "");
        } catch (Exception e) {
            e.printStackTrace();
            pinyin = "#";
        }
        return pinyin;
    }

    public String getFirstLetter() {
        String firstLetter;
        if (TextUtils.isEmpty(getNickname())) {
            firstLetter = "#";
        } else {
            // Only an ASCII letter A-Z counts; for example, a pinyin string starting with "9"
            // fails the match and yields "#".
            firstLetter = String.valueOf(getPinyin().charAt(0)).toUpperCase();
            if (!firstLetter.matches("[A-Z]")) {
                firstLetter = "#";
            }
        }
        return firstLetter;
    }

    @Override
    public int compareTo(Friend another) {
        // Entries under "#" sort after all lettered ones, and within a group the order is
        // case-insensitive pinyin. The "&" from getLetter plays no part here, since this compares
        // getFirstLetter.
        if (getFirstLetter().equals("#") && !another.getFirstLetter().equals("#")) {
            return 1;
        } else if (!getFirstLetter().equals("#") && another.getFirstLetter().equals("#")) {
            return -1;
        } else {
            return getPinyin().compareToIgnoreCase(another.getPinyin());
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        // A Friend without user info is equal only to itself. There is no
        // matching hashCode override, so hash collections compare by identity.
        if (this == o || (userInfo != null && o != null)) {
            if (this == o) isEqual = true;
            else if (o instanceof Friend) {
                // Otherwise two Friends match by uid.
                isEqual = ((Friend) o).getUid().equals(getUid());
            }
        }
        return isEqual;
    }
}
