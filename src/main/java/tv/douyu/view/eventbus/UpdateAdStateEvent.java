/*
 * Carries one ad state flag, false when built with the no-argument constructor and changeable
 * later through setAdState.
 */
package tv.douyu.view.eventbus;

public class UpdateAdStateEvent {
    public UpdateAdStateEvent() {

    }

    public UpdateAdStateEvent(boolean adOn) {
        this.adState = adOn;
    }

    private boolean adState;

    public boolean getAdState() {
        return adState;
    }

    public void setAdState(boolean adState) {
        this.adState = adState;
    }
}
