/*
 * Holds a name and a count, both strings; the count is not parsed, so "10" and "010" stay
 * distinct.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class PropsBean implements Serializable {

    private String count;
    private String name;

    public String getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }
}
