/*
 * Deprecated holder for a game recommendation on the streamer side. It stores a second-level
 * category, game id and package name, text content, and three link sets: banner, icon, and a plain
 * jump with no image. Every field is a String that defaults to null and is read and written only
 * through plain accessors. No method here interprets the values. It carries no JSONField
 * annotations, unlike the other beans, so a mapper with default naming matches keys through the
 * accessor names, for example setCate2_id for cate2_id.
 */
package com.dy.live.bean;

/**
 * 封装主播端 游戏推荐 Bean
 */
@Deprecated
public class LiveGamePromotionBean {

    /**
     * cate2_id and cate2_name identify the second-level category; game_id and apk_name identify
     * the game being promoted.
     */
    private String cate2_id;
    private String cate2_name;
    private String game_id;
    private String apk_name;

    private String content;

    /**
     * Each *_src holds an image address paired with a *_jump_type and *_jump_url. The type strings
     * are stored as given and not checked here.
     */
    private String banner_src;
    private String banner_jump_type;
    private String banner_jump_url;

    private String icon_src;
    private String icon_jump_type;
    private String icon_jump_url;

    /**
     * The item-level jump has a type and URL but no image of its own, unlike the banner and icon
     * sets.
     */
    private String jump_type;
    private String jump_url;

    public String getCate2_id() {
        return cate2_id;
    }

    public void setCate2_id(String cate2_id) {
        this.cate2_id = cate2_id;
    }

    public String getCate2_name() {
        return cate2_name;
    }

    public void setCate2_name(String cate2_name) {
        this.cate2_name = cate2_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBanner_src() {
        return banner_src;
    }

    public void setBanner_src(String banner_src) {
        this.banner_src = banner_src;
    }

    public String getBanner_jump_type() {
        return banner_jump_type;
    }

    public void setBanner_jump_type(String banner_jump_type) {
        this.banner_jump_type = banner_jump_type;
    }

    public String getBanner_jump_url() {
        return banner_jump_url;
    }

    public void setBanner_jump_url(String banner_jump_url) {
        this.banner_jump_url = banner_jump_url;
    }

    public String getIcon_src() {
        return icon_src;
    }

    public void setIcon_src(String icon_src) {
        this.icon_src = icon_src;
    }

    public String getIcon_jump_type() {
        return icon_jump_type;
    }

    public void setIcon_jump_type(String icon_jump_type) {
        this.icon_jump_type = icon_jump_type;
    }

    public String getIcon_jump_url() {
        return icon_jump_url;
    }

    public void setIcon_jump_url(String icon_jump_url) {
        this.icon_jump_url = icon_jump_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    /**
     * Accessors for apk_name, game_id and jump_type follow the others out of declaration order;
     * the order has no effect.
     */
    public String getApk_name() {
        return apk_name;
    }

    public void setApk_name(String apk_name) {
        this.apk_name = apk_name;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }
}
