/*
 * Holds a user's profile as plain strings with getters and setters; unlike the message beans, it
 * is not a Response. It has two groups of fields: short-keyed ones such as uid, rg and pg, and a
 * second group such as nickname, icon and platformGroup. getAvatar, getPlayerGroup, getRoomRole
 * and getPlatformRole each just return another getter's value. toString prints uid through ct,
 * labels cpsId as cps_id, and skips extraA, extraB, extraC and the second group.
 */
package com.evmeto.lib.xdanmuku.bean;

public class UserInfoBean {

    /**
     * The fields from uid to level have no initializer and read as null until set, while dlv and
     * the fields after it start as empty strings.
     */
    String uid;// 用户id
    String name;// 用户登录值
    String nickName;// 昵称
    String rg;// 用户权限组别
    String bg;// 排斥权限组别
    String pg;// 用户权限等级
    String rt;// 创建帐号时间
    String weight;
    String strength;// 用户战斗力
    String cpsId;// 厂商id
    String ps;
    String gt;// 渠道号
    String level;// 等级
    String dlv = "";// 用户等级
    String dc = "";// 等级最高经验
    String bestDlv = "";// 该级别全服第一
    String cid = "";// 战队id
    String ic = "";// icon
    String ct = "";// 用户状态 私信转发

    public String getExtraA() {
        return extraA;
    }

    public void setExtraA(String extraA) {
        this.extraA = extraA;
    }

    public String getExtraB() {
        return extraB;
    }

    public void setExtraB(String extraB) {
        this.extraB = extraB;
    }

    public String getExtraC() {
        return extraC;
    }

    public void setExtraC(String extraC) {
        this.extraC = extraC;
    }

    /**
     * Declared after their accessors; like dlv and the fields after it, they start as empty
     * strings.
     */
    String extraB = "";
    String extraA = "";
    String extraC = "";

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    /** The avatar is the icon path (ic). */
    public String getAvatar() {
        return getIc();
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getBestDlv() {
        return bestDlv;
    }

    public void setBestDlv(String bestDlv) {
        this.bestDlv = bestDlv;
    }

    public String getDlv() {
        return dlv;
    }

    public void setDlv(String dlv) {
        this.dlv = dlv;
    }

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getCpsId() {
        return cpsId;
    }

    public void setCpsId(String cpsId) {
        this.cpsId = cpsId;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    @Override
    public String toString() {
        return "UserInfoBean{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", nickName='" + nickName + '\'' +
                ", rg='" + rg + '\'' +
                ", bg='" + bg + '\'' +
                ", pg='" + pg + '\'' +
                ", rt='" + rt + '\'' +
                ", weight='" + weight + '\'' +
                ", strength='" + strength + '\'' +
                ", cps_id='" + cpsId + '\'' +
                ", ps='" + ps + '\'' +
                ", gt='" + gt + '\'' +
                ", level='" + level + '\'' +
                ", dlv='" + dlv + '\'' +
                ", dc='" + dc + '\'' +
                ", bestDlv='" + bestDlv + '\'' +
                ", cid='" + cid + '\'' +
                ", ic='" + ic + '\'' +
                ", ct='" + ct + '\'' +
                '}';
    }

    /**
     * The second group of fields starts at Java defaults: null for the strings, 0 for cardType and
     * false for fromWelcome.
     */
    private String avatarUrl;
    private int cardType;
    private boolean fromWelcome;
    private String gender;
    /**
     * Separate from ic: getIcon returns this field, while getIc and getAvatar return ic.
     */
    private String icon;
    private String levelUrl;
    /**
     * Distinct from nickName above. getNickname and setNickname use this field, while getNickName
     * and setNickName use the other, so the two can hold different values.
     */
    private String nickname;
    /**
     * Separate from level and dlv, and stored as a String, unlike the int that
     * UserEnterBean.getNobleLevel derives from nl.
     */
    private String nobleLevel;
    private String platformGroup;
    private String roomGroup;
    private String sahf;

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }



    public void setFromWelcome(boolean fromWelcome) {
        this.fromWelcome = fromWelcome;
    }

    public String getGender() {
        return gender;
    }

    public String getIcon() {
        return icon;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNobleLevel(String nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public String getPlatformGroup() {
        return platformGroup;
    }

    /** Same as getPlatformGroup. */
    public String getPlayerGroup() {
        return getPlatformGroup();
    }

    public String getRoomGroup() {
        return roomGroup;
    }

    public String getSahf() {
        return sahf;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }




    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPlatformGroup(String platformGroup) {
        this.platformGroup = platformGroup;
    }

    /** The room group (rg): 2 or 4 room manager, 5 anchor. */
    public String getRoomRole() {
        // Returns the raw rg string, which is null until set because rg has no initializer, so
        // compare it with string values, not numbers.
        return getRg();
    }

    /** The platform group (pg): 5 super admin. */
    public String getPlatformRole() {
        // Likewise returns pg as is, which is null until something sets it.
        return getPg();
    }
}
