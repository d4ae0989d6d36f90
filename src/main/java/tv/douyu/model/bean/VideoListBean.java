/*
 * Wraps VideoDetailsBean items under the list key; the getter returns the stored list itself,
 * which is null if the key is absent.
 */
package tv.douyu.model.bean;

import java.util.List;

import java.io.Serializable;

public class VideoListBean implements Serializable {

    private List<VideoDetailsBean> list;

    public List<VideoDetailsBean> getList() {
        return list;
    }

    public void setList(List<VideoDetailsBean> list) {
        this.list = list;
    }
}
