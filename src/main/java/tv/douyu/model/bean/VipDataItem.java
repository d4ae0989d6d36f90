/*
 * Holds an account string and the array read from the JSON key qq. getQqs returns that same array,
 * so a caller's changes to its elements show in the bean.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VipDataItem implements Serializable {

    @JSONField(name = "account")
    private String account;
    @JSONField(name = "qq")
    private String[] qqs;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String[] getQqs() {
        return qqs;
    }

    public void setQqs(String[] qqs) {
        this.qqs = qqs;
    }
}
