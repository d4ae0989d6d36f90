/*
 * Wraps one NobleListBean; getListBean and getNobleListBean are two names returning the same
 * field.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.NobleListBean;

public class NobleListBeanEvent {
    NobleListBean listBean;

    public NobleListBeanEvent(NobleListBean listBean) {
        this.listBean = listBean;
    }

    public NobleListBean getListBean() {
        return listBean;
    }

    public NobleListBean getNobleListBean() {
        return listBean;
    }
}
