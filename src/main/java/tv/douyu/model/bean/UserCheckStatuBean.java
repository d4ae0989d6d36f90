/*
 * Public fields for ident, ident_status (as identStatus), number and status, filled directly by
 * fastjson.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UserCheckStatuBean {

    @JSONField(name = "ident_status")
    public String identStatus;

    @JSONField(name = "ident")
    public String ident;

    public String number;
    public String status;

}
