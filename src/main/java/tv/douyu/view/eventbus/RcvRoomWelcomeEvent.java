/*
 * Carries a RoomWelcomeMsgBean in a public field, null unless the one-argument constructor
 * supplies it.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

public class RcvRoomWelcomeEvent {

    public RoomWelcomeMsgBean welcomeMsg;

    public RcvRoomWelcomeEvent() {

    }

    public RcvRoomWelcomeEvent(RoomWelcomeMsgBean roomWelcomeMsgBean) {
        this.welcomeMsg = roomWelcomeMsgBean;
    }

}
