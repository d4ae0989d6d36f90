/*
 * Holds a city and a province as plain strings with getters and setters and no checks, so either
 * may be null.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class Location implements Serializable {

    private String city;
    private String province;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
