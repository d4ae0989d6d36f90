/*
 * Carries a share channel string in a public field.
 */
package tv.douyu.view.eventbus;

public class ShareSuccessEvent {
    public String shareChannel;
    public ShareSuccessEvent(String shareChannel){
        this.shareChannel = shareChannel;
    }
}
