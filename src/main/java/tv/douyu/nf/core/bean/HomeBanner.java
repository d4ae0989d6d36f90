package tv.douyu.nf.core.bean;

import java.util.List;

import java.io.Serializable;

public class HomeBanner implements Serializable {

    public static class Banner implements Serializable {


    private String actLink;
    private String actName;
    private String actPic;
    private String actType;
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
}

    private List<HomeBanner.Banner> list;

    public List<HomeBanner.Banner> getList() {
        return list;
    }
}
