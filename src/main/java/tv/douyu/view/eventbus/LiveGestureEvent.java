/*
 * Immutable event holding a single gesture flag, fixed in the constructor and read through
 * getGesture.
 */
package tv.douyu.view.eventbus;

public class LiveGestureEvent {
	private boolean gesture;

	public LiveGestureEvent(boolean gesture) {
		this.gesture = gesture;
	}

	public boolean getGesture() {
		return gesture;
	}

    private boolean show;

    public boolean isShow() {
        return show;
    }
}
