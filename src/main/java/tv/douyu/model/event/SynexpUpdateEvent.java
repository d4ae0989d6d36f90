/*
 * Wraps one SynexpUpdateBean as an event payload, set once in the constructor.
 */
package tv.douyu.model.event;

import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;

public class SynexpUpdateEvent {
    private SynexpUpdateBean synexpUpdateBean;

    public SynexpUpdateEvent(SynexpUpdateBean synexpUpdateBean) {
        this.synexpUpdateBean = synexpUpdateBean;
    }

    public SynexpUpdateBean getSynexpUpdateBean() {
        return synexpUpdateBean;
    }

    /**
     * Returns the same reference as getSynexpUpdateBean, so either name gives one shared bean.
     */
    public SynexpUpdateBean getBean() {
        return synexpUpdateBean;
    }

}
