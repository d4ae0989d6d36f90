package tv.douyu.model.bean;

import java.io.Serializable;

public class MomentPreviewTopic implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
