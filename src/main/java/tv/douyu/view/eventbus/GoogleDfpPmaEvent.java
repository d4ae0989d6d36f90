/*
 * Holds one GoogleDfpPmaBean from the constructor; the private field has no setter, and getPmaBean
 * returns it.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.GoogleDfpPmaBean;

/**
 * Google广告事件
 */
public class GoogleDfpPmaEvent {

    private GoogleDfpPmaBean pmaBean;

    public GoogleDfpPmaEvent(GoogleDfpPmaBean pmaBean) {
        this.pmaBean = pmaBean;
    }

    public GoogleDfpPmaBean getPmaBean() {
        return pmaBean;
    }
}
