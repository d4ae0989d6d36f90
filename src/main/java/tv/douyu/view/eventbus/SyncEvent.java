/*
 * Carries a single synced flag, set once in the constructor.
 */
package tv.douyu.view.eventbus;

public class SyncEvent {
	private boolean synced;

	public SyncEvent(boolean synced) {
		this.synced = synced;
	}

	public boolean getSynced() {
		return synced;
	}

}
