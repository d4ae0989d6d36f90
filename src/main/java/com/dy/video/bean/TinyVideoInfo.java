/*
 * Carries the settings of one short video on its way to upload: its text and topic, background
 * music and mix volumes, original and transcoded file paths, upload address and token, cover
 * images, orientation and a preview bean. Plain getters and setters hold this state. The static
 * block registers File handling in fastjson's global configs when the class first loads. From then
 * on every fastjson call in the process writes a File as its path and reads a path back into a
 * File.
 */
package com.dy.video.bean;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.MiscCodec;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;

import tv.douyu.model.bean.MomentPreviewTransBean;

public class TinyVideoInfo implements Serializable {
    static {
        // The transcode queue and the upload task keep this bean as JSON: its cover files are
        // written and read back as their paths (fastjson 1.1.72 has no codec for java.io.File).
        SerializeConfig.getGlobalInstance().put(File.class, MiscCodec.instance);
        // Reads the next JSON value; null stays null, and anything else becomes a File built from
        // its string form, so "cover.jpg" comes back as new File("cover.jpg").
        ParserConfig.getGlobalInstance().putDeserializer(File.class, new ObjectDeserializer() {
            @Override
            public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
                Object path = parser.parse();
                return path == null ? null : (T) new File(path.toString());
            }
        });
    }

    private String description;// 描述
    private String topic;
    /**
     * Starts as "0" rather than null, so a video with no chosen topic still carries a topic id.
     */
    private String topicId = "0";// 话题
    private String musicPath;
    private String mUploadUrl;
    private String mUploadToken;
    private String mVideoOriPath;//原始录像路径
    private String mVideoOutputPath;
    /**
     * With these defaults a new instance has music at 0 and original sound at 100 until the
     * setters change them.
     */
    private int mVolMusic = 0;//音乐音量
    private int mVolVoice = 100;//原音音量
    private String mMusicId;
    private MomentPreviewTransBean mMomentPreviewTransBean = null;

    public TinyVideoInfo() {
    }

    public boolean isVertical() {
        return isVertical;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    public File getVerticalCoverFile() {
        return mVerticalCoverFile;
    }

    public void setVerticalCoverFile(File mVerticalCoverFile) {
        this.mVerticalCoverFile = mVerticalCoverFile;
    }

    public File getCoverFile() {
        return mCoverFile;
    }

    public void setCoverFile(File coverFile) {
        mCoverFile = coverFile;
    }

    /**
     * These two File fields are why the codec is registered above; both stay null until their
     * setters run.
     */
    private File mCoverFile; //封面
    private File mVerticalCoverFile; //竖屏封面
    /**
     * Declared after the accessors that use it, and false by default like any boolean field.
     */
    private boolean isVertical;//是否竖屏,默认为false


    public String getVideoOriPath() {
        return mVideoOriPath;
    }

    public void setVideoOriPath(String videoOriPath) {
        this.mVideoOriPath = videoOriPath;
    }

    public String getVideoOutputPath() {
        return mVideoOutputPath;
    }

    public void setVideoOutputPath(String videoOutputPath) {
        this.mVideoOutputPath = videoOutputPath;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTopic() {
        return topic;
    }


    public void setTopic(String topic) {
        this.topic = topic;
    }


    public String getTopicId() {
        return topicId;
    }


    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }


    public String getMusicPath() {
        return musicPath;
    }


    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public void setUploadUrl(String uploadUrl) {
        mUploadUrl = uploadUrl;
    }

    public void setUploadToken(String uploadKey) {
        mUploadToken = uploadKey;
    }

    public String getUploadUrl() {
        return mUploadUrl;
    }

    public String getUploadToken() {
        return mUploadToken;
    }

    public int getVolMusic() {
        return mVolMusic;
    }

    public void setVolMusic(int volMusic) {
        this.mVolMusic = volMusic;
    }

    public int getVolVoice() {
        return mVolVoice;
    }

    public void setVolVoice(int volVoice) {
        this.mVolVoice = volVoice;
    }

    public void setMomentPreviewTransBean(MomentPreviewTransBean momentPreviewTransBean) {
        mMomentPreviewTransBean = momentPreviewTransBean;
    }

    public MomentPreviewTransBean getMomentPreviewTransBean() {
        return mMomentPreviewTransBean;
    }

    @Override
    public String toString() {
        // Lists every field, including the upload token and the music id, which comes last.
        return "TinyVideoInfo{" +
                "description='" + description + '\'' +
                ", topic='" + topic + '\'' +
                ", topicId='" + topicId + '\'' +
                ", musicPath='" + musicPath + '\'' +
                ", mUploadUrl='" + mUploadUrl + '\'' +
                ", mUploadToken='" + mUploadToken + '\'' +
                ", mVideoOriPath='" + mVideoOriPath + '\'' +
                ", mVideoOutputPath='" + mVideoOutputPath + '\'' +
                ", mVolMusic=" + mVolMusic +
                ", mVolVoice=" + mVolVoice +
                ", mCoverFile=" + mCoverFile +
                ", mVerticalCoverFile=" + mVerticalCoverFile +
                ", isVertical=" + isVertical +
                ", mMomentPreviewTransBean=" + mMomentPreviewTransBean +
                ", mMusicId='" + mMusicId + '\'' +
                '}';
    }

    public void setMusicId(String id) {
        mMusicId = id;
    }

    public String getMusicId() {
        return mMusicId;
    }
}
