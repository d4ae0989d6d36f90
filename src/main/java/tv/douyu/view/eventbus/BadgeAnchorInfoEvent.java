/*
 * Holds a final BadgeAnchorInfoBean from the constructor, plus a public anchorInfo string that
 * stays null until assigned directly.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.BadgeAnchorInfoBean;

public class BadgeAnchorInfoEvent {

    public final BadgeAnchorInfoBean badgeAnchorInfo;

    public BadgeAnchorInfoEvent(BadgeAnchorInfoBean badgeAnchorInfo) {
        this.badgeAnchorInfo = badgeAnchorInfo;
    }

    public String anchorInfo;

}
