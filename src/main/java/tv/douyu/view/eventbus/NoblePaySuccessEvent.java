/*
 * Payload-free marker event; receivers act on its type alone.
 */
package tv.douyu.view.eventbus;

public class NoblePaySuccessEvent {

    public NoblePaySuccessEvent(){

    }
}
