/*
 * Carries a comment author's level and experience figures together with reply context, such as the
 * addressed user and the replied comment. Beyond that it only builds a debug string.
 */
package com.evmeto.yuba.bean;

public class ExperienceLv {
    public int uid;
    public boolean is_uid_floor_host;
    public String nickname;
    public String avatar;
    public String cid;
    public String to_type;
    public int to_uid;
    public boolean is_to_uid_floor_host;
    public String to_nickname;
    public String to_cid;
    public String to_comment;
    public String content;
    public String create_time;
    public String create_time_fmt;
    /**
     * hasExp, level, currentExp and nextExp are independent raw fields, and nothing here keeps
     * them consistent with each other.
     */
    public boolean hasExp;
    public int level;
    public String levelUp;
    public int aid;
    public int currentExp;//当前level所拥有的经验值
    public int nextExp;//升到下一级需要的经验值大小，包括已拥有的经验值部分
    public String level_color;

    /**
     * Builds a brace-wrapped, comma-separated name:value string by concatenation, so null strings
     * print as "null". avatar appears under the label avater, and nextExp is printed before
     * currentExp.
     */
    @Override
    public String toString() {
        return "{"
                + "uid:" + uid
                + ", is_uid_floor_host:" + is_uid_floor_host
                + ", nickname:" + nickname
                + ", avater:" + avatar
                + ", cid:" + cid
                + ", to_type:" + to_type
                + ", to_uid:" + to_uid
                + ", is_to_uid_floor_host:" + is_to_uid_floor_host
                + ", to_nickname:" + to_nickname
                + ", to_cid:" + to_cid
                + ", to_comment:" + to_comment
                + ", content:" + content
                + ", create_time:" + create_time
                + ", create_time_fmt:" + create_time_fmt
                + ", hasExp:" + hasExp
                + ", level:" + level
                + ", levelUp:" + levelUp
                + ", nextExp:" + nextExp
                + ", currentExp:" + currentExp
                + ", level_color:" + level_color
                + "}";
    }
}
