/*
 * Holds three icon values from the keys big, middle and small: the first two as long, the last as
 * a String.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoAuthorIconBean implements Serializable {
    @JSONField(name = "big")
    private long iconBig;
    @JSONField(name = "middle")
    private long iconMiddle;
    @JSONField(name = "small")
    private String iconSmall;
}
