/*
 * Models a room broadcast message made of nine string fields. The map constructor passes the raw
 * map to the Response base, tags the bean Type.ANBC and then has MessagePack.fillAnbc populate it.
 * The String constructor only sets the tag. The two broadcast-scope codes are exposed as string
 * constants.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 房间广播
 */
public class AnbcBean extends Response implements Serializable{
	/**
	 * None of these fields has a default, so a field that neither the filler nor a setter assigns
	 * stays null. toString then prints it inside the quotes, for example bt='null'.
	 */
	private String bt;
	private String uid;
	private String unk;
	private String uic;
	private String drid;
	private String donk;
	private String nl;
	private String ts;
	private String hrp;
	/**
	 * Both codes are Strings ("1" and "2"), so compare them with equals rather than ==.
	 */
	public static final String BROADCAST_ALL_ROOM_TYPE = "1";
	public static final String BROADCAST_SINGLE_ROOM_TYPE = "2";
	
	
	public AnbcBean(String msgTye) {
		super();
		mType = Type.ANBC;
	}

	public AnbcBean(HashMap<String, String> res) {
		super(res);
		mType = Type.ANBC;
		MessagePack.fillAnbc(this, res);
	}
	
	public String getBt() {
		return bt;
	}
	public void setBt(String bt) {
		this.bt = bt;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUnk() {
		return unk;
	}
	public void setUnk(String unk) {
		this.unk = unk;
	}
	public String getUic() {
		return uic;
	}
	public void setUic(String uic) {
		this.uic = uic;
	}
	public String getDrid() {
		return drid;
	}
	public void setDrid(String drid) {
		this.drid = drid;
	}
	public String getDonk() {
		return donk;
	}
	public void setDonk(String donk) {
		this.donk = donk;
	}
	public String getNl() {
		return nl;
	}
	public void setNl(String nl) {
		this.nl = nl;
	}
	public String getTs() {
		return ts;
	}
	public void setTs(String ts) {
		this.ts = ts;
	}
	public String getHrp() {
		return hrp;
	}
	public void setHrp(String hrp) {
		this.hrp = hrp;
	}

	@Override
	public String toString() {
		return "AnbcBean{" +
				"bt='" + bt + '\'' +
				", uid='" + uid + '\'' +
				", unk='" + unk + '\'' +
				", uic='" + uic + '\'' +
				", drid='" + drid + '\'' +
				", donk='" + donk + '\'' +
				", nl='" + nl + '\'' +
				", ts='" + ts + '\'' +
				", hrp='" + hrp + '\'' +
				'}';
	}
}
