/*
 * Describes a live room: ids and names of the room and its categories, owner data, fans, city,
 * state and show time as strings, plus nested fan-award, gift and server objects. Each annotated
 * field is bound by its JSONField name to a snake_case JSON key. Unannotated fields such as city,
 * fans, id and owner_uid use their own names. No value is parsed or checked here, so
 * numeric-looking fields stay text and callers convert them.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.ArrayList;
import java.util.List;
import tv.douyu.model.bean.DanmuServerInfo;
import tv.douyu.model.bean.FansAwardBean;
import tv.douyu.model.bean.GiftBean;

import java.io.Serializable;

/**
 * Java serialization of a RoomBean also writes its fansAwardBean and every element of giftBeans
 * and serverArray. Those types must therefore be Serializable too, or writeObject throws
 * NotSerializableException.
 */
public class RoomBean implements Serializable {

    /**
     * The JSON key is spelled cate_iD, with a capital D; cate_one_iD below follows the same
     * spelling.
     */
    @JSONField(name = "cate_iD")
    private String cateID;
    @JSONField(name = "cate_one_iD")
    private String cateOneID;
    @JSONField(name = "child_id")
    private String childId;
    @JSONField(name = "child_name")
    private String childName;
    private String city;
    private String fans;
    @JSONField(name = "fans_award_bean")
    private FansAwardBean fansAwardBean;
    @JSONField(name = "game_name")
    private String gameName;
    /**
     * Typed as ArrayList rather than List, so the setter accepts only an ArrayList and callers get
     * one back.
     */
    @JSONField(name = "gift_beans")
    private ArrayList<GiftBean> giftBeans;
    private String id;
    private String name;
    private String nick;
    @JSONField(name = "ower_weight")
    private String owerWeight;
    /**
     * There is no annotation here; the underscore name is used as it stands, both as the key and
     * in the getter and setter names.
     */
    private String owner_uid;
    /**
     * Null until set, so a caller iterating the servers has to check it first.
     */
    @JSONField(name = "server_array")
    private List<DanmuServerInfo> serverArray;
    @JSONField(name = "show_time")
    private String showTime;
    private String state;

    public String getCateID() {
        return cateID;
    }

    public void setCateID(String cateID) {
        this.cateID = cateID;
    }

    public String getCateOneID() {
        return cateOneID;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getCity() {
        return city;
    }

    public String getFans() {
        return fans;
    }

    public FansAwardBean getFansAwardBean() {
        return fansAwardBean;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public ArrayList<GiftBean> getGiftBeans() {
        return giftBeans;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getOwerWeight() {
        return owerWeight;
    }

    public String getOwner_uid() {
        return owner_uid;
    }

    public List<DanmuServerInfo> getServerArray() {
        return serverArray;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getState() {
        return state;
    }

    public void setCateOneID(String cateOneID) {
        this.cateOneID = cateOneID;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setFansAwardBean(FansAwardBean fansAwardBean) {
        this.fansAwardBean = fansAwardBean;
    }

    public void setGiftBeans(ArrayList<GiftBean> giftBeans) {
        this.giftBeans = giftBeans;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOwerWeight(String owerWeight) {
        this.owerWeight = owerWeight;
    }

    public void setOwner_uid(String owner_uid) {
        this.owner_uid = owner_uid;
    }

    public void setServerArray(List<DanmuServerInfo> serverArray) {
        this.serverArray = serverArray;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setState(String state) {
        this.state = state;
    }
}
