/*
 * Holds one MemberBadgeInfoBean that the constructor stores through setBadgeInfo; getBadgeInfo and
 * getBadgeListBean both return that same field.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;

public class MemberBadgeListEvent {
    private MemberBadgeInfoBean badgeInfo;

    public MemberBadgeListEvent(MemberBadgeInfoBean bean){
        setBadgeInfo(bean);
    }

    public MemberBadgeInfoBean getBadgeInfo() {
        return badgeInfo;
    }

    /**
     * Replaces the bean that both getters return, so a later call is seen through either name.
     */
    public void setBadgeInfo(MemberBadgeInfoBean badgeInfo) {
        this.badgeInfo = badgeInfo;
    }

    public MemberBadgeInfoBean getBadgeListBean() {
        return badgeInfo;
    }
}
