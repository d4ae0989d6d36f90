/*
 * Layer event wrapping one HistoryDanmuBean; the constructor stores the reference as passed, and
 * the accessors read or replace it.
 */
package tv.douyu.vod.event;

import tv.douyu.model.bean.HistoryDanmuBean;
import tv.douyu.player.core.layer.DYAbsLayerEvent;

public class VodDanmuEvent extends DYAbsLayerEvent {
    private HistoryDanmuBean danmuBean;

    public VodDanmuEvent(HistoryDanmuBean danmuBean) {
        this.danmuBean = danmuBean;
    }

    public HistoryDanmuBean getDanmuBean() {
        return danmuBean;
    }

    public void setDanmuBean(HistoryDanmuBean danmuBean) {
        this.danmuBean = danmuBean;
    }
}
