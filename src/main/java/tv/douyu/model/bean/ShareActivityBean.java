/*
 * Holds a share payload of title, content, image URL, link URL and platform, parsed from the JSON
 * keys name, content, url, link and platform. Each string passes through TextUtil.toPlainText in
 * its setter and again in its getter.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

/**
 * 说明：APP间分享请求返回和URL交互bean
 */

public class ShareActivityBean implements Serializable {

    @JSONField(name = "name")
    private String title;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "url")
    private String img_url;
    @JSONField(name = "link")
    private String link_url;
    /**
     * Defaults to 0 and has no setter here, so only parsing can change it.
     */
    @JSONField(name = "platform")
    private int platform = 0;

    /**
     * Text is converted when it is stored and converted again in getTitle, so a value passed to
     * this setter goes through toPlainText twice before a caller sees it.
     */
    public void setTitle(String title) {
        this.title = TextUtil.toPlainText(title);
    }

    public String getTitle() {
        return TextUtil.toPlainText(title);
    }

    public String getContent() {
        return TextUtil.toPlainText(content);
    }


    public String getImg_url() {
        return TextUtil.toPlainText(img_url);
    }

    public String getLink_url() {
        return TextUtil.toPlainText(link_url);
    }

    public int getPlatform() {
        return platform;
    }

    public void setContent(String content) {
        this.content = TextUtil.toPlainText(content);
    }

    public void setImg_url(String img_url) {
        this.img_url = TextUtil.toPlainText(img_url);
    }

    public void setLink_url(String link_url) {
        this.link_url = TextUtil.toPlainText(link_url);
    }
}
