/*
 * Holds one DanmukuBean in a public field, filled by the constructor or assigned directly.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.DanmukuBean;

/**
 * 发出一条弹幕的事件
 */
public class DanmuSpeakEvent {
    public DanmukuBean danmuBean;

    public DanmuSpeakEvent() {
    }

    public DanmuSpeakEvent(DanmukuBean d) {
        this.danmuBean = d;
    }
}
