/*
 * Represents one noble entry with plain accessors: user id, name, icon, expiry, noble grade, user
 * level and sahf. It has no map constructor, so instances start with every field null and are
 * populated through the setters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;

/**
 * Unlike the other beans here, it never assigns mType. The tag is therefore whatever the Response
 * no-arg constructor leaves.
 */
public class NobleBean extends Response implements Serializable {
	// uid：用户id
	// nn：用户名字
	// icon：贵族图标
	// ne：贵族到期日期
	// pg：贵族级别
	// rg：用户等级（没有则为0）
	String icon, uid, ne, pg, rg, nn, sahf;

	public String getSahf() {
		return sahf;
	}

	public void setSahf(String sahf) {
		this.sahf = sahf;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getNe() {
		return ne;
	}

	public void setNe(String ne) {
		this.ne = ne;
	}

	public String getPg() {
		return pg;
	}

	public void setPg(String pg) {
		this.pg = pg;
	}

	public String getRg() {
		return rg;
	}

	public void setRg(String rg) {
		this.rg = rg;
	}

	@Override
	public String toString() {
		// sahf is not included in this output.
		return "NobleBean{" +
				"uid='" + uid + '\'' +
				", nn='" + nn + '\'' +
				", icon='" + icon + '\'' +
				", ne='" + ne + '\'' +
				", pg='" + pg + '\'' +
				", rg='" + rg + '\'' +
				'}';
	}
}
