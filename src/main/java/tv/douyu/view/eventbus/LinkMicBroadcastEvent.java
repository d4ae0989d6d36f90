/*
 * Carries an enabled flag and a LinkMicBroadcastBean, both given to the only constructor; there
 * are no setters, so both stay fixed for the event's life.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;

public class LinkMicBroadcastEvent {

    private boolean enabled = true;

    private LinkMicBroadcastBean broadcastBean;

    public LinkMicBroadcastEvent(boolean enabled, LinkMicBroadcastBean broadcastBean) {
        this.enabled = enabled;
        this.broadcastBean = broadcastBean;
    }

    public LinkMicBroadcastBean getBroadcastBean() {
        return broadcastBean;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
