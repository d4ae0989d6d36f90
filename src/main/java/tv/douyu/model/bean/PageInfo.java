/*
 * Describes a page to open: id picks one of the numbered page constants and extra carries that
 * page's parameters as a JSON string. parseJson builds an instance from text, and each parameter
 * getter reads one key through getExtraObject, which parses extra on first use and caches the
 * result, so all getters share one parsed object.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 存放页面跳转信息的类
 */
public class PageInfo implements Serializable {
    //贡献榜
    public static final String CONTRIBUTION_LIST_PAGE = "101";
    //排行榜
    public static final String RANK_LIST_PAGE = "102";
    //直播详情页
    public static final String PLAYER_PAGE = "103";
    //视频详情页
    public static final String VIDEO_PLAYER_PAGE = "104";
    //个人主页
    public static final String AUTHOR_CENTER_PAGE = "105";
    //消息页
    public static final String DY_MESSAGE_PAGE = "106";
    //贵族购买
    public static final String NOBLE_PURCHASE = "107";
    //主播页
    public static final String ANCHOR_PAGE = "108";
    //运营动态专题页
    public static final String OPERATION_TOPIC_PAGE = "109";
    //分区专题页
    public static final String CATEGORY_TOPIC_PAGE = "110";

    @JSONField(name = "id")
    public String id;
    @JSONField(name = "extra")
    public String extra;
    /**
     * Filled by the first getter call; later setExtra calls do not reset it, so getters keep
     * returning the first parsed values.
     */
    private JSONObject extraObject;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Always returns an object: when extra is null no object is parsed, and the empty JSONObject
     * then makes each getter return null instead of throwing. Malformed extra text throws from
     * this parse, outside parseJson's catch.
     */
    private JSONObject getExtraObject() {
        if (extraObject == null) {
            extraObject = JSON.parseObject(extra);
        }

        if (extraObject == null) {
            extraObject = new JSONObject();
        }

        return extraObject;
    }

    public String getRoomId() {
        return getExtraObject().getString("roomId");
    }

    /**
     * Returns the raw isVertical string, while isVideoVertical turns the same key into a boolean
     * that is true only for exactly "1"; e.g. extra {"isVertical":"1"} gives "1" here and true
     * there.
     */
    public String isVertical() {
        return getExtraObject().getString("isVertical");
    }

    public String getVerticalSrc() {
        return getExtraObject().getString("vertical_src");
    }

    public String getVid() {
        return getExtraObject().getString("vid");
    }

    public boolean isVideoVertical() {
        return TextUtils.equals("1", getExtraObject().getString("isVertical"));
    }

    public String getVideoCover() {
        return getExtraObject().getString("coverSrc");
    }

    public String getAuthorId() {
        return getExtraObject().getString("author_id");
    }

    public String getAuthorName() {
        return getExtraObject().getString("author_name");
    }

    public String getPeerUid() {
        return getExtraObject().getString("peer_uid");
    }

    public String getOwnerUid() {
        return getExtraObject().getString("owner_uid");
    }

    public String getCurrentCateName() {
        return getExtraObject().getString("currentCateName");
    }

    public String getTab() {
        return getExtraObject().getString("tab");
    }

    public String getOperationTopicId() {
        return getExtraObject().getString("topic_id");
    }

    public String getOperationTopicName() {
        return getExtraObject().getString("topic_name");
    }

    public String getCategoryTopicId() {
        return getExtraObject().getString("class_id");
    }

    public String getCategoryTopicName() {
        return getExtraObject().getString("class_name");
    }

    /**
     * Any parse exception is printed and replaced by an empty PageInfo whose id and extra are
     * null; extra itself is not parsed here, so its errors surface later in the getters.
     */
    public static PageInfo parseJson(String data) {
        PageInfo info;
        try {
            info = JSON.parseObject(data, PageInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            info = new PageInfo();
        }
        return info;
    }
}
