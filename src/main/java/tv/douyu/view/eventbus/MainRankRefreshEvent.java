/*
 * Event built from either a rank index or a GamePartBean; the constructor used fills only its own
 * field, leaving rankIndex at 0 or gamePart null.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.GamePartBean;

public class MainRankRefreshEvent {
    public MainRankRefreshEvent(int rankIndex) {
        this.rankIndex = rankIndex;
    }

    int rankIndex;

    public MainRankRefreshEvent(GamePartBean gamePart) {
        this.gamePart = gamePart;
    }

    public int getRankIndex() {
        return rankIndex;
    }

    GamePartBean gamePart;

    public GamePartBean getGamePart(){
        return gamePart;
    }
}
