/*
 * Carries a MemberInfoResBean in a public field, so receivers may read it directly or through
 * getMemberInfo.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;

public class MemberInfoEvent {

    public MemberInfoResBean memberInfo;

    public MemberInfoEvent(MemberInfoResBean memberInfo) {
        this.memberInfo = memberInfo;
    }

    public MemberInfoResBean getMemberInfo() {
        return memberInfo;
    }
}
