/*
 * Models one chat message with the sender's identity, level, colour, badge and noble fields, plus
 * a list of EffectBean effects. The map constructor builds the Response base, tags the bean
 * Type.CHATMSG and lets MessagePack.fillChatMsg populate it. getColor maps the col code to a hex
 * colour, with a default that depends on the theme. The noble helpers turn the nc and nl strings
 * into a flag and an int, and isNoble depends on getNobleLevel.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天信息
 */
public class ChatMsgBean extends Response implements Serializable{
	/**
	 * All string fields start empty, so getters return "" rather than null for anything that
	 * neither the filler nor a setter assigns null.
	 */
	private String Content = "";
	private String nickName = "";
	private String col = "";
	private String rg = "";//	用户权限
	private String pg = "";//	是否是房管
	private String level = "";//	等级
	private String dlv = "";
	private String dc = "";
	private String ct = "";//	设备类型
	private String bestDlv = "";
	private String gt = "";//	用户角色
	private String uid = "";//	用户uid
	private String cid = "";//	弹幕uuid
	private String ic = "";//	用户头像地址
	private String cmt = "";
	private String danma_uuid = "";	
	private String medalLev = "";
	private String nl = "";//	贵族等级
	private String nc = "";//	贵族弹幕权限
	/**
	 * Starts as an empty list rather than null, so callers can iterate getEl without a check
	 * unless setEl stores null. getEl returns this same list, so changes made by callers show up
	 * in the bean.
	 */
	private ArrayList<EffectBean> el = new ArrayList<EffectBean>();//	特效列表
	
	/**勋章名**/
	private String bnn = "";
	/**勋章等级**/
	private String bl = "";
	/**勋章房间**/
	private String brid = "";
	/**幻彩**/
	private String hc = "";
	private String ol = ""; 
	private String rev = "";
	/** 等级**/
	private String hl = "";
	/**非文字弹幕类型**/
	private String ifs = ""; 
	
	private String sahf = ""; 
	
	public ChatMsgBean() {
		super();
		mType = Type.CHATMSG;
	}

	/**
	 * mType is set before fillChatMsg runs, so the filler sees a bean already tagged CHATMSG.
	 */
	public ChatMsgBean(HashMap<String, String> res) {
		super(res);
		mType = Type.CHATMSG;
		MessagePack.fillChatMsg(this, res);
	}

	public String getSahf(){
		return sahf;
	}
	public void setSahf(String sahf){
		this.sahf = sahf;
	}
	public String getOl() {
		return ol;
	}

	public void setOl(String ol) {
		this.ol = ol;
	}
	public String getCmt() {
		return cmt;
	}

	public void setCmt(String cmt) {
		this.cmt = cmt;
	}

	public String getIc() {
		return ic;
	}

