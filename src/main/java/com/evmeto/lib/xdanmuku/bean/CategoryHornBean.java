/*
 * Carries a category go-live reminder: category and room ids, the anchor's uid, level and
 * nickname, the reminder text and the server time, all as strings. The map constructor builds the
 * Response base, tags the bean Type.CTHN and lets MessagePack.fillCategoryHorn fill the fields.
 * The String constructor stores its argument as the message type, sets the same tag and leaves
 * every other field null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 分区开播提醒
 */
public class CategoryHornBean extends Response implements Serializable{
	/**
	 * None of these fields has a default, so unset fields are null and callers must null-check
	 * them before use, for example before parsing ts.
	 */
	private String type;//	消息类型
	private String gid;//	分区ID
	private String rid;//	房间号
	private String uid;//	主播uid
	private String nl;//	主播等级
	private String unk;//	主播昵称
	private String drid;
	private String onk;
	private String chatmsg;//	提醒文本
	private String ts;//	服务器时间
	
	public CategoryHornBean(HashMap<String, String> res) {
		super(res);
		mType = Type.CTHN;
		MessagePack.fillCategoryHorn(this, res);
	}
	
	public CategoryHornBean(String msgTye) {
		super();
		this.type = msgTye;
		mType = Type.CTHN;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNl() {
		return nl;
	}

	public void setNl(String nl) {
		this.nl = nl;
	}

	public String getUnk() {
		return unk;
	}

	public void setUnk(String unk) {
		this.unk = unk;
	}

	public String getDrid() {
		return drid;
	}

	public void setDrid(String drid) {
		this.drid = drid;
	}

	public String getOnk() {
		return onk;
	}

	public void setOnk(String onk) {
		this.onk = onk;
	}

	public String getChatmsg() {
		return chatmsg;
	}

	public void setChatmsg(String chatmsg) {
		this.chatmsg = chatmsg;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}
}
