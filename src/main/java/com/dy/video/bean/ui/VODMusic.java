/*
 * Selectable entry in a music list that pairs a MusicBean with a checked flag and a download
 * status taken from the STATUS_ constants.
 */
package com.dy.video.bean.ui;

import com.dy.video.bean.data.MusicBean;

import java.io.Serializable;

public class VODMusic implements Serializable {
    public static final int STATUS_FINISH = 0;//下载状态:已下载
    public static final int STATUS_AVAILABLE = 1;//下载状态:未下载
    public static final int STATUS_DOWNLOADING = 2;//下载状态:下载中
    public static final int STATUS_RETRY = 3;//下载状态:下载失败，需要重试
    private boolean checked;//是否选中
    /**
     * Holds one of the STATUS_ values; a new instance starts at 0, which is STATUS_FINISH.
     */
    private int status;//下载状态
    private MusicBean mMusicBean;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MusicBean getMusicBean() {
        return mMusicBean;
    }

    public void setMusicBean(MusicBean mMusicBean) {
        this.mMusicBean = mMusicBean;
    }

    @Override
    public String toString() {
        return "VODMusic{" +
                "status=" + status +
                ", checked=" + checked +
                ", mMusicBean=" + mMusicBean +
                '}';
    }

    /**
     * Builds the entry that stands for choosing no music. It is marked finished and checked, and
     * wraps a fresh MusicBean whose only field set here is its title "无".
     */
    public static VODMusic createNone(){
        VODMusic vodMusic = new VODMusic();
        vodMusic.setStatus(STATUS_FINISH);
        vodMusic.setChecked(true);
        MusicBean musicBean = new MusicBean();
        musicBean.setTitle("无");
        vodMusic.setMusicBean(musicBean);
        return vodMusic;
    }
}
