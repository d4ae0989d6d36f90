/*
 * Event that pairs an untyped payload with an MZNearIdBean; the constructor fills both, either
 * setter replaces one of them, and toString prints both for logging.
 */
package tv.douyu.nf.core.bean.event;

import tv.douyu.nf.core.bean.mz.MZNearIdBean;

public class NearEmpty2HotEvent {
    /**
     * Declared as Object, so a receiver must cast it back to the type the poster used.
     */
    private Object obj;
    int type;
    private MZNearIdBean nearIdBean;
    public NearEmpty2HotEvent(Object obj,MZNearIdBean nearIdBean) {
        this.obj = obj;
        this.nearIdBean = nearIdBean;
    }

    public Object getObj() {
        return obj;
    }
    public void setObj(Object obj) {
        this.obj = obj;
    }
    public MZNearIdBean getNearIdBean() {
        return nearIdBean;
    }

    public void setNearIdBean(MZNearIdBean nearIdBean) {
        this.nearIdBean = nearIdBean;
    }

    @Override
    public String toString() {
        return "NearEmpty2HotEvent{" +
                "obj=" + obj +
                ", nearIdBean=" + nearIdBean +
                '}';
    }
}
