/*
 * Holds a FansRankBean in a package-visible field, set by the constructor and replaceable through
 * setRankBean.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.FansRankBean;

public class FansRankBeanEvent {

    FansRankBean rankBean;

    public FansRankBeanEvent(FansRankBean rankBean) {
        this.rankBean = rankBean;
    }

    public FansRankBean getRankBean() {
        return rankBean;
    }

    public void setRankBean(FansRankBean rankBean) {
        this.rankBean = rankBean;
    }
}
