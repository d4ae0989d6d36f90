/*
 * Wraps the search hits found under the JSON key video; the list stays null when the key is
 * absent, so check it before iterating.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class VideoSearchResultBean implements Serializable{

    @JSONField(name = "video")
    private List<SearchVideoBean> searchVideoBeenList = null;

    public List<SearchVideoBean> getSearchVideoBeenList() {
        return searchVideoBeenList;
    }

    public void setSearchVideoBeenList(List<SearchVideoBean> searchVideoBeenList) {
        this.searchVideoBeenList = searchVideoBeenList;
    }
}
