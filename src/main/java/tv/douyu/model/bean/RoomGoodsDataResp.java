package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RoomGoodsDataResp implements Serializable {

    private String digest;
    @JSONField(name = "goods_list")
    private String goodsList;

    public String getDigest() {
        return digest;
    }

    public String getGoodsList() {
        return goodsList;
    }
}
