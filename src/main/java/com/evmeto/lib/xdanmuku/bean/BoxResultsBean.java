/*
 * Holds a box-opening result (ggbr): the box id, the win flag, the resource label and value, and
 * the sender's nickname, all as strings. The map constructor builds the Response base, tags the
 * bean Type.GGBR and calls MessagePack.fillBoxResults. The no-arg constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 开箱结果响应	ggbr
 */
public class BoxResultsBean extends Response implements Serializable{

	/**
	 * These fields have no defaults and stay null until set. rpt and sb are text, so any flag or
	 * numeric use needs parsing by the caller.
	 */
	private String rpid;//	宝箱id
	private String rpt;//	是否抽中
	private String sl;//	资源的标签
	private String sb;//	资源的价值
	private String snk;//	送出者的昵称
	
	public BoxResultsBean(HashMap<String, String> res) {
		super(res);
		mType = Type.GGBR;
		MessagePack.fillBoxResults(this,res);
	}
	
	public BoxResultsBean() {
		super();
		mType = Type.GGBR;
	}
	
	public String getRpid() {
		return rpid;
	}
	public void setRpid(String rpid) {
		this.rpid = rpid;
	}
	public String getRpt() {
		return rpt;
	}
	public void setRpt(String rpt) {
		this.rpt = rpt;
	}
	public String getSl() {
		return sl;
	}
	public void setSl(String sl) {
		this.sl = sl;
	}
	public String getSb() {
		return sb;
	}
	public void setSb(String sb) {
		this.sb = sb;
	}
	public String getSnk() {
		return snk;
	}
	public void setSnk(String snk) {
		this.snk = snk;
	}
	
	@Override
	public String toString() {
		return "BoxResultsBean{" +
				"rpid='" + rpid + '\'' +
				", rpt='" + rpt + '\'' +
				", sl='" + sl + '\'' +
				", sb='" + sb + '\'' +
				", snk='" + snk + '\'' +
				'}';
	}
}
