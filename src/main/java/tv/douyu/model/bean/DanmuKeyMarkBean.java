/*
 * Holds a keyword with its id, read from key_word and key_id, plus a check flag that defaults to
 * false.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DanmuKeyMarkBean implements Serializable {

    /**
     * Has no mapped name, so it reads the check key directly; callers can also flip it afterwards
     * with setCheck.
     */
    private boolean check;
    @JSONField(name = "key_id")
    private String keyId;
    @JSONField(name = "key_word")
    private String keyWord;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
