package tv.douyu.model.bean;

import java.io.Serializable;

public class NickNameVerifyBean implements Serializable {

    private String info;
    private String type;

    public String getInfo() {
        return info;
    }

    public String getType() {
        return type;
    }
}
