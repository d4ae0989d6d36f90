/*
 * Holds one ShowEndRecoVideoBean, set in the constructor or setRecoVideo; the field is
 * package-private, so code in the same package can also assign it directly.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.ShowEndRecoVideoBean;

/**
 * 描述：断流之后的视频推荐
 */

public class ShowEndRecoVideoEvent {
    ShowEndRecoVideoBean recoVideo;

    public ShowEndRecoVideoEvent(ShowEndRecoVideoBean recoVideo) {
        this.recoVideo = recoVideo;
    }

    public ShowEndRecoVideoBean getRecoVideo() {
        return recoVideo;
    }

    public void setRecoVideo(ShowEndRecoVideoBean recoVideo) {
        this.recoVideo = recoVideo;
    }

    /** Same as getRecoVideo. */
    public ShowEndRecoVideoBean getBean() {
        return recoVideo;
    }
}
