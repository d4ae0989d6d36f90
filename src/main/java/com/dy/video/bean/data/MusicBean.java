/*
 * Holds one music track's id, ident, title, download address and local save path, with plain
 * getters and setters and a toString for logging. deleteSelf removes the downloaded file and
 * clears savePath, so the track then reads as not downloaded.
 */
package com.dy.video.bean.data;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * One background-music track of the short-video editor, parsed by fastjson from the music list and
 * from the local download manifest. savePath is only set once the file has been downloaded.
 */
public class MusicBean implements Serializable {
    private String id;
    //音乐唯一标识，用于匹配本地已下载的音乐
    private String ident;
    private String title;
    private String down_url;
    //本地保存路径
    private String savePath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * 删除本地文件并清空保存路径
     */
    public void deleteSelf() {
        // A null or empty path means nothing was saved, so no file is touched.
        if (!TextUtils.isEmpty(savePath)) {
            File file = new File(savePath);
            if (file.exists()) {
                // The result of delete is ignored; the path is cleared below whether or not the
                // file was removed.
                file.delete();
            }
        }
        savePath = null;
    }

    @Override
    public String toString() {
        return "MusicBean{" +
                "id='" + id + '\'' +
                ", ident='" + ident + '\'' +
                ", title='" + title + '\'' +
                ", down_url='" + down_url + '\'' +
                ", savePath='" + savePath + '\'' +
                '}';
    }
}
