/*
 * Holds a gift-box result message (ggbp) as five strings. The map constructor builds the Response
 * base, sets Type.GGBP, and then has MessagePack.fillBoxGiftResults copy the values in. The no-arg
 * constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 礼物宝箱结果响应	ggbp
 */
public class BoxGiftResultsBean extends Response implements Serializable{

	/**
	 * These fields have no initial values, so any field the filler does not set stays null. cnt is
	 * kept as text, so callers must parse it and handle input that is not numeric.
	 */
	private String rpid;//	礼物宝箱id
	private String cnt;//	开出礼物数量
	private String snk;//	送出者的昵称
	private String pnm;//	礼物的昵称
	private String rpt;//	是否抽中礼物

	
	public BoxGiftResultsBean(HashMap<String, String> res) {
		super(res);
		mType = Type.GGBP;
		MessagePack.fillBoxGiftResults(this,res);
	}
	
	public BoxGiftResultsBean() {
		super();
		mType = Type.GGBP;
	}
	
	public String getRpid() {
		return rpid;
	}
	public void setRpid(String rpid) {
		this.rpid = rpid;
	}
	public String getCnt() {
		return cnt;
	}
	public void setCnt(String cnt) {
		this.cnt = cnt;
	}
	public String getSnk() {
		return snk;
	}
	public void setSnk(String snk) {
		this.snk = snk;
	}
	public String getPnm() {
		return pnm;
	}
	public void setPnm(String pnm) {
		this.pnm = pnm;
	}
	public String getRpt() {
		return rpt;
	}
	public void setRpt(String rpt) {
		this.rpt = rpt;
	}
	
	@Override
	public String toString() {
		return "BoxGiftResultsBean{" +
				"rpid='" + rpid + '\'' +
				", cnt='" + cnt + '\'' +
				", snk='" + snk + '\'' +
				", pnm='" + pnm + '\'' +
				", rpt='" + rpt + '\'' +
				'}';
	}
}
