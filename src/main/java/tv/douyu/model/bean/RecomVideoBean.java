/*
 * Holds one recommended video entry bound from JSON through the fastjson @JSONField key names,
 * with a getter and setter for each field. The title and nickname are stored as received and
 * passed through TextUtil.toPlainText on every read, while all other getters return the stored
 * value unchanged. recomType, ranktype and rpos start as "0", so that value remains when the JSON
 * has no such key.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class RecomVideoBean implements Serializable{

	/**
	 * The uploader id arrives under the JSON key up_id.
	 */
	@JSONField(name = "up_id")
	private String uid;
	@JSONField(name = "video_cover")
	private String thumbnail;
	@JSONField(name = "nickname")
	private String nickName;
	/**
	 * Its initializer "0" stays in place unless the JSON carries recomType, so callers can compare
	 * against it without a null check.
	 */
	@JSONField(name = "recomType")
	private String recomType = "0";
	@JSONField(name = "video_title")
	private String title;
	@JSONField(name = "ranktype")
	private String ranktype = "0";
	@JSONField(name = "utime")
	private String updateTime;
	@JSONField(name = "video_duration")
	private String videoDuration;
	@JSONField(name = "is_replay")
	private String isReplay;
	/**
	 * Primitive long, so a record without view_num leaves it at 0 rather than null.
	 */
	@JSONField(name = "view_num")
	private long viewNum;

	/**
	 * The video's identifier is taken from hash_id, not from a numeric id.
	 */
	@JSONField(name = "hash_id")
	private String vid;
	@JSONField(name = "cid2")
	private String cid2;
	@JSONField(name = "rpos")
	private String rpos = "0";
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	/**
	 * Conversion happens at read time, so the field keeps the raw text and every call converts it
	 * again.
	 */
	public String getNickName() {
		return TextUtil.toPlainText(nickName);
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getRecomType() {
		return recomType;
	}
	public void setRecomType(String recomType) {
		this.recomType = recomType;
	}
	/**
	 * Same read-time conversion as the nickname; setTitle stores the text untouched.
	 */
	public String getTitle() {
		return TextUtil.toPlainText(title);
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getRanktype() {
		return ranktype;
	}
	public void setRanktype(String ranktype) {
		this.ranktype = ranktype;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public long getViewNum() {
		return viewNum;
	}
	public void setViewNum(long viewNum) {
		this.viewNum = viewNum;
	}
	public String getIsReplay() {
		return isReplay;
	}
	public void setIsReplay(String isReplay) {
		this.isReplay = isReplay;
	}
	public String getVideoDuration() {
		return videoDuration;
	}
	public void setVideoDuration(String videoDuration) {
		this.videoDuration = videoDuration;
	}
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public String getCid2() {
		return cid2;
	}
	public void setCid2(String cid2) {
		this.cid2 = cid2;
	}
	public String getRpos() {
		return rpos;
	}
	public void setRpos(String rpos) {
		this.rpos = rpos;
	}
	
	
}
