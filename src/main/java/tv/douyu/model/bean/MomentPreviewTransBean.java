/*
 * Bundles a room id, a user level, a video path, a text and an orientation flag in one
 * Serializable object with no JSON annotations, so it is filled through setters rather than bound
 * to named keys.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class MomentPreviewTransBean implements Serializable {

    private String roomId;
    private String userLvl;
    private String videoPath;
    private String videoContent;
    /**
     * The accessors are isVertical and setVertical, so bean tools see a property named vertical,
     * not isVertical.
     */
    private boolean isVertical;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserLvl() {
        return userLvl;
    }

    public void setUserLvl(String userLvl) {
        this.userLvl = userLvl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoContent() {
        return videoContent;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    public boolean isVertical() {
        return isVertical;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    /**
     * Prints every field, the boolean without quotes, for logging.
     */
    @Override
    public String toString() {
        return "MomentPreviewTransBean{" +
                "roomId='" + roomId + '\'' +
                ", userLvl='" + userLvl + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", videoContent='" + videoContent + '\'' +
                ", isVertical=" + isVertical +
                '}';
    }
}
