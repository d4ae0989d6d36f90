/*
 * Carries a single int list type, set in the constructor.
 */
package tv.douyu.view.eventbus;

public class NobleListEvent {
    int listType;

    public NobleListEvent(int listType) {
        this.listType = listType;
    }

    public int getListType() {
        return listType;
    }

}
