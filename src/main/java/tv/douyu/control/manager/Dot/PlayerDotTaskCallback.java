/*
 * Supplies the count, room and category that DotManager reads while building dots.
 */
package tv.douyu.control.manager.Dot;

/**
 * 用于Ec和WatchTime定时任务所需的数据回调
 */
public interface PlayerDotTaskCallback {

    int getEcCount();

    void resetEcCount();

    String getRoomId();

    String getCategoryId();
}
