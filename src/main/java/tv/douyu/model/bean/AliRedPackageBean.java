/*
 * Holds a link and a list of AliRedPackageInfo entries as plain fields; it is Serializable so it
 * can travel in an Intent or Bundle.
 */
package tv.douyu.model.bean;

import java.util.List;

import java.io.Serializable;

public class AliRedPackageBean implements Serializable {

    private String link;
    private List<AliRedPackageInfo> list;

    public String getLink() {
        return link;
    }

    public List<AliRedPackageInfo> getList() {
        return list;
    }

    public void setList(List<AliRedPackageInfo> list) {
        this.list = list;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
