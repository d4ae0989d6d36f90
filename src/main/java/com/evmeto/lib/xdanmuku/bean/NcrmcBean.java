/*
 * Wraps a message tagged Type.NCRMC that carries a room id and three score fields as strings. The
 * map constructor leaves filling them to MessagePack.fillNcrmc.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class NcrmcBean extends Response implements Serializable {
	public NcrmcBean() {
		this.mType = Type.NCRMC;
	}

	/**
	 * Java runs the field initializers after super(map) returns. So the empty defaults are already
	 * in place before fillNcrmc writes, even though the fields are declared below the
	 * constructors.
	 */
	public NcrmcBean(HashMap<String, String> map) {
		super(map);
		this.mType = Type.NCRMC;
		MessagePack.fillNcrmc(this, map);
	}

	String rid = "",
	// (萌分) my ride daber
	mrd = "",
	// (萌力)my up level
	mul = "",
	// (等级)grade
	gm = "";

	/**
	 * @return 房间号
	 */
	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	/**
	 * @return (萌分) my ride daber
	 */
	public String getMrd() {
		return mrd;
	}

	public void setMrd(String mrd) {
		this.mrd = mrd;
	}

	/**
	 * @return (萌力)my up level
	 */
	public String getMul() {
		return mul;
	}

	public void setMul(String mul) {
		this.mul = mul;
	}

	/**
	 * @return (等级)grade
	 */
	public String getGm() {
		return gm;
	}

	public void setGm(String gm) {
		this.gm = gm;
	}

	@Override
	public String toString() {
		return "NcrmcBean{" +
				"rid='" + rid + '\'' +
				", mrd='" + mrd + '\'' +
				", mul='" + mul + '\'' +
				", gm='" + gm + '\'' +
				'}';
	}
}
