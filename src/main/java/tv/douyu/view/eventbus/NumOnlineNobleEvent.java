/*
 * Carries the online count as a string, exactly as given to the constructor, read through
 * getNumOnline.
 */
package tv.douyu.view.eventbus;

/**
 * 文件说明：在线贵族数量变化的事件
 */
public class NumOnlineNobleEvent {
    String numOnline;

    public NumOnlineNobleEvent(String numOnline) {
        this.numOnline = numOnline;
    }

    public String getNumOnline() {
        return numOnline;
    }

    private String num;

    public String getNum() {
        return num;
    }
}
