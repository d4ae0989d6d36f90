/*
 * Holds one AnbcBean, set only by the constructor and read back through getAnbcBean.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.AnbcBean;

public class AnbcEvent {

    private AnbcBean anbcBean;

    public AnbcEvent(AnbcBean anbcBean) {
        this.anbcBean = anbcBean;
    }

    public AnbcBean getAnbcBean() {
        return anbcBean;
    }
}
