/*
 * Marker event with no fields; its type is the whole message.
 */
package tv.douyu.view.eventbus;

/**
 * @description Eventbus，tip展示
 */
public class TipDialogShowEvent {
	public TipDialogShowEvent(){

	}
}
