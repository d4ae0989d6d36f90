/*
 * Groups shark king danmu notices and welcome notices from the danmu and welcome JSON arrays into
 * two lists, each null until parsed or set.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：鲨鱼王
 */

public class SharkKingBean implements Serializable {


    @JSONField(name = "danmu")
    private List<SharkKingDanmu> danmuData;

    @JSONField(name = "welcome")
    private List<SharkKingWelcome> welcomeData;

    public List<SharkKingDanmu> getDanmuData() {
        return danmuData;
    }

    public void setDanmuData(List<SharkKingDanmu> danmuData) {
        this.danmuData = danmuData;
    }

    public List<SharkKingWelcome> getWelcomeData() {
        return welcomeData;
    }

    public void setWelcomeData(List<SharkKingWelcome> welcomeData) {
        this.welcomeData = welcomeData;
    }
}
