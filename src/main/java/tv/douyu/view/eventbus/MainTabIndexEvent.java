/*
 * Event carrying one tab index, set once in the constructor.
 */
package tv.douyu.view.eventbus;

public class MainTabIndexEvent {

    private int tabIndex;

    public MainTabIndexEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }

}
