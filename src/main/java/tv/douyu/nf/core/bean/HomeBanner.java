/*
 * Holds a list of banners, each described by six strings: link, name, picture, type, a vertical
 * flag and a vertical source. The nested Banner is Serializable, so the whole HomeBanner can be
 * serialized as long as the list implementation is too.
 */
package tv.douyu.nf.core.bean;

import java.util.List;

import java.io.Serializable;

public class HomeBanner implements Serializable {

    /**
     * Static nested class, so a Banner can be created without an enclosing HomeBanner.
     */
    public static class Banner implements Serializable {


    private String actLink;
    private String actName;
    private String actPic;
    private String actType;
    /**
     * The vertical flag is kept as a string, not a boolean; callers must compare its text
     * themselves.
     */
    private String isVertical;
    private String verticalSrc;

    public String getActLink() {
        return actLink;
    }

    public String getActName() {
        return actName;
    }

    public String getActPic() {
        return actPic;
    }

    public String getActType() {
        return actType;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setActLink(String actLink) {
        this.actLink = actLink;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public void setActPic(String actPic) {
        this.actPic = actPic;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = verticalSrc;
    }
}

    /**
     * Stays null until setList is called; no empty default is made.
     */
    private List<HomeBanner.Banner> list;

    public List<HomeBanner.Banner> getList() {
        return list;
    }

    public void setList(List<HomeBanner.Banner> list) {
        this.list = list;
    }
}
