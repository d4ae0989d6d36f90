/*
 * Pairs a user id and a noble level as strings; the two-argument constructor sets both at once,
 * while the empty one leaves them null for setters or deserialization.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class PayNobleBean implements Serializable {

    public PayNobleBean() {
    }

    public PayNobleBean(String uid, String level) {
        this.uid = uid;
        this.level = level;
    }

    private String level;
    private String uid;

    public String getLevel() {
        return level;
    }

    public String getUid() {
        return uid;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
