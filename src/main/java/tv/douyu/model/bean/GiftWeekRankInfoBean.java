/*
 * Holds one weekly gift-ranking row: gift id, rank and gift total from the gift_id, crk and
 * gift_sum keys, plus a name and an image address.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GiftWeekRankInfoBean implements Serializable {
    @JSONField(name = "gift_id")
    private String giftId;

    /**
     * Rank and total stay strings, so no numeric parsing happens in this class.
     */
    @JSONField(name = "crk")
    private String rank;

    @JSONField(name = "gift_sum")
    private String giftSum;

    /**
     * name and imgUrl carry no JSONField annotation, unlike the fields above; their setters let
     * them be filled separately from the three keyed values.
     */
    private String name;

    private String imgUrl;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getGiftSum() {
        return giftSum;
    }

    public void setGiftSum(String giftSum) {
        this.giftSum = giftSum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
