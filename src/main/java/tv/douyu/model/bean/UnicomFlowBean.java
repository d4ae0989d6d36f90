/*
 * Response envelope holding a numeric returnCode, a message and a nested UnicomFlowContentBean in
 * content. toString embeds the content's own toString, or the text null when content is absent.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UnicomFlowBean {

    @JSONField(name = "returnCode")
    public int returnCode;

    @JSONField(name = "returnMsg")
    public String returnMsg;

    @JSONField(name = "content")
    public UnicomFlowContentBean content;

    public UnicomFlowContentBean getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "UnicomFlowBean{" +
                "returnCode=" + returnCode +
                ", returnMsg='" + returnMsg + '\'' +
                ", content=" + content +
                '}';
    }
}
