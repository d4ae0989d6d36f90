/*
 * Describes one share event from JSON: an id, a type code, a count, a tip text, a second content
 * string and a list of articles. The nested TYPE enum lists the string codes that type may hold.
 * getBackGroundImage matches type against those codes to pick a drawable resource id for a tip
 * background. event_id, type and count start as empty strings, while the other fields start null.
 */
package tv.douyu.model.bean;

import air.tv.douyu.king.R;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ShareEvent implements Serializable {

    @JSONField(name = "event_id")
    String event_id = "";

    @JSONField(name = "type")
    String type = "";

    @JSONField(name = "count")
    String count = "";

    @JSONField(name = "tip_content")
    String tip_content;

    @JSONField(name = "git_content")
    String git_content;

    @JSONField(name = "article")
    List<String> articles;

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTip_content() {
        return tip_content;
    }

    public void setTip_content(String tip_content) {
        this.tip_content = tip_content;
    }

    public String getGit_content() {
        return git_content;
    }

    public void setGit_content(String git_content) {
        this.git_content = git_content;
    }

    public List<String> getArticles() {
        return articles;
    }

    public void setArticles(List<String> articles) {
        this.articles = articles;
    }

    @Override
    public String toString() {
        return "ShareEvent{" +
                "event_id='" + event_id + '\'' +
                ", type='" + type + '\'' +
                ", count='" + count + '\'' +
                ", tip_content='" + tip_content + '\'' +
                ", git_content='" + git_content + '\'' +
                ", articles='" + articles + '\'' +
                '}';
    }

    /**
     * Starts from the rocket drawable and tests type against each enum code in turn, stopping at
     * the first match. For example, type "7" equals PLANE's value and yields image_tip_plane. The
     * codes "3", "4" and "5" have no branch, so they keep the rocket default, as does any unknown
     * type. The enum value is the receiver of equals, so a null type simply fails every test and
     * also returns the rocket drawable.
     */
    public int getBackGroundImage() {
        int imageId = R.drawable.image_tip_rocket;
        // 观看时长
        if (TYPE.WATCH_TIME.getValue().equals(type)) {
            imageId = R.drawable.image_tip_watch_time;
        }
        // 鱼丸暴击
        else if (TYPE.YU_WAN_BAO_JI.getValue().equals(type)) {
            imageId = R.drawable.image_tip_yu_wan_bao_ji;
        }
        // 火箭
        else if (TYPE.ROCKET.getValue().equals(type)) {
            // Assigns the same drawable as the default, so code "6" and an unmatched code give the
            // same image.
            imageId = R.drawable.image_tip_rocket;
        }
        // 飞机
        else if (TYPE.PLANE.getValue().equals(type)) {
            imageId = R.drawable.image_tip_plane;
        }
        // 666
        else if (TYPE.SIX_SIX.getValue().equals(type)) {
            imageId = R.drawable.image_tip_six_six;
        }
        // 赞
        else if (TYPE.ZAN.getValue().equals(type)) {
            imageId = R.drawable.image_tip_zan;
        }
        // 爱心
        else if (TYPE.LOVE.getValue().equals(type)) {
            imageId = R.drawable.image_tip_love;
        }
        // 百鱼丸
        else if (TYPE.HUNDRED_YU_WAN.getValue().equals(type)) {
            imageId = R.drawable.image_tip_hundred_yu_wan;
        }
        // 摩托艇
        else if (TYPE.MOTOR_BOAT.getValue().equals(type)) {
            imageId = R.drawable.image_tip_motor_boat;
        }
        // 车车
        else if (TYPE.CAR.getValue().equals(type)) {
            imageId = R.drawable.image_tip_car;
        }
        // 热吻
        else if (TYPE.KISS.getValue().equals(type)) {
            imageId = R.drawable.image_tip_kiss;
        }
        return imageId;
    }

    /**
     * Each constant wraps the string code that type holds in the JSON. The codes run from "1" to
     * "14" and are compared as strings, never parsed as numbers.
     */
    public enum TYPE {

        WATCH_TIME("1"),
        YU_WAN_BAO_JI("2"),
        HIGH_REWARD("3"),
        MIDDLE_REWARD("4"),
        LOW_REWARD("5"),
        ROCKET("6"),
        PLANE("7"),
        SIX_SIX("8"),
        ZAN("9"),
        LOVE("10"),
        HUNDRED_YU_WAN("11"),
        MOTOR_BOAT("12"),
        CAR("13"),
        KISS("14");

        private String value;

        TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
