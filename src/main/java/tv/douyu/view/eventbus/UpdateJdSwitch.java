/*
 * Carries one public enabled flag, set in the constructor.
 */
package tv.douyu.view.eventbus;

public class UpdateJdSwitch {
    public boolean enabled;

    public UpdateJdSwitch(boolean enabled) {
        this.enabled = enabled;
    }
}
