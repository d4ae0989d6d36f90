/*
 * Carries an avatar URL string; the constructor replaces the field's initial value with its
 * argument, even null.
 */
package tv.douyu.view.eventbus;

public class UpdateAvatarEvent {
    public String avatarUrl = "";

    public UpdateAvatarEvent(String url) {
        this.avatarUrl = url;
    }
}
