/*
 * Carries a single status String as received; nothing here checks its value.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class UserRoomListHideStatusBean implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