	public void setIc(String ic) {
		this.ic = ic;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getGt() {
		return gt;
	}

	public void setGt(String gt) {
		this.gt = gt;
	}

	public String getBestDlv() {
		return bestDlv;
	}

	public void setBestDlv(String bestDlv) {
		this.bestDlv = bestDlv;
	}

	public String getDlv() {
		return dlv;
	}

	public void setDlv(String dlv) {
		this.dlv = dlv;
	}

	public String getDc() {
		return dc;
	}

	public void setDc(String dc) {
		this.dc = dc;
	}

	public String getCt() {
		return ct;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRg() {
		return rg;
	}

	public void setRg(String rg) {
		this.rg = rg;
	}

	public String getPg() {
		return pg;
	}

	public void setPg(String pg) {
		this.pg = pg;
	}

	public String getBnn() {
		return bnn;
	}

	public void setBnn(String bnn) {
		this.bnn = bnn;
	}

	public String getBl() {
		return bl;
	}

	public void setBl(String bl) {
		this.bl = bl;
	}

	public String getBrid() {
		return brid;
	}

	public void setBrid(String brid) {
		this.brid = brid;
	}

	public String getHc() {
		return hc;
	}

	public void setHc(String hc) {
		this.hc = hc;
	}
	
	public String getContent() {
		return Content;
	}
	
	public String getCol() {
		return col;
	}

	public void setCol(String col) {
		this.col = col;
	}

	public void setContent(String a_content) {
		this.Content = a_content;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	/**
	 * 用户弹幕颜色	0=默认(黑色、白色，主题决定);1=红色;2=蓝色;3=绿色;4=橙色;5=蓝紫色;6=粉紫色
	 * @param theme 为1时默认色为白色，否则为黑色
	 * @return 颜色值
	 */
	public String getColor(int theme){
		// Each branch trims col before comparing, so " 2" still maps to blue. col must not be null
		// here, because calling trim on null throws. Codes outside 0 to 6, such as "7" or "", fall
		// through to the theme default.
		if(getCol().trim().equals("0")){
			/**0=默认黑白**/
			return theme==1?"#FFFFFF":"#000000";
		}else if(getCol().trim().equals("1")){
			/**1=红色**/
			return "#FF0000";
		}else if(getCol().trim().equals("2")){
			/**2=蓝色**/
			return "#0000FF";
		}else if(getCol().trim().equals("3")){
			/**3=绿色**/
			return "#008000";
		}else if(getCol().trim().equals("4")){
			/**4=橙色**/
			return "#FF7F00";
		}else if(getCol().trim().equals("5")){
			/**5=蓝紫色**/
			return "#8A2BE2";
		}else if(getCol().trim().equals("6")){
			/**6=粉紫色**/
			return "#FF69B4";
		}
		 // Gives the same result as code 0: theme 1 gives "#FFFFFF" and any other theme gives
		 // "#000000".
		 return theme==1?"#FFFFFF":"#000000";
	}

	public String getDanma_uuid() {
		return danma_uuid;
	}

	public void setDanma_uuid(String danma_uuid) {
		this.danma_uuid = danma_uuid;
	}

	public String getMedalLev() {
		return medalLev;
	}

	public void setMedalLev(String medalLev) {
		this.medalLev = medalLev;
	}

	public ArrayList<EffectBean> getEl() {
		return el;
	}

	public void setEl(ArrayList<EffectBean> el) {
		this.el = el;
	}

	public String getNl() {
		return nl;
	}

	public void setNl(String nl) {
		this.nl = nl;
	}

	public String getNc() {
		return nc;
	}

	public void setNc(String nc) {
		this.nc = nc;
	}

	public String getRev() {
		return rev;
	}

	public void setRev(String rev) {
		this.rev = rev;
	}

	public String getHl() {
		return hl;
	}

	public void setHl(String hl) {
		this.hl = hl;
	}

	public String getIfs() {
		return ifs;
	}

	public void setIfs(String ifs) {
		this.ifs = ifs;
	}

	@Override
	public String toString() {
		// Prints every field, including el, whose EffectBean entries appear through their own
		// toString via the list's toString.
		return "ChatMsgBean{" +
				"Content='" + Content + '\'' +
				", nickName='" + nickName + '\'' +
				", col='" + col + '\'' +
				", rg='" + rg + '\'' +
				", pg='" + pg + '\'' +
				", level='" + level + '\'' +
				", dlv='" + dlv + '\'' +
				", dc='" + dc + '\'' +
				", ct='" + ct + '\'' +
				", bestDlv='" + bestDlv + '\'' +
				", gt='" + gt + '\'' +
				", uid='" + uid + '\'' +
				", cid='" + cid + '\'' +
				", ic='" + ic + '\'' +
				", cmt='" + cmt + '\'' +
				", danma_uuid='" + danma_uuid + '\'' +
				", medalLev='" + medalLev + '\'' +
				", nl='" + nl + '\'' +
				", nc='" + nc + '\'' +
				", el=" + el +
				", bnn='" + bnn + '\'' +
				", bl='" + bl + '\'' +
				", brid='" + brid + '\'' +
				", hc='" + hc + '\'' +
				", ol='" + ol + '\'' +
				", rev='" + rev + '\'' +
				", hl='" + hl + '\'' +
				", ifs='" + ifs + '\'' +
				'}';
	}

	public boolean isNobleDanma() {
		// Returns false for a null, empty or "0" nc and true for any other value, even text that
		// is not numeric, such as "x".
		if (TextUtils.isEmpty(nc) || TextUtils.equals("0", nc)) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isNoble() {
		// True only for a parsed level of 1 or more. A level of 0, or an nl that is not digits or
		// cannot be parsed, gives false.
		if(getNobleLevel() > 0)
			return true;
		return false;
	}
	public int getNobleLevel(){
		int nlNum = 0;
		// isDigitsOnly screens out signs and letters, so "-1" or "3a" give 0 without any parsing.
		// The try still catches digit strings too large for an int, such as "99999999999", which
		// are logged and leave the result at 0.
		if (!TextUtils.isEmpty(nl) && TextUtils.isDigitsOnly(nl)) {
			try{
				nlNum = Integer.parseInt(nl);
			}catch(Exception e){
				MasterLog.g("ChatMasgBean getNobleLevel numberFormatException...");
			}
		}
		return nlNum;
	}
}
