package tv.douyu.view.eventbus;

/**
 * Asks the player to show a prop bubble: firstText is the prop image url, secondText the bubble
 * kind ("0" normal, "1"/"2" rocket), icon the on-screen position of the prop item.
 */
public class PropBubbleShowEvent {
    private String firstText;
    private String secondText;
    private int[] icon;

    public PropBubbleShowEvent(String firstText, String secondText, int[] icon) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.icon = icon;
    }

    public String getFirstText() {
        return firstText;
    }

    public int[] getIcon() {
        return icon;
    }

    public String getSecondText() {
        return secondText;
    }
}
