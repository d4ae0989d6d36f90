/*
 * Wraps ranking data from JSON: a list of entries under list and one info object under info.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class AnchorzRankBean implements Serializable {

    @JSONField(name = "list")
    public ArrayList<AnchorzRankListBean> list;
    @JSONField(name = "info")
    public AnchorzRankMyInfoBean info;


}
