/*
 * Carries the identifying ids of an ad together with a room id, serialized under short JSON keys.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AdvertiseParamBean implements Serializable {
    @JSONField(name = "adid")
    public String id;
    @JSONField(name = "posid")
    public String posid;
    @JSONField(name = "proid")
    public String proid;

    /**
     * roomId comes from the caller, not from the ad.
     */
    @JSONField(name = "roomid")
    public String roomId;

    @JSONField(name = "ext")
    public String ext;

    public AdvertiseParamBean(AdvertiseBean dataBean, String roomId) {
        this.id = dataBean.id;
        this.posid = dataBean.posid;
        this.proid = dataBean.proid;
        this.roomId = roomId;
        this.ext = dataBean.ext;
    }

    /**
     * Unlike the first constructor, this one copies no ext value, so ext stays null.
     */
    public AdvertiseParamBean(VivoAdBean vivoAdBean, String roomId) {
        this.id = vivoAdBean.getAdid();
        this.posid = vivoAdBean.getPosid();
        this.proid = vivoAdBean.getProid();
        this.roomId = roomId;
    }
}
