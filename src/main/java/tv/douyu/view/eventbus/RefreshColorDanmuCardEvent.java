/*
 * Carries a single int refresh type fixed in the constructor, with no setter to change it.
 */
package tv.douyu.view.eventbus;

/**
 * 文件说明:刷新彩弹卡片事件
 */
public class RefreshColorDanmuCardEvent {
    private int refreshType;  //刷新类型响应类型

    public RefreshColorDanmuCardEvent(int refreshType) {
        this.refreshType = refreshType;
    }

    public int getRefreshType() {
        return refreshType;
    }
}
