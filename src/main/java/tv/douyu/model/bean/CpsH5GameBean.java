/*
 * Game entry read from JSON, with a nested list of gift entries; each public field is bound to the
 * key in its annotation. Most string fields start as "", so an absent key reads as empty.
 * giftInfos, giftId, goodsId, sessionId and totalCount stay null when their key is missing.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CpsH5GameBean {

    @JSONField(name = "game_id")
    public String gameId = "";
    @JSONField(name = "game_title")
    public String gameTitle = "";
    @JSONField(name = "icon_small")
    public String smallIconUrl = "";
    @JSONField(name = "icon")
    public String iconUrl = "";
    @JSONField(name = "detail_url")
    public String detailUrl = "";
    @JSONField(name = "gift_info")
    public List<GiftInfo> giftInfos;

    /**
     * One gift of the game. It is static so it can be created without an instance of the outer
     * class.
     */
    public static class GiftInfo {
        @JSONField(name = "id")
        public String giftId;
        @JSONField(name = "name")
        public String giftName = "";
        @JSONField(name = "gid")
        public String goodsId;
        @JSONField(name = "sid")
        public String sessionId;

        @JSONField(name = "des_content")
        public String description = "";
        @JSONField(name = "total")
        public String totalCount;
        @JSONField(name = "remain")
        public String remainCount = "";
        @JSONField(name = "keyVal")
        public String keyValue = "";
        @JSONField(name = "start_time")
        public String startTime = "";
        @JSONField(name = "end_time")
        public String endTime = "";
        @JSONField(name = "index")
        public String sortIndex = "";
    }
}
