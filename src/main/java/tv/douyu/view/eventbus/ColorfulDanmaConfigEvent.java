/*
 * Holds a CdenSerialBean config that can be given to the constructor or set later; the no-argument
 * constructor leaves it null until setConfig is called.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.CdenSerialBean;

public class ColorfulDanmaConfigEvent {

    public CdenSerialBean getConfig() {
        return config;
    }

    public void setConfig(CdenSerialBean config) {
        this.config = config;
    }

    private CdenSerialBean config;

    public ColorfulDanmaConfigEvent(CdenSerialBean config) {
        this.config = config;
    }

    public ColorfulDanmaConfigEvent() {
    }
}
