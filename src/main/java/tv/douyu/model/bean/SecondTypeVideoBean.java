/*
 * Wraps the data array of a response as a list of SecondTypeVideoChildBean groups.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class SecondTypeVideoBean implements Serializable {

    @JSONField(name = "data")
    public ArrayList<SecondTypeVideoChildBean> data;

}
