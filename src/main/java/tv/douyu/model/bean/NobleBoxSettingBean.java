/*
 * Holds two mobile chest picture strings, one mapped from mobile_chest_pic and one from
 * mobile_chest_open_pic by fastjson, with plain getters, setters and a toString.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 贵族宝箱设置类
 **/
public class NobleBoxSettingBean implements Serializable {

    @JSONField(name = "mobile_chest_pic")
    private String mobileChestPic;

    @JSONField(name = "mobile_chest_open_pic")
    private String mobileChestOpenPic;

    public String getMobileChestPic() {
        return mobileChestPic;
    }

    public void setMobileChestPic(String mobileChestPic) {
        this.mobileChestPic = mobileChestPic;
    }

    public String getMobileChestOpenPic() {
        return mobileChestOpenPic;
    }

    public void setMobileChestOpenPic(String mobileChestOpenPic) {
        this.mobileChestOpenPic = mobileChestOpenPic;
    }

    @Override
    public String toString() {
        // Lists both picture fields, null ones included, so a log shows which key was missing from
        // the response.
        return "NobleBoxSettingBean{" +
                "mobileChestPic='" + mobileChestPic + '\'' +
                ", mobileChestOpenPic='" + mobileChestOpenPic + '\'' +
                '}';
    }
}
