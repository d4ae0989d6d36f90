/*
 * Pairs a cid2 category key with its share content text, each read from the JSON key of the same
 * name and passed through unchanged.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShareCateContent implements Serializable {

    @JSONField(name = "cid2")
    private String cid2;
    @JSONField(name = "content")
    private String content;

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
