/*
 * Pairs a key and a value as public strings; the no-argument constructor leaves both null.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class ParameterBean implements Serializable {

    public ParameterBean() {
    }

    public ParameterBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key;
    public String value;

}
