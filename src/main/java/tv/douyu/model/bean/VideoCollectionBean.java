/*
 * Holds a page of collected videos parsed by fastjson: count carries the total as a string, and
 * list becomes VideoCollectionInfo entries. Each entry maps snake_case keys to camelCase fields,
 * keeps every value as a string and has plain getters and setters. The one exception is the
 * vertical flag, whose getter returns a boolean worked out from the stored string. Both the outer
 * and the nested class implement Serializable, so the whole list can go through Java
 * serialization.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class VideoCollectionBean implements Serializable {

    /**
     * 收藏视频总数
     */
    @JSONField(name = "count")
    private String count;

    /**
     * Entries from the list key, null when the key is missing; count is not checked against its
     * size.
     */
    @JSONField(name = "list")
    private List<VideoCollectionInfo> collectionList;


    /**
     * Static nested, so entries can be created without an enclosing VideoCollectionBean instance.
     * Each one describes a single collected video.
     */
    public static class VideoCollectionInfo implements Serializable {
        //收藏时间
        @JSONField(name = "collect_time")
        private String collectTime;

        @JSONField(name = "video_cover")
        private String videoCover;

        /**
         * point_id and hash_id are separate keys kept as strings; this class does not derive one
         * from the other.
         */
        @JSONField(name = "point_id")
        private String pointId;

        @JSONField(name = "hash_id")
        private String hashId;
        /**
         * cid1, cid2, cate1_name and cate2_name are four independent keys, each set by its own
         * setter.
         */
        @JSONField(name = "cid1")
        private String cid1;
        @JSONField(name = "cid2")
        private String cid2;
        @JSONField(name = "cate1_name")
        private String cate1Name;
        @JSONField(name = "cate2_name")
        private String cate2Name;
        /**
         * up_id lands in upId, and nickname is read alongside it.
         */
        @JSONField(name = "up_id")
        private String upId;
        @JSONField(name = "nickname")
        private String nickname;

        /**
         * The is_vertical key is stored as the raw string. Read it through getIsVideoVertical,
         * since there is no String getter.
         */
        @JSONField(name = "is_vertical")
        private String isVideoVertical;
        /**
         * video_status lands in status, so the getter is getStatus, not getVideoStatus.
         */
        @JSONField(name = "video_status")
        private String status;
        @JSONField(name = "video_title")
        private String videoTitle;
        @JSONField(name = "video_content")
        private String videoContent;
        @JSONField(name = "video_duration")
        private String videoDuration;

        /**
         * view_num is kept as a string; this class does no numeric formatting.
         */
        @JSONField(name = "view_num")
        private String viewNum;

        /**
         * ctime and utime keep their JSON names and raw string values.
         */
        @JSONField(name = "ctime")
        private String ctime;
        @JSONField(name = "utime")
        private String utime;

        public String getCollectTime() {
            return collectTime;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getPointId() {
            return pointId;
        }

        public String getHashId() {
            return hashId;
        }

        public String getCid1() {
            return cid1;
        }

        public String getCid2() {
            return cid2;
        }

        public String getCate1Name() {
            return cate1Name;
        }

        public String getCate2Name() {
            return cate2Name;
        }

        public String getUpId() {
            return upId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getStatus() {
            return status;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getVideoContent() {
            return videoContent;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public String getViewNum() {
            return viewNum;
        }

        public String getCtime() {
            return ctime;
        }

        public String getUtime() {
            return utime;
        }

        public void setPointId(String pointId) {
            this.pointId = pointId;
        }

        public void setHashId(String hashId) {
            this.hashId = hashId;
        }

        public void setCid1(String cid1) {
            this.cid1 = cid1;
        }

        public void setCid2(String cid2) {
            this.cid2 = cid2;
        }

        public void setCate1Name(String cate1Name) {
            this.cate1Name = cate1Name;
        }

        public void setCate2Name(String cate2Name) {
            this.cate2Name = cate2Name;
        }

        public void setUpId(String upId) {
            this.upId = upId;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
        }

        public void setVideoContent(String videoContent) {
            this.videoContent = videoContent;
        }

        public void setVideoDuration(String videoDuration) {
            this.videoDuration = videoDuration;
        }

        public void setViewNum(String viewNum) {
            this.viewNum = viewNum;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setUtime(String utime) {
            this.utime = utime;
        }

        public void setVideoCover(String videoCover) {
            this.videoCover = videoCover;
        }

        public void setCollectTime(String collectTime) {
            this.collectTime = collectTime;
        }

        /**
         * True only when the stored string equals "1"; null, "0" or "true" give false. The return
         * type differs from setIsVideoVertical, which takes the raw String.
         */
        public boolean getIsVideoVertical() {
            return TextUtils.equals("1", isVideoVertical);
        }

        public void setIsVideoVertical(String isVideoVertical) {
            this.isVideoVertical = isVideoVertical;
        }
    }

    /**
     * Returns the total as the raw string. It may differ from getCollectionList().size() and is
     * null if the key is absent.
     */
    public String getCount() {
        return count;
    }

    public List<VideoCollectionInfo> getCollectionList() {
        return collectionList;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCollectionList(List<VideoCollectionInfo> collectionList) {
        this.collectionList = collectionList;
    }
}
