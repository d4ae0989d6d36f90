/*
 * Carries a single int type fixed at construction; no setter exists.
 */
package tv.douyu.view.eventbus;

public class EmptyMsgEvent {

    private int type;

    public EmptyMsgEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
