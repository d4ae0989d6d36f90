/*
 * Holds one ShowEndRecoLiveBean, set in the constructor and replaceable through setRecoLive; every
 * getter reads that single field, so a replacement is seen by both.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.ShowEndRecoLiveBean;

/**
 * 描述：断流之后的主播推荐
 */

public class ShowEndRecoLiveEvent {
    private ShowEndRecoLiveBean recoLive;

    public ShowEndRecoLiveEvent(ShowEndRecoLiveBean recoLive) {
        this.recoLive = recoLive;
    }

    public ShowEndRecoLiveBean getRecoLive() {
        return recoLive;
    }

    public void setRecoLive(ShowEndRecoLiveBean recoLive) {
        this.recoLive = recoLive;
    }

    /** Same as getRecoLive. */
    public ShowEndRecoLiveBean getBean() {
        return recoLive;
    }
}
