/*
 * Holds one CateRankUpBean passed to the constructor; there is no setter, so the reference stays
 * fixed.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;

public class CateRankUpEventBean {

    private CateRankUpBean rankUpBean;

    public CateRankUpEventBean(CateRankUpBean rankUpBean) {
        this.rankUpBean = rankUpBean;
    }

    public CateRankUpBean getRankUpBean() {
        return rankUpBean;
    }
}
