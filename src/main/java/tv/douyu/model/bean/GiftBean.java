/*
 * Describes one gift as parsed from JSON, where each field binds a short key such as ef, pc, gx,
 * gt or ch and holds a raw string, an icon address or an effect setting. The setters for id, name,
 * pc (setPC), type, mimg, cimg and alipayPresent pass input through TextUtil.toPlainText, while
 * the other setters store it unchanged. Identity rests on id alone, shared by equals and hashCode,
 * so two beans with the same id match in sets and maps. Two derived checks read stored strings:
 * isFaceEffect reads faceEffect through NumberUtils, and isRankGift compares gt with
 * TYPE_RANK_GIFT.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.TextUtil;

public class GiftBean implements Serializable {

    /**
     * Codes held as strings; isRankGift compares gt with TYPE_RANK_GIFT, so a gt of "2" marks a
     * rank gift.
     */
    public static final String TYPE_NOBLE_GIFT = "1";
    public static final String TYPE_RANK_GIFT = "2";
    /**
     * Fields stay null when their key is absent from the JSON; gx alone starts as an empty string.
     */
    @JSONField(name = "ef")
    private String ef = null;
    @JSONField(name = "id")
    private String id = null;
    @JSONField(name = "name")
    private String name = null;
    @JSONField(name = "pc")
    private String pc = null;
    @JSONField(name = "type")
    private String type = null;
    /**
     * Bound to the mobile_icon_v2 key; setMimg runs input through TextUtil.toPlainText before
     * storing it.
     */
    @JSONField(name = "mobile_icon_v2")
    private String mimg = null;
    @JSONField(name = "cimg")
    private String cimg = null;
    @JSONField(name = "pimg")
    private String pimg = null;
    /**
     * Because of this default, getGx returns "" rather than null when the key is absent.
     */
    @JSONField(name = "gx")
    private String gx = "";
    @JSONField(name = "mobimg")
    //移动端标准屏小礼物icon
    private String mobimg = null;
    @JSONField(name = "mobile_small_effect_icon")
    //移动端小标准尺寸礼物icon
    private String mobile_small_effect_icon = null;
    @JSONField(name = "mobile_stay_time")
    //礼物驻留时间
    private String mobile_stay_time = null;
    @JSONField(name = "mobile_big_effect_icon_0")
    //移动端大标准尺寸礼物icon
    private String mobile_big_effect_icon_0 = null;

    @JSONField(name = "pt")
    private String pt = null;

    public String getPimg() {
        return pimg;
    }


    public void setPimg(String pimg) {
        this.pimg = pimg;
    }

    public String getEf() {
        return ef;
    }

    public void setEf(String ef) {
        this.ef = ef;
    }

    @JSONField(name = "face_effect")
    //0 表示非魅力特权， 1表示魅力特权
    private String faceEffect;


    @JSONField(name = "face_ident")
    private String faceIdent;

    public String getFaceIdent() {
        return faceIdent;
    }

    public void setFaceIdent(String faceIdent) {
        this.faceIdent = faceIdent;
    }

    @JSONField(name = "m_ef_gif_1")
    private String m_ef_gif_1;
    @JSONField(name = "m_ef_gif_2")
    private String m_ef_gif_2;

    public String getM_ef_gif_1() {
        return m_ef_gif_1;
    }

    public void setM_ef_gif_1(String m_ef_gif_1) {
        this.m_ef_gif_1 = m_ef_gif_1;
    }

    public String getM_ef_gif_2() {
        return m_ef_gif_2;
    }

    public void setM_ef_gif_2(String m_ef_gif_2) {
        this.m_ef_gif_2 = m_ef_gif_2;
    }

    @JSONField(name = "face_st")
    //魅力爆表时间
    private String faceStayTime;


    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    /**
     * Kept as a string; isRankGift is the only method here that interprets it.
     */
    @JSONField(name = "gt")
    private String gt;

    /**
     * Prints every field except faceIdent, and shows null fields as the text null.
     */
    @Override
    public String toString() {
        return "GiftBean{" +
                "ef='" + ef + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", pc='" + pc + '\'' +
                ", type='" + type + '\'' +
                ", mimg='" + mimg + '\'' +
                ", cimg='" + cimg + '\'' +
                ", pimg='" + pimg + '\'' +
                ", gx='" + gx + '\'' +
                ", mobimg='" + mobimg + '\'' +
                ", mobile_small_effect_icon='" + mobile_small_effect_icon + '\'' +
                ", mobile_stay_time='" + mobile_stay_time + '\'' +
                ", mobile_big_effect_icon_0='" + mobile_big_effect_icon_0 + '\'' +
                ", pt='" + pt + '\'' +
                ", m_ef_gif_1='" + m_ef_gif_1 + '\'' +
                ", m_ef_gif_2='" + m_ef_gif_2 + '\'' +
                ", alipayPresent='" + alipayPresent + '\'' +
                ", gt='" + gt + '\'' +
                ", mobGif='" + mobGif + '\'' +
                ", faceEffect='" + faceEffect + '\'' +
                ", faceStayTime='" + faceStayTime + '\'' +
                '}';
    }

    public String getMobimg() {
        return mobimg;
    }

    public void setMobimg(String mobimg) {
        this.mobimg = mobimg;
    }

    public String getMobile_small_effect_icon() {
        return mobile_small_effect_icon;
    }

    public void setMobile_small_effect_icon(String mobile_small_effect_icon) {
        this.mobile_small_effect_icon = mobile_small_effect_icon;
    }

    public String getMobile_stay_time() {
        return mobile_stay_time;
    }

    public void setMobile_stay_time(String mobile_stay_time) {
        this.mobile_stay_time = mobile_stay_time;
    }

    public String getMobile_big_effect_icon_0() {
        return mobile_big_effect_icon_0;
    }

    public void setMobile_big_effect_icon_0(String mobile_big_effect_icon_0) {
        this.mobile_big_effect_icon_0 = mobile_big_effect_icon_0;
    }

    public String getId() {
        return id;
    }

    /**
     * Stores the value after TextUtil.toPlainText, so getId returns the converted form, and equals
     * and hashCode work on that form.
     */
    public void setId(String value) {
        this.id = TextUtil.toPlainText(value);
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = TextUtil.toPlainText(value);
    }

    /**
     * getPC/setPC and getPc/setPc share the pc field; only setPC runs the value through
     * TextUtil.toPlainText, so the stored text depends on which setter was called.
     */
    public String getPC() {
        return pc;
    }

    public void setPC(String value) {
        this.pc = TextUtil.toPlainText(value);
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = TextUtil.toPlainText(value);
    }

    public String getMimg() {
        return mimg;
    }

    public void setMimg(String value) {
        this.mimg = TextUtil.toPlainText(value);
    }

    public String getCimg() {
        return cimg;
    }

    public void setCimg(String value) {
        this.cimg = TextUtil.toPlainText(value);
    }

    public String getGx() {
        return gx;
    }

    /**
     * Stores gx unchanged; passing null here replaces the empty-string default with null.
     */
    public void setGx(String gx) {
        this.gx = gx;
    }


    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getAlipayPresent() {
        return alipayPresent;
    }

    public void setAlipayPresent(String value) {
        this.alipayPresent = TextUtil.toPlainText(value);
    }


    /**
     * Bound to the ch key; setAlipayPresent converts input through TextUtil.toPlainText before
     * storing it.
     */
    @JSONField(name = "ch")
    private String alipayPresent = null;

    public String getMobGif() {
        return mobGif;
    }

    public void setMobGif(String mobGif) {
        this.mobGif = mobGif;
    }

    @JSONField(name = "mgif")
    private String mobGif;

    public void setFaceEffect(String faceEffect) {
        this.faceEffect = faceEffect;
    }

    /**
     * hashCode below is also based on id alone, so hash-based collections treat equal gifts alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // TextUtils.equals treats two null ids as equal, so two gifts that both lack an id compare
        // equal; subclasses of GiftBean also pass the instanceof test.
        if (obj instanceof GiftBean && TextUtils.equals(((GiftBean) obj).getId(), this.getId())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which agrees with equals treating two null ids as equal.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * True only when NumberUtils.toInt of faceEffect is above zero; by the field's note, "1" marks
     * the privilege and "0" does not.
     */
    public boolean isFaceEffect() {
        return NumberUtils.toInt(faceEffect) > 0;
    }

    public boolean isRankGift()
    {
        // Calling equals on the constant returns false for a null gt instead of throwing; only the
        // exact string "2" counts.
        return TYPE_RANK_GIFT.equals(gt);
    }

    public String getFaceEffect() {
        return faceEffect;
    }

    public String getFaceStayTime() {
        return faceStayTime;
    }

    public void setFaceStayTime(String faceStayTime) {
        this.faceStayTime = faceStayTime;
    }


}
