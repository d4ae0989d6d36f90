package tv.douyu.model.bean;

import java.io.Serializable;

public class ScanLoginBean implements Serializable {

    private String logo;
    private String title;

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
