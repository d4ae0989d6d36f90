package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RoomGoodsDataResp implements Serializable {

    private String digest;
    @JSONField(name = "goods_list")
    private List<GoodsBean> goodsList;

    public String getDigest() {
        return digest;
    }

    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }
}
