/*
 * Wraps the response whose data array fastjson turns into a list of VideoAuthorItemBean entries.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoAuthorBean implements Serializable {
    @JSONField(name = "data")
    public ArrayList<VideoAuthorItemBean> data;
}
