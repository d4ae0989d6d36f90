/*
 * Carries a tab name that starts as an empty string; setTabName returns this, so creating and
 * setting chain in one expression.
 */
package tv.douyu.view.eventbus;

public class GoToAllLiveEvent {
    private String tabName = "";

    public GoToAllLiveEvent setTabName(String tabName) {
        this.tabName = tabName;
        return this;
    }

    public String getTabName() {
        return tabName;
    }
}
