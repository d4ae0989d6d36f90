/*
 * Wraps a DgbcBean and an info string as one event object, both fixed at construction and exposed
 * read-only.
 */
package tv.douyu.model.event;

import com.evmeto.lib.xdanmuku.bean.DgbcBean;

public class DgbcEvent {
    private DgbcBean dgbcBean;
    /**
     * The constructor always overwrites this "" default, so info is null if null is passed.
     */
    private String info = "";

    public DgbcEvent(DgbcBean dgbcBean, String info) {
        this.dgbcBean = dgbcBean;
        this.info = info;
    }

    public DgbcBean getDgbcBean() {
        return dgbcBean;
    }

    public String getInfo() {
        return info;
    }
}
