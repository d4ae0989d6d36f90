/*
 * Has no fields or methods; its class alone identifies an instance.
 */
package tv.douyu.view.eventbus;

public class CancelSubSuccessMsgEvent {
}
