/*
 * Carries one public int, set once by the constructor.
 */
package tv.douyu.view.eventbus;

public class NobleInfoEvent {

    public int nobleLevel;  // 贵族等级

    public NobleInfoEvent(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }
}
