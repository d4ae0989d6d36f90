/*
 * Wraps the gift_list JSON array as a list of GiftWeekRankInfoBean entries for weekly gift
 * ranking.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GiftWeekRankBean implements Serializable {
    /**
     * Null until gift_list is parsed or the setter runs; set and get pass the same list object.
     */
    @JSONField(name = "gift_list")
    private List<GiftWeekRankInfoBean> giftRankList;

    public List<GiftWeekRankInfoBean> getGiftRankList() {
        return giftRankList;
    }

    public void setGiftRankList(List<GiftWeekRankInfoBean> giftRankList) {
        this.giftRankList = giftRankList;
    }
}
