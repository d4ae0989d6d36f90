/*
 * Gift-package record for the game center, mapped field by field by fastjson from the JSON keys in
 * the annotations. Every field is a public String, so counts such as total and remain arrive as
 * text. They must be parsed before any arithmetic.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GameCenterPresentBena {
    @JSONField(name = "id")
    public String presentId; // 礼包id

    @JSONField(name = "gid")
    public String giftGroupId; // 礼品组id

    @JSONField(name = "sid")
    public String sessionId; // 礼品表id

    @JSONField(name = "name")
    public String presentName; // 礼包名字

    @JSONField(name = "des_content")
    public String description; // 礼品描述

    @JSONField(name = "total")
    public String totalCount; // 礼品总数

    @JSONField(name = "remain")
    public String remainCount; // 剩余领取

    @JSONField(name = "index")
    public String indexNo; // 第几个礼包

    @JSONField(name = "game_id")
    public String gameId; // 礼包所属游戏id

    @JSONField(name = "game_title")
    public String gameTitle; // 礼包所属游戏名字


    @JSONField(name = "icon_small")
    public String iconSmallUrl; // 游戏小图标

    @JSONField(name = "icon")
    public String iconUrl; // 游戏大图标

    @JSONField(name = "detail_url")
    public String detailUrl; // 详情跳转url

    @JSONField(name = "keyVal")
    public String keyValue; // key-value 键值对

    /**
     * The claim_* fields and the gift_* fields below are parsed from their own keys, separate from
     * the package fields above. For example, gift_code maps to giftCode and gift_name maps to
     * giftName.
     */
    @JSONField(name = "claim_category")
    public String claimCategory;
    @JSONField(name = "claim_key")
    public String claimKey;
    @JSONField(name = "claim_token")
    public String claimToken;
    @JSONField(name = "game_name")
    public String gameName;
    @JSONField(name = "gift_code")
    public String giftCode;
    @JSONField(name = "gift_content")
    public String giftContent;
    @JSONField(name = "gift_id")
    public String giftId;
    @JSONField(name = "gift_name")
    public String giftName;

}
