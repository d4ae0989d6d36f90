/*
 * Groups extra room data: four wab fields stored as strings, and a QQ group entry made of a
 * visibility code, a group number and a URL. Two derived checks sit on top of these: the
 * visibility getter turns the int code into a boolean, and hasWabItem parses the item count as a
 * number.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.NumberUtils;

public class RoomExtraInfoBean implements Serializable {

    /**
     * wab相关属性
     */
    @JSONField(name = "hasWabPower")
    private String hasWabPower;
    @JSONField(name = "wabItemCount")
    private String wabItemCount;
    @JSONField(name = "wabDataDigest")
    private String wabDataDigest;
    @JSONField(name = "wabAdzoneId")
    private String wabAdzoneId;
    /**
     * qq入口
     */
    @JSONField(name = "is_show")
    private int show_qq_group;
    @JSONField(name = "qqgroup_num")
    private String qq_group_num;
    @JSONField(name = "qqgroup_url")
    private String qq_group_url;

    
    
    /**
     * True only for the code 1; 0, 2 and any other value read as hidden. The setter still takes
     * the raw int.
     */
    public boolean getShow_qq_group() {
		return show_qq_group==1?true:false;
	}

	public void setShow_qq_group(int show_qq_group) {
		this.show_qq_group = show_qq_group;
	}

	public String getQq_group_num() {
        return qq_group_num;
    }

    public void setQq_group_num(String qq_group_num) {
        this.qq_group_num = qq_group_num;
    }

    public String getQq_group_url() {
        return qq_group_url;
    }

    public void setQq_group_url(String qq_group_url) {
        this.qq_group_url = qq_group_url;
    }

    public String getHasWabPower() {
        return hasWabPower;
    }

    public void setHasWabPower(String hasWabPower) {
        this.hasWabPower = hasWabPower;
    }

    public String getWabItemCount() {
        return wabItemCount;
    }

    public void setWabItemCount(String wabItemCount) {
        this.wabItemCount = wabItemCount;
    }

    public String getWabDataDigest() {
        return wabDataDigest;
    }

    public void setWabDataDigest(String wabDataDigest) {
        this.wabDataDigest = wabDataDigest;
    }

    public String getWabAdzoneId() {
        return wabAdzoneId;
    }

    public void setWabAdzoneId(String wabAdzoneId) {
        this.wabAdzoneId = wabAdzoneId;
    }

    @Override
    public String toString() {
        // Prints the raw int code for show_qq_group, not the boolean the getter gives.
        return "RoomExtraInfoBean{" +
                "hasWabPower='" + hasWabPower + '\'' +
                ", wabItemCount='" + wabItemCount + '\'' +
                ", wabDataDigest='" + wabDataDigest + '\'' +
                ", wabAdzoneId='" + wabAdzoneId + '\'' +
                ", show_qq_group=" + show_qq_group +
                ", qq_group_num='" + qq_group_num + '\'' +
                ", qq_group_url='" + qq_group_url + '\'' +
                '}';
    }

    /**
     * Parses wabItemCount with NumberUtils.parseInt and is true only for a count above zero, so
     * "3" gives true while "0" or "-1" gives false.
     */
    public boolean hasWabItem() {
        return NumberUtils.parseInt(wabItemCount) <= 0 ? false : true;
    }

}
