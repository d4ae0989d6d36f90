/*
 * Line entry in which JSON keys name and cdn fill lineName and cdn, while lineIndex, index and
 * name have no annotation.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class LineBean {
    public int lineIndex; // 线路索引

    @JSONField(name = "name")
    public String lineName;

    @JSONField(name = "cdn")
    public String cdn;

    public int index;
    public String name;

}
