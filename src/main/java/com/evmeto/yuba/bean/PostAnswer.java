/*
 * Holds one answer with its author's profile, like counts and level data, and renders a subset of
 * those fields as JSON-style text in toString.
 */
package com.evmeto.yuba.bean;

import java.io.Serializable;

public class PostAnswer implements Serializable {

    public String    content;
    public String    describe;
    public String    qid;
    public int       aid;
    public int       uid;
    public String    nickname;
    public String    avatar;
    public String    follow_num;
    public int       like_dislike_num;
    public int       is_like;
    public boolean    is_floor_host;
    public boolean    is_uid_floor_host;
    public boolean   is_topic_manager;
    public boolean   hasExp;
    public int       level;
    public String    levelUp;
    public String    pid;
    public int create_time;
    public boolean follow;
    public int levelup;
    public String level_color;
    public int nextExp;
    public int currentExp;

    /**
     * Builds the text by plain concatenation, so a null string prints as null inside its quotes: a
     * null nickname gives "nickname":"null". uid and like_dislike_num are quoted even though they
     * are ints, while aid, is_like, level and the exp counts are not. pid, create_time, follow,
     * levelup and is_uid_floor_host are left out.
     */
    @Override
    public String toString() {
        return "{" + "\"content\":\"" + content + "\",\""
                + "describe\":\"" + describe + "\",\""
                + "qid\":\"" + qid + "\",\""
                + "aid\":" + aid + ",\""
                + "uid\":\"" + uid + "\",\""
                + "nickname\":\"" + nickname + "\",\""
                + "avatar\":\"" + avatar + "\",\""
                + "follow_num\":\"" + follow_num + "\",\""
                + "like_dislike_num\":\"" + like_dislike_num + "\",\""
                + "is_like\":" + is_like + ",\""
                + "is_floor_host\":" + is_floor_host + ",\""
                + "is_topic_manager\":" + is_topic_manager + ",\""
                + "hasExp\":" + hasExp + ",\""
                + "level\":" + level + ",\""
                + "levelUp\":\"" + levelUp + "\",\""
                + "nextExp\":" + nextExp + ",\""
                + "currentExp\":" + currentExp + ",\""
                + "level_color\":\"" + level_color + "\""
                + "}";
    }
}
