/*
 * Carries a FansDanmuConfigBean supplied to the constructor; setConfig can later replace it, and
 * getConfig returns whichever was set last.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.FansDanmuConfigBean;

public class FansDanmuConfigEvent {

    private FansDanmuConfigBean config;

    public FansDanmuConfigEvent(FansDanmuConfigBean config) {
        this.config = config;
    }

    public FansDanmuConfigBean getConfig() {
        return config;
    }

    public void setConfig(FansDanmuConfigBean config) {
        this.config = config;
    }
}
