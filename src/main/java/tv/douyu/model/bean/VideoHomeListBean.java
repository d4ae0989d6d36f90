/*
 * Wraps VideoHomeBean items under the list key; the getter returns the stored list itself, which
 * is null if the key is absent.
 */
package tv.douyu.model.bean;

import java.util.List;

import java.io.Serializable;

public class VideoHomeListBean implements Serializable {

    private List<VideoHomeBean> list;

    public List<VideoHomeBean> getList() {
        return list;
    }

    public void setList(List<VideoHomeBean> list) {
        this.list = list;
    }
}
