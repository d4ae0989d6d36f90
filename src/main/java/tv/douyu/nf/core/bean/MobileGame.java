/*
 * Groups a packid number and a content string with a list of MobileGameListBean entries.
 */
package tv.douyu.nf.core.bean;

import java.util.List;

public class MobileGame {

    private int packid;
    private String content;
    /**
     * Stored and returned by reference with no copy, so changes made through getList show in this
     * object; the field is null until setList is called.
     */
    private List<MobileGameListBean> list;

    public int getPackid() {
        return packid;
    }

    public void setPackid(int packid) {
        this.packid = packid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MobileGameListBean> getList() {
        return list;
    }

    public void setList(List<MobileGameListBean> list) {
        this.list = list;
    }
}
