package tv.douyu.nf.core.bean;

import java.util.List;

import java.io.Serializable;

public class RecoSlider implements Serializable {

    public static class SlideListBean implements Serializable {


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
}

    private List<RecoSlider.SlideListBean> slide_list;

    public List<RecoSlider.SlideListBean> getSlide_list() {
        return slide_list;
    }
}
