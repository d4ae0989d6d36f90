/*
 * Wraps one First6RmbBroadcastBean in a final public field, fixed at construction and never
 * reassignable afterwards.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.First6RmbBroadcastBean;

public class AdornFirstRecharge6Event {

    public final First6RmbBroadcastBean broadcastBean;

    public AdornFirstRecharge6Event(First6RmbBroadcastBean broadcastBean) {
        this.broadcastBean = broadcastBean;
    }

}
