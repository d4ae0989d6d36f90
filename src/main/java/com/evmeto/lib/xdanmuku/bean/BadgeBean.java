/*
 * Holds a badge broadcast: the room id, the badge name and level, the nickname of the anchor the
 * badge belongs to, and several display fields, all as strings defaulting to empty, plus two
 * boolean flags. The class declares no constructor and does not call MessagePack. The default
 * constructor therefore leaves every field at its initial value, and callers fill the bean through
 * the setters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;

/**
 * 徽章广播
 */
public class BadgeBean extends Response implements Serializable{
	
	/**
	 * Sentinel room id. Like the two operation codes below it is a String, so compare it with
	 * equals, not ==.
	 */
	public static final String EMPTY_ROOMID = "-1000";
	public static final String OPER_BADGE_ADORN = "1";
	public static final String OPER_BADGE_CANCEL = "2";
	
	String rid = "";//	房间的id
	String bnn = "";//	勋章名
	String fim = "";
	String nfim = "";
	String bl = "";//	勋章级别
	String afim = "";
	String mafim = "";
	String rnn = "";//	勋章所在主播的昵称
	String pos = "";
	
	//幻彩
	String hc = "";
	
	/**
	 * Both flags start true, so a newly built bean counts as owned and set until setOwned(false)
	 * or setSetted(false) clears them.
	 */
	private boolean owned = true;
	private boolean isSetted = true;
	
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
	
	public String getFim() {
		return fim;
	}
	
	public void setFim(String fim) {
		this.fim = fim;
	}
	
	public String getNfim() {
		return nfim;
	}
	
	public void setNfim(String nfim) {
		this.nfim = nfim;
	}
	
	public String getBl() {
		return bl;
	}
	
	public void setBl(String bl) {
		this.bl = bl;
	}
	
	public String getAfim() {
		return afim;
	}
	
	public void setAfim(String afim) {
		this.afim = afim;
	}
	
	public String getMafim() {
		return mafim;
	}
	
	public void setMafim(String mafim) {
		this.mafim = mafim;
	}
	
	public String getRnn() {
		return rnn;
	}
	
	public void setRnn(String rnn) {
		this.rnn = rnn;
	}

	public boolean isOwned() {
		return owned;
	}

	public void setOwned(boolean owned) {
		this.owned = owned;
	}

	public boolean isSetted() {
		return isSetted;
	}

	public void setSetted(boolean isSetted) {
		this.isSetted = isSetted;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getHc() {
		return hc;
	}

	public void setHc(String hc) {
		this.hc = hc;
	}

	@Override
	public String toString() {
		return "BadgeBean{" +
				"rid='" + rid + '\'' +
				"bnn=" + bnn + '\'' +
				"fim=" + fim + '\'' +
				"nfim=" + nfim + '\'' +
				"bl=" + bl + '\'' +
				"afim=" + afim + '\'' +
				"mafim=" + mafim + '\'' +
				"rnn=" + rnn + '\'' +
				"pos=" + pos + '\'' +
				"hc=" + hc + '\'' +
				'}';
	}
}
