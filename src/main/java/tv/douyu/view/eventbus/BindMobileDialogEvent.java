/*
 * Carries a text string from the constructor and a public className that starts out null.
 */
package tv.douyu.view.eventbus;

public class BindMobileDialogEvent {
    public String text;

    public BindMobileDialogEvent(String text) {
        this.text = text;
    }

    public String className;

}
