/*
 * Has the same two-key shape as AnchorzRankBean, but holds AnchorzRankListLBean entries and an
 * AnchorzRankMyInfoLBean info object.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class AnchorzRankLBean implements Serializable {


    @JSONField(name = "list")
    public ArrayList<AnchorzRankListLBean> list;
    @JSONField(name = "info")
    public AnchorzRankMyInfoLBean info;

}
