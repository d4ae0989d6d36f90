package tv.douyu.nf.core.bean;

import java.io.Serializable;

public class SecondTitleBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
