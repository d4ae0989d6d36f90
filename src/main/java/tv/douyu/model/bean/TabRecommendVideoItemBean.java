/*
 * Holds one video item parsed by fastjson, mixing public fields with private ones behind getters
 * and setters; every public field except title has a getter but no setter. The getters for title,
 * contents and author convert the stored value through TextUtil.toPlainText and wrap it in
 * String.valueOf, and isVertical() turns the is_vertical text into a boolean. playerPosition
 * carries no @JSONField, starts at 0 and is updated by callers through setPlayerPosition.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class TabRecommendVideoItemBean implements Serializable {
    @JSONField(name = "video_duration")
    public String videoDuration;
    @JSONField(name = "utime")
    public String updateTime;
    @JSONField(name = "view_num")
    public String viewNum;
    @JSONField(name = "hash_id")
    public String hasId;
    /**
     * is_replay is text here, whereas SoaringBean and SubscribeVideoBean parse the same key as an
     * int.
     */
    @JSONField(name = "is_replay")
    public String isReplay;
    @JSONField(name = "video_cover")
    public String videoPic;
    @JSONField(name = "video_content")
    public String contents;
    @JSONField(name = "video_title")
    public String title;
    @JSONField(name = "nickname")
    public String author;
    @JSONField(name = "up_id")
    private String authorUid;
    @JSONField(name = "author_avatar")
    private String authorAvatar;
    @JSONField(name = "tag_name")
    private String tagName;
    @JSONField(name = "recomType")
    private String recomType;
    @JSONField(name = "video_source")
    private String videoSource;
    @JSONField(name = "video_status")
    private String videoStatus;
    @JSONField(name = "ranktype")
    private String rankType;
    @JSONField(name = "rpos")
    private String rankPos;
    /**
     * cid2 and is_vertical are Strings here, unlike the int fields SoaringBean uses for the same
     * keys.
     */
    @JSONField(name = "cid2")
    private String cid2;
    @JSONField(name = "is_vertical")
    private String isVertical;

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getRankPos() {
        return rankPos;
    }

    public void setRankPos(String rankPos) {
        this.rankPos = rankPos;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    private long playerPosition = 0;//播放位置

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    /**
     * String.valueOf turns a null result from toPlainText into the text "null", so unlike
     * SubscribeVideoBean.getTitle this getter never returns null.
     */
    public String getTitle() {
        return String.valueOf(TextUtil.toPlainText(title));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsReplay() {
        return isReplay;
    }

    /**
     * Unlike SubscribeVideoBean.getContents, which returns raw text, this runs contents through
     * toPlainText and String.valueOf, so the same null rule applies.
     */
    public String getContents() {
        return String.valueOf(TextUtil.toPlainText(contents));
    }

    public String getVideoPic() {
        return videoPic;
    }

    public String getHasId() {
        return hasId;
    }

    public String getViewNum() {
        return viewNum;
    }

    public String getAuthor() {
        return String.valueOf(TextUtil.toPlainText(author));
    }

    public long getPlayerPosition() {
        return playerPosition;
    }

    public void setPlayerPosition(long playerPosition) {
        this.playerPosition = playerPosition;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    /**
     * True only when the stored text is exactly "1"; null, "0", "true" or " 1" all give false.
     * getIsVertical still returns the raw text.
     */
    public boolean isVertical() {
        return TextUtils.equals(isVertical, "1");
    }

    @Override
    public String toString() {
        // Prints the nine public fields in their raw form rather than through toPlainText; none of
        // the private fields, and not playerPosition, appear.
        return "TabRecommendVideoItemBean{"+"updateTime='"+updateTime+'\''+", videoDuration='"+videoDuration+'\''+", title='"+title+'\''+", isReplay='"+isReplay+'\''+", contents='"+contents+'\''+", videoPic='"+videoPic+'\''+", hasId='"+hasId+'\''+", viewNum='"+viewNum+'\''+", author='"+author+'\''+'}';
    }
}
