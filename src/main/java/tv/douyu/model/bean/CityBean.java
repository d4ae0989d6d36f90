/*
 * Pairs an integer code with a name; an absent code defaults to 0 and an absent name to null.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class CityBean implements Serializable {

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
