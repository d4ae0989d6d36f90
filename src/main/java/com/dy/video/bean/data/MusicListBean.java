package com.dy.video.bean.data;

import java.io.Serializable;
import java.util.List;

/**
 * The music list answer: "list" holds the tracks of the requested page.
 */
public class MusicListBean implements Serializable {
    private List<MusicBean> list;

    public List<MusicBean> getList() {
        return list;
    }

    public void setList(List<MusicBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MusicListBean{" +
                "list=" + list +
                '}';
    }
}
