package tv.douyu.model.bean;

import java.io.Serializable;

/** The game centre's switch for the app's channel: whether it is open ("1") and the count it needs. */
public class GameCenterSwitchBean implements Serializable {
    private String isOpen;
    private String count;

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
