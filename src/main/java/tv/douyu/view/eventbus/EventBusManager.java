/*
 * Lazy singleton that builds a BaseEvent from a code and an optional message and posts it on the
 * default greenrobot EventBus.
 */
package tv.douyu.view.eventbus;

import de.greenrobot.event.EventBus;

public class EventBusManager {

	private static EventBusManager instance;

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static final synchronized EventBusManager getInstance() {
		if (instance == null) {
			instance = new EventBusManager();
		}
		return instance;
	}

	/**
	 * The posted event's message stays null.
	 */
	public void postEvent(int code) {
		BaseEvent be = new BaseEvent(code);
		EventBus.getDefault().post(be);
	}

	/** Same as postEventWithMessage. */
	public void postEvent(int code, String message) {
		postEventWithMessage(code, message);
	}

	public void postEventWithMessage(int code, String message) {
		BaseEvent be = new BaseEvent(code);
		be.setMessage(message);
		EventBus.getDefault().post(be);
	}
}
