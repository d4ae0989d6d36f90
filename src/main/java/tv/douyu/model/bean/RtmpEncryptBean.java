/*
 * Groups a time value with the ptl and sign strings passed to the constructor. Those two arguments
 * land in the cptl and csign fields, and each getter and setter just reads or replaces a field.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class RtmpEncryptBean implements Serializable {

    private long time;
    private String cptl;
    private String csign;

    public RtmpEncryptBean(long time, String ptl, String sign) {
        this.time = time;
        this.cptl = ptl;
        this.csign = sign;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCptl() {
        return cptl;
    }

    public void setCptl(String ptl) {
        this.cptl = ptl;
    }

    public String getCsign() {
        return csign;
    }

    public void setCsign(String sign) {
        this.csign = sign;
    }
}
