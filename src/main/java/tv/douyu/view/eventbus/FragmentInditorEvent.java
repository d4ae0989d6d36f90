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
