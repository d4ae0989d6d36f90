/*
 * Carries a shark king entry notice: an eid, two shark image URLs and the noble data. Values pass
 * through the getters and setters unchanged, and toString prints all four.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 说明：鲨鱼王进入直播间并且抽到大礼物的通知
 */

public class SharkKingWelcome implements Serializable {

    @JSONField(name = "eid")
    private String eid;

    @JSONField(name = "shark_img")
    private String sharkImg;

    @JSONField(name = "shark_left_img")
    private String sharkLeftImg;

    /**
     * The noble key is held as a String rather than a typed object, so any caller that needs its
     * parts must parse it.
     */
    @JSONField(name = "noble")
    private String nobleJson;

    public String getNobleJson() {
        return nobleJson;
    }

    public void setNobleJson(String nobleJson) {
        this.nobleJson = nobleJson;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getSharkImg() {
        return sharkImg;
    }

    public void setSharkImg(String sharkImg) {
        this.sharkImg = sharkImg;
    }

    public String getSharkLeftImg() {
        return sharkLeftImg;
    }

    public void setSharkLeftImg(String sharkLeftImg) {
        this.sharkLeftImg = sharkLeftImg;
    }

    @Override
    public String toString() {
        return "SharkKingWelcome{" +
                "eid='" + eid + '\'' +
                ", sharkImg='" + sharkImg + '\'' +
                ", sharkLeftImg='" + sharkLeftImg + '\'' +
                ", nobleJson='" + nobleJson + '\'' +
                '}';
    }
}
