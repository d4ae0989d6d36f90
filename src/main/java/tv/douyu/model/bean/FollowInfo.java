/*
 * Carries a follow count, follow status and room id, all strings, and builds itself from JSON text
 * through parseJson.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FollowInfo implements Serializable {

    /**
     * The fields are package-private, so code in the same package can set them without the
     * setters.
     */
    @JSONField(name = "follows")
    String follows;
    @JSONField(name = "followStatus")
    String followStatus;
    @JSONField(name = "roomId")
    String roomId;

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Any exception from fastjson is printed and replaced by a new FollowInfo with all three
     * fields null, so malformed text never throws to the caller.
     */
    public static FollowInfo parseJson(String follow) {
        FollowInfo result;
        try {
            result = JSON.parseObject(follow, FollowInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new FollowInfo();
        }
        return result;
    }
}
