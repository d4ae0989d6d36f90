/*
 * Holds a province's name, an int code and its list of CityBean entries; code is 0 and city null
 * when never set, so check the list before iterating.
 */
package tv.douyu.model.bean;

import java.util.List;

import java.io.Serializable;

public class Province implements Serializable {

    private List<CityBean> city;
    private int code;
    private String name;

    public List<CityBean> getCity() {
        return city;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
