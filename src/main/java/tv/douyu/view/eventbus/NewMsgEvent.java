/*
 * Carries a mutable message count, set in the constructor and changeable through setCount.
 */
package tv.douyu.view.eventbus;

public class NewMsgEvent {

    private int count;

    public NewMsgEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
