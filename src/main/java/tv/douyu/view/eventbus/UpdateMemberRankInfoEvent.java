/*
 * Carries a MemberRankInfoBean in a public field, assigned once by the constructor.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;

public class UpdateMemberRankInfoEvent {

    public MemberRankInfoBean rankInfo;

    public UpdateMemberRankInfoEvent(MemberRankInfoBean rankInfo) {
        this.rankInfo = rankInfo;
    }

}
