/*
 * Carries one FansRankUpdateBean from the constructor; setRankUpdateBean can swap it afterwards,
 * and getRankUpdateBean returns whatever reference is current.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.FansRankUpdateBean;

public class FansRankUpdateEvent {

    private FansRankUpdateBean rankUpdateBean;

    public FansRankUpdateEvent(FansRankUpdateBean rankUpdateBean) {
        this.rankUpdateBean = rankUpdateBean;
    }

    public FansRankUpdateBean getRankUpdateBean() {
        return rankUpdateBean;
    }

    public void setRankUpdateBean(FansRankUpdateBean rankUpdateBean) {
        this.rankUpdateBean = rankUpdateBean;
    }
}
