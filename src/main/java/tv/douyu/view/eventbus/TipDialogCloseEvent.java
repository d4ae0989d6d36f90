/*
 * Payload-free event; only its type matters to receivers.
 */
package tv.douyu.view.eventbus;

/**
 * @description Eventbus，tip关闭
 */
public class TipDialogCloseEvent {
	public TipDialogCloseEvent(){

	}
}
