/*
 * Wraps one of two beans and tags it in type: 0 for a GrabBoxBean, 1 for a GrabBoxDanmuBean. The
 * getter for the kind not given returns null, so check getType first.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;

public class GrabBoxEvent {

    private int type;

    private GrabBoxBean grabBox;

    private GrabBoxDanmuBean danmuBean;

    public GrabBoxEvent(GrabBoxBean grabBox) {
        this.type = 0;
        this.grabBox = grabBox;
    }

    public GrabBoxEvent(GrabBoxDanmuBean danmuBean) {
        this.type = 1;
        this.danmuBean = danmuBean;
    }

    public GrabBoxBean getGrabBox() {
        return grabBox;
    }

    public int getType() {
        return type;
    }

    public GrabBoxDanmuBean getDanmuBean() {
        return danmuBean;
    }
}
