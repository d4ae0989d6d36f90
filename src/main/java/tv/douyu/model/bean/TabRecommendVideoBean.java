/*
 * Wraps the data list of items; the list starts null, so callers must check it before iterating.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class TabRecommendVideoBean implements Serializable {

    @JSONField(name = "data")
    public ArrayList<TabRecommendVideoItemBean> data = null;
}
