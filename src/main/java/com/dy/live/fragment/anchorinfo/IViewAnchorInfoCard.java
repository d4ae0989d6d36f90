/*
 * Display contract the presenter uses to fill the card; each method takes raw values, and the
 * implementation does the formatting.
 */
package com.dy.live.fragment.anchorinfo;

public interface IViewAnchorInfoCard {
    void setExpProgress(float ratio);

    void setCurrentLevel(int currentLevel);

    void setExp(long exp);

    void setAnchorName(String anchorName);

    void setExpTask(String expForTask, String expDistanceForTask);

    void hideNextLevel();

    void setNeedExp(long needExp);

    void setRoomId(String roomId);

    void setFansNumber(String fansNumber);

    void setLocation(String location);

    void setWeight(String weight);

    void setAvatar(String url);

    /**
     * The text is a status code, "0", "1" or "2", not a label to display.
     */
    void setAvatarCheckStatus(String text);

    void setExpTaskDate(String tastEndTime);

    void setLevelIcon(String url);
}
