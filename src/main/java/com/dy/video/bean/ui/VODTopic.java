package com.dy.video.bean.ui;

import java.io.Serializable;

import tv.douyu.model.bean.TopicBean;

/**
 * A topic in the short-video topic picker: the id of the topic and the text shown, "#title#".
 */
public class VODTopic implements Serializable {
    private String id;
    private String content;

    public VODTopic(TopicBean bean) {
        this.id = bean.getTopicId();
        this.content = "#" + bean.getTopicTitle() + "#";
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "VODTopic{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
