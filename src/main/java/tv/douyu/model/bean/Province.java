package tv.douyu.model.bean;

import java.util.List;

import java.io.Serializable;

public class Province implements Serializable {

    private List<CityBean> city;
    private String code;
    private String name;

    public List<CityBean> getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
