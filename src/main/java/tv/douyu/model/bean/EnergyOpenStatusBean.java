/*
 * Holds a single is_open string, kept raw with no parsing or default.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class EnergyOpenStatusBean implements Serializable{

    private String is_open;

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

}
