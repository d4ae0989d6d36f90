/*
 * Holds seven string fields for one ad entry plus a display flag. It has no @JSONField
 * annotations, so any JSON mapping relies on the getter and setter names.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class VivoAdBean implements Serializable {

    private String adid;
    private String cd;
    private String link;
    private String src;
    private String posid;
    private String proid;
    private String dlmt;

    /**
     * Starts false and changes only through setVivoShow; no JSON key is named for it.
     */
    private boolean isVivoShow = false;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * The getter is named isVivoShow and the setter setVivoShow, so JavaBeans-style tools see a
     * property called vivoShow.
     */
    public boolean isVivoShow() {
        return isVivoShow;
    }

    public void setVivoShow(boolean vivoShow) {
        isVivoShow = vivoShow;
    }

    public String getPosid() {
        return posid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getDlmt() {
        return dlmt;
    }

    public void setDlmt(String dlmt) {
        this.dlmt = dlmt;
    }

    @Override
    public String toString() {
        // Prints every field, the display flag included.
        return "VivoAdBean{" +
                "adid='" + adid + '\'' +
                ", cd='" + cd + '\'' +
                ", link='" + link + '\'' +
                ", src='" + src + '\'' +
                ", posid='" + posid + '\'' +
                ", proid='" + proid + '\'' +
                ", dlmt='" + dlmt + '\'' +
                ", isVivoShow=" + isVivoShow +
                '}';
    }
}
