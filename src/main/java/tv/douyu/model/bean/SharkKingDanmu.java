/*
 * Carries the notice sent when a shark king danmu is sent successfully: an eid plus the shark
 * image and link URLs from shark_img and shark_url. toString prints all three values.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 说明：鲨鱼王弹幕发送成功的消息通知
 */

public class SharkKingDanmu implements Serializable {

    /**
     * Kept as a string, exactly as the JSON gives it.
     */
    @JSONField(name = "eid")
    private String eid;

    @JSONField(name = "shark_img")
    private String sharkImg;

    @JSONField(name = "shark_url")
    private String sharkUrl;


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

    public String getSharkUrl() {
        return sharkUrl;
    }

    public void setSharkUrl(String sharkUrl) {
        this.sharkUrl = sharkUrl;
    }

    @Override
    public String toString() {
        return "SharkKingDanmu{" +
                "eid='" + eid + '\'' +
                ", sharkImg='" + sharkImg + '\'' +
                ", sharkUrl='" + sharkUrl + '\'' +
                '}';
    }
}
