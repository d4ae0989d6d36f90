/*
 * Keeps the current user's fan badge state in a lazily created singleton: the loaded badge info
 * with its list, a selected index where -1 means none, and a separately set current badge. Lookups
 * pick a badge by room id or by index, or fall back to the current badge when the list is empty.
 * clear drops the info and the index but keeps currentBadge. The rounding helpers rewrite each
 * badge's four fan values in place to one decimal place.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;

import java.util.List;

import tv.douyu.misc.util.NumberUtils;

public class UserBadgeManager {

    private static UserBadgeManager instance;
    private MemberBadgeInfoBean memberBadgeInfo;
    /**
     * -1 means no selection; getBadgeAtIndex returns null for it.
     */
    private int badgeIndex = -1;
    private BadgeBean currentBadge;

    public static UserBadgeManager getInstance() {
        if (instance == null) {
            instance = new UserBadgeManager();
        }

        return instance;
    }

    private UserBadgeManager() {

    }

    /**
     * True only when info is loaded and its list holds at least one badge.
     */
    public boolean hasBadges() {
        return getMemberBadgeInfo() != null && getMemberBadgeInfo().getBadgeList() != null && getMemberBadgeInfo().getBadgeList().size() != 0;
    }

    /** Alias of hasBadges. */
    public boolean hasBadge() {
        return hasBadges();
    }

    /** Whether the badge info has been loaded. */
    public boolean isInfoReady() {
        return getMemberBadgeInfo() != null;
    }

    public MemberBadgeInfoBean getMemberBadgeInfo() {
        return memberBadgeInfo;
    }

    public void setMemberBadgeInfo(MemberBadgeInfoBean memberBadgeInfo) {
        this.memberBadgeInfo = memberBadgeInfo;
    }

    public void setMemberBadgeInfo(MemberBadgeInfoBean memberBadgeInfo, int badgeIndex) {
        this.memberBadgeInfo = memberBadgeInfo;
        this.badgeIndex = badgeIndex;
    }

    public int getBadgeIndex() {
        return badgeIndex;
    }

    public void setBadgeIndex(int badgeIndex) {
        this.badgeIndex = badgeIndex;
    }

    /**
     * With a non-empty list the badge whose rid matches the current room id is returned, or null
     * when none matches; currentBadge is used only when the info or list is missing or empty.
     */
    public BadgeBean getBadgeForRoom() {
        // 有徽章列表时取当前房间的徽章，否则返回当前徽章
        if (memberBadgeInfo != null && memberBadgeInfo.getBadgeList() != null && !memberBadgeInfo.getBadgeList().isEmpty()) {
            if (memberBadgeInfo != null && memberBadgeInfo.getBadgeList() != null) {
                for (BadgeBean bean : memberBadgeInfo.getBadgeList()) {
                    if (TextUtils.equals(bean.getRid(), RoomInfoManager.getInstance().getRoomId())) {
                        return bean;
                    }
                }
            }
            return null;
        } else {
            return currentBadge;
        }
    }

    public boolean isBadgeOwned() {
        return currentBadge != null && currentBadge.isOwned();
    }

    public boolean isBadgeSet() {
        return currentBadge != null && currentBadge.isSetted();
    }

    public void setCurrentBadge(BadgeBean currentBadge) {
        this.currentBadge = currentBadge;
    }

    /**
     * Null for no info, no list, index -1, or an index past the end; e.g. index 3 on a list of 3
     * badges returns null.
     */
    public BadgeBean getBadgeAtIndex() {
        if (memberBadgeInfo == null || memberBadgeInfo.getBadgeList() == null || badgeIndex == -1 || badgeIndex >= memberBadgeInfo.getBadgeList().size()) {
            return null;
        } else {
            return memberBadgeInfo.getBadgeList().get(badgeIndex);
        }
    }

    /**
     * False when no info or list is loaded; otherwise true if any badge's rid equals rid.
     */
    public boolean hasBadgeForRoom(String rid) {
        if (memberBadgeInfo == null || memberBadgeInfo.getBadgeList() == null) {
            return false;
        }
        for (BadgeBean bean : memberBadgeInfo.getBadgeList()) {
            if (bean.getRid().equals(rid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * currentBadge survives, so isBadgeOwned, isBadgeSet and getBadgeForRoom can still report it
     * after clearing.
     */
    public void clear() {
        memberBadgeInfo = null;
        badgeIndex = -1;
    }

    /**
     * 粉丝系统，保留一位小数位
     */
    public void roundBadgeFim(BadgeBean badge) {
        // fim, nfim, afim and mafim are each parsed as a double, rounded through NumberUtils.round
        // to one place, and written back into the same badge.
        badge.setFim(NumberUtils.round(NumberUtils.parseDouble(badge.getFim()), 1, false));
        badge.setNfim(NumberUtils.round(NumberUtils.parseDouble(badge.getNfim()), 1, false));
        badge.setAfim(NumberUtils.round(NumberUtils.parseDouble(badge.getAfim()), 1, false));
        badge.setMafim(NumberUtils.round(NumberUtils.parseDouble(badge.getMafim()), 1, false));
    }

    /**
     * 粉丝系统，保留一位小数位
     */
    public void roundAllBadgeFim(List<BadgeBean> badge) {
        if (badge != null) {
            for (BadgeBean bean : badge) {
                bean.setFim(NumberUtils.round(NumberUtils.parseDouble(bean.getFim()), 1, false));
                bean.setNfim(NumberUtils.round(NumberUtils.parseDouble(bean.getNfim()), 1, false));
                bean.setAfim(NumberUtils.round(NumberUtils.parseDouble(bean.getAfim()), 1, false));
                bean.setMafim(NumberUtils.round(NumberUtils.parseDouble(bean.getMafim()), 1, false));
            }
        }
    }

    /** The badge list arrived: its fan values are rounded for display (same as roundAllBadgeFim). */
    public void setBadgeList(List<BadgeBean> badges) {
        // Only rounds the list in place; it does not store it in memberBadgeInfo.
        roundAllBadgeFim(badges);
    }
}
