/*
 * Wraps an UpbcBean and an info string as one event object, both fixed at construction and exposed
 * read-only.
 */
package tv.douyu.model.event;

import com.evmeto.lib.xdanmuku.bean.UpbcBean;

public class UpbcEvent {
    private UpbcBean upbcBean;
    /**
     * The constructor always overwrites this "" default, so info is null if null is passed.
     */
    private String info = "";

    public UpbcEvent(UpbcBean upbcBean, String info) {
        this.upbcBean = upbcBean;
        this.info = info;
    }

    public UpbcBean getUpbcBean() {
        return upbcBean;
    }

    public String getInfo() {
        return info;
    }
}
