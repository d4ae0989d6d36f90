/*
 * Carries a single boolean, stored as needPassword and read through getNeedPassword.
 */
package tv.douyu.view.eventbus;

public class NeedRoomPasswordEvent {
    private boolean needPassword;

    public NeedRoomPasswordEvent(boolean resultBean) {
        this.needPassword = resultBean;
    }

    public boolean getNeedPassword() {
        return needPassword;
    }
}
