/*
 * Carries an int newMsgCount given at construction; setNewMsgCount can overwrite it on the same
 * instance afterwards.
 */
package tv.douyu.view.eventbus;

public class AnchorNewMsgEvent {

    private int newMsgCount;

    public AnchorNewMsgEvent(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

}
