/*
 * Holds a three-level chain of ids, first, second and third, with a matching name slot for each
 * level.
 */
package tv.douyu.nf.core.bean.mz;

import java.io.Serializable;

public class MZNearIdBean implements Serializable {

    public MZNearIdBean() {
    }

    /**
     * Sets only the three ids; the three name fields stay null until their setters are called.
     */
    public MZNearIdBean(String firstId, String secondId, String thirdId) {
        this.firstId = firstId;
        this.secondId = secondId;
        this.thirdId = thirdId;
    }

    private String firstId;
    private String secondId;
    private String thirdId;

    public String getFirstId() {
        return firstId;
    }

    public String getSecondId() {
        return secondId;
    }

    public String getThirdId() {
        return thirdId;
    }

    /**
     * The names are kept apart from the ids, so setting an id never changes or clears its name.
     */
    private String firstName;
    private String secondName;
    private String thirdName;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setThirdName(String thirdName) {
        this.thirdName = thirdName;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
    }
}
