/*
 * Holds a list of slider entries, each a SlideListBean with a link, a title, image sources and two
 * int flags; the outer object only wraps the list and adds no logic.
 */
package tv.douyu.nf.core.bean;

import java.util.List;

import java.io.Serializable;

public class RecoSlider implements Serializable {

    public static class SlideListBean implements Serializable {


    /**
     * int fields default to 0 when never set, unlike the String fields beside them, which default
     * to null.
     */
    private int isVertical;
    private String link;
    private int link_type;
    private String resource;
    private String title;
    private String vertical_src;

    public int getIsVertical() {
        return isVertical;
    }

    public String getLink() {
        return link;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getResource() {
        return resource;
    }

    public String getTitle() {
        return title;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setIsVertical(int isVertical) {
        this.isVertical = isVertical;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }
}

    /**
     * Stored by reference, so later changes to the caller's list show through getSlide_list; null
     * until set.
     */
    private List<RecoSlider.SlideListBean> slide_list;

    public List<RecoSlider.SlideListBean> getSlide_list() {
        return slide_list;
    }

    public void setSlide_list(List<RecoSlider.SlideListBean> slide_list) {
        this.slide_list = slide_list;
    }
}
