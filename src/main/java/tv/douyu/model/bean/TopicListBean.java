/*
 * Wraps the list of TopicBean items found under the key list; the getter returns the stored list,
 * which is null when that key is absent.
 */
package tv.douyu.model.bean;

import java.util.List;

import java.io.Serializable;

public class TopicListBean implements Serializable {

    private List<TopicBean> list;

    public List<TopicBean> getList() {
        return list;
    }

    public void setList(List<TopicBean> list) {
        this.list = list;
    }
}
