/*
 * Payload-free event; it carries no data beyond its type.
 */
package tv.douyu.view.eventbus;

/**
 * 文件说明:切换热门界面
 */

public class ResultHotEvent {

    public ResultHotEvent() {
    }
}
