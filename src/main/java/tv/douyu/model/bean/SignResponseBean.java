/*
 * Carries the sign-in response, adding an online_time string, null by default, to the fields
 * inherited from TaskBean.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 签到请求服务器返回的javabean
 */

public class SignResponseBean extends TaskBean implements Serializable {

    @JSONField(name = "online_time")
    public String online_time = null;


}
