/*
 * Carries a HandleBadgeResultBean set by the constructor; setResultBean can replace it later, and
 * getResultBean returns the current reference.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.HandleBadgeResultBean;

public class HandleBadgeResultEvent {
    private HandleBadgeResultBean resultBean;

    public HandleBadgeResultEvent(HandleBadgeResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public HandleBadgeResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(HandleBadgeResultBean resultBean) {
        this.resultBean = resultBean;
    }

}
