/*
 * Wraps one NbscBean as an event payload, set once in the constructor and never changed.
 */
package tv.douyu.model.event;

import com.evmeto.lib.xdanmuku.bean.NbscBean;

public class NbscEvent {
    private NbscBean nbscBean;

    public NbscEvent(NbscBean nbscBean) {
        this.nbscBean = nbscBean;
    }

    public NbscBean getNbscBean() {
        return nbscBean;
    }
}
