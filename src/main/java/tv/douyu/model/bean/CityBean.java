package tv.douyu.model.bean;

import java.io.Serializable;

public class CityBean implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
