/*
 * Carries a game name string set by the constructor and replaceable later through setGameName.
 */
package tv.douyu.view.eventbus;

public class ClickH5GameEvent {

    private String gameName;

    public ClickH5GameEvent(String gameName) {
        this.gameName = gameName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
