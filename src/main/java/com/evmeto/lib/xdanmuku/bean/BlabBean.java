/*
 * Represents a broadcast message with user, level, badge and room fields, all strings defaulting
 * to empty. The map constructor hands the raw map to Response, tags the bean Type.BLAB and then
 * lets MessagePack.fillBlab populate it. The no-arg constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class BlabBean extends Response implements Serializable{
	/**
	 * With its empty default, an unset type matches none of the BROADCAST_TYPE_* codes "1", "2" or
	 * "3"; compare with equals.
	 */
	private String type = "";//	广播类型
	private String uid = "";//	用户ID
	private String nn = "";//	用户昵称
	private String lbl = "";//	用户等级
	private String bl = "";//	勋章级别
	private String ba = "";
	private String bnn = "";//	勋章昵称
	private String rid = "";//	房间ID
	
	/**聊天**/
	public static final String BROADCAST_TYPE_CHAT = "1";
	/**视频**/
	public static final String BROADCAST_TYPE_VIDEO = "2";
	/**全部**/
	public static final String BROADCAST_TYPE_ALL = "3";
	
	/**
	 * Used when the bean is built by hand: every field keeps its empty default until a setter
	 * runs.
	 */
	public BlabBean() {
		super();
		mType = Type.BLAB;
	}

	public BlabBean(HashMap<String, String> res) {
		super(res);
		mType = Type.BLAB;
		MessagePack.fillBlab(this, res);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNn() {
		return nn;
	}

	public void setNn(String nn) {
		this.nn = nn;
	}

	public String getLbl() {
		return lbl;
	}

	public void setLbl(String lbl) {
		this.lbl = lbl;
	}

	public String getBl() {
		return bl;
	}

	public void setBl(String bl) {
		this.bl = bl;
	}

	public String getBa() {
		return ba;
	}

	public void setBa(String ba) {
		this.ba = ba;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getBnn() {
		return bnn;
	}

	public void setBnn(String bnn) {
		this.bnn = bnn;
	}
}
