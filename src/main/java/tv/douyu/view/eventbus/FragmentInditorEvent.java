/*
 * Event carrying three values, each fixed at construction and copied into several fields. This
 * lets each getter name read one of those values.
 */
package tv.douyu.view.eventbus;

public class FragmentInditorEvent {

    private int firstIndex;
    private int index;
    private int mainIndex;
    private int position;
    private int secondIndex;
    private boolean show;
    private boolean showing;
    private int subIndex;
    private int type;
    private boolean visible;

    /**
     * @param subIndex  selected tab inside the home page
     * @param show      whether the main page is in front
     * @param mainIndex selected bottom tab
     */
    public FragmentInditorEvent(int subIndex, boolean show, int mainIndex) {
        // Each group of fields holds one argument: subIndex also backs getSecondIndex and getType,
        // show backs isShowing and isVisible, and mainIndex backs getIndex, getPosition and
        // getFirstIndex. There are no setters, so every field in a group keeps the same value.
        this.subIndex = this.secondIndex = this.type = subIndex;
        this.show = this.showing = this.visible = show;
        this.mainIndex = this.index = this.position = this.firstIndex = mainIndex;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public int getIndex() {
        return index;
    }

    public int getMainIndex() {
        return mainIndex;
    }

    public int getPosition() {
        return position;
    }

    public int getSecondIndex() {
        return secondIndex;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isShowing() {
        return showing;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public int getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }
}
