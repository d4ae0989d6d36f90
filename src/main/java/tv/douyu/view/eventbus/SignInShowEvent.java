/*
 * Carries one show flag, public and also readable through getShow.
 */
package tv.douyu.view.eventbus;

public class SignInShowEvent {

    public boolean show;

    public SignInShowEvent(boolean show){
        this.show = show;
    }

    public boolean getShow(){
        return show;
    }
}
