/*
 * A serializable record of one comment or reply, with its author, its target (user, nickname and
 * comment) and its times and flags held in public fields. The record has no behaviour apart from a
 * debug string.
 */
package com.evtaria.content.model;

import java.io.Serializable;

public class CommentInfo implements Serializable {

	public int uid;							//回复人ID
	public int aid;						
	public String qid;						//帖子ID
	public String uid_avatar;				//回复人头像
	public String nickname;					//回复人名
	
	public String to_type;					//评论、回复
	public int to_uid;						//被回复人ID
	public String to_nickname;				//被回复人名
	public String to_cid;	                //被回复评论ID

	public String content;					//内容
	
	
	public String create_time;
	public String create_time_fmt;			//创建时间
	public String to_comment;				//被回复的评论

	public String avatar;					//评论头像
	
	public boolean is_topic_manager;
	public boolean is_uid_floor_host;		//回复人是否是楼主
	public boolean is_to_uid_floor_host;    //被回复人是否是楼主

    public int currentLoginid;          // 当前回复时登录用户id
    public String cid;
	
	/**
	 * The string leaves out avatar, is_topic_manager, both floor-host flags, currentLoginid and
	 * cid, so logs built from it never show those values.
	 */
	@Override
	public String toString() {
		return "CommentInfo{" +
				"uid=" + uid +
				", aid=" + aid +
				", qid='" + qid + '\'' +
				", uid_avatar='" + uid_avatar + '\'' +
				", nickname='" + nickname + '\'' +
				", to_type='" + to_type + '\'' +
				", to_uid=" + to_uid +
				", to_nickname='" + to_nickname + '\'' +
				", to_cid='" + to_cid + '\'' +
				", content='" + content + '\'' +
				", create_time='" + create_time + '\'' +
				", create_time_fmt='" + create_time_fmt + '\'' +
				", to_comment='" + to_comment + '\'' +
				'}';
	}
}
