/*
 * Event carrying a single int index, fixed at construction and with no setter.
 */
package tv.douyu.nf.core.bean.event;

public class StrategyEvent {
    private int index;

    public StrategyEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
