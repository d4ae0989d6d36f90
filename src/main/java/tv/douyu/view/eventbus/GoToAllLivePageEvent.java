/*
 * Carries a page name, empty by default; setPageName returns this, allowing new
 * GoToAllLivePageEvent().setPageName(name).
 */
package tv.douyu.view.eventbus;

public class GoToAllLivePageEvent {
    private String pageName = "";

    public GoToAllLivePageEvent setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public String getPageName() {
        return pageName;
    }
}
