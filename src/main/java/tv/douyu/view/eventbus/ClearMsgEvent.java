/*
 * No fields or methods; receivers distinguish it only by its class.
 */
package tv.douyu.view.eventbus;

public class ClearMsgEvent {
}
