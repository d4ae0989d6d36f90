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

    public void setInfo(String info) {
        this.info = info;
    }

    public void setType(String type) {
        this.type = type;
    }
}
