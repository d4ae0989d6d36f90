/*
 * Wraps a category tag list payload parsed by fastjson: the count arrives as a string and is not
 * checked against the size of the list of CateTagBean items.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CateTagListBean implements Serializable {

    @JSONField (name = "count")
    private String count;

    @JSONField (name = "list")
    private List<CateTagBean> list;


    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<CateTagBean> getList() {
        return list;
    }

    public void setList(List<CateTagBean> list) {
        this.list = list;
    }
}
