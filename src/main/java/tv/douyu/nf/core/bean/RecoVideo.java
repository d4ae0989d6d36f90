/*
 * Holds one page of recommended videos: reqdata lists the video entries and retHeader carries the
 * paging offset and the category and tag ids the page came from. Both nested classes are plain
 * Serializable holders with no logic, and the two top-level fields are set independently of each
 * other.
 */
package tv.douyu.nf.core.bean;

import java.util.List;

import java.io.Serializable;

public class RecoVideo implements Serializable {

    /**
     * One video entry; every field, even the numeric-looking duration and view count, is kept as
     * text, so callers parse it themselves and must allow for null.
     */
    public static class ReqdataBean implements Serializable {


    /**
     * hash_id and point_id are separate identifiers of the entry, both passed through as opaque
     * strings.
     */
    private String hash_id;
    private String nickname;
    private String point_id;
    private String ranktype;
    /**
     * recomType and ranktype are separate fields despite their similar names; neither is checked
     * against a set of values here.
     */
    private String recomType;
    private String rpos;
    private String video_cover;
    private String video_duration;
    private String video_title;
    private String view_num;

    public String getHash_id() {
        return hash_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPoint_id() {
        return point_id;
    }

    public String getRanktype() {
        return ranktype;
    }

    public String getRecomType() {
        return recomType;
    }

    public String getRpos() {
        return rpos;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getView_num() {
        return view_num;
    }

    public void setHash_id(String hash_id) {
        this.hash_id = hash_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }
}

    /** The list's header: the next page's offset and the category / tag the videos are from. */
    public static class RetHeaderBean implements Serializable {
        /**
         * An int, so a header lacking it reads as 0, the same as a genuine offset of 0.
         */
        private int offset_next;
        private String video_cate_id;
        private String video_tag_id;

        public int getOffset_next() {
            return offset_next;
        }

        public void setOffset_next(int offset_next) {
            this.offset_next = offset_next;
        }

        public String getVideo_cate_id() {
            return video_cate_id;
        }

        public void setVideo_cate_id(String video_cate_id) {
            this.video_cate_id = video_cate_id;
        }

        public String getVideo_tag_id() {
            return video_tag_id;
        }

        public void setVideo_tag_id(String video_tag_id) {
            this.video_tag_id = video_tag_id;
        }
    }

    /**
     * Null until set, so callers that iterate it need a null check.
     */
    private List<RecoVideo.ReqdataBean> reqdata;
    /**
     * May be null even when reqdata is filled, since the two are set separately.
     */
    private RetHeaderBean retHeader;

    public List<RecoVideo.ReqdataBean> getReqdata() {
        return reqdata;
    }

    public RetHeaderBean getRetHeader() {
        return retHeader;
    }

    public void setReqdata(List<RecoVideo.ReqdataBean> reqdata) {
        this.reqdata = reqdata;
    }

    public void setRetHeader(RetHeaderBean retHeader) {
        this.retHeader = retHeader;
    }
}
