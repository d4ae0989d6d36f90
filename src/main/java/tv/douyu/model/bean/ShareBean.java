/*
 * Groups the id, title and UMShareHandler.Type of one share target. The fields are public and are
 * also exposed through plain getters and setters.
 */
package tv.douyu.model.bean;

import tv.douyu.misc.share.UMShareHandler;

public class ShareBean {

    public int shareId;
    public String shareTitle;
    public UMShareHandler.Type shareType;


    /**
     * Assigns all three fields, with title going to shareTitle and type to shareType.
     */
    public ShareBean(int shareId, String title, UMShareHandler.Type type) {
        this.shareId = shareId;
        this.shareTitle = title;
        this.shareType = type;
    }

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public UMShareHandler.Type getShareType() {
        return shareType;
    }

    public void setShareType(UMShareHandler.Type shareType) {
        this.shareType = shareType;
    }
}
