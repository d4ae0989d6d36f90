/*
 * Holds a user's wallet figures and noble status as fastjson fills them from the annotated keys.
 * Amounts are kept as strings exactly as sent, while the two status flags are ints meant to be
 * compared with the constants declared at the top. Nothing here sums, parses or cross-checks the
 * amounts.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NobleAccountBean implements Serializable {
    /**
     * Values for nobleStatus. Since an int field defaults to 0, a response without the noble key
     * reads as STATUS_NORMAL.
     */
    public static final int STATUS_NOBLE = 1;//rid拥有贵族
    public static final int STATUS_NORMAL = 0;//普通用户（未开通贵族）

    /**
     * Values for yuchiStatus. A missing gold_ngb_st key likewise leaves 0, which equals
     * YUCHI_STATUS_NORMAL.
     */
    public static final int YUCHI_STATUS_NORMAL = 0;//正常鱼翅
    public static final int YUCHI_STATUS_FREEZE = 1;//冻结鱼翅


    /**
     * "noble": "0",//rid拥有贵族
     * "gold_ngb"://钻石鱼翅
     * "gold_ngets"://到期时间
     * "gold_ngb_st"://钻石鱼翅状态: 0正常 1冻结
     * "gold"//鱼翅
     * "silver"//鱼丸
     * "gold_ngb_msg"//提示
     */

    @JSONField(name = "noble")
    private int nobleStatus;//rid是否拥有贵族状态

    /**
     * A string like the other amounts, so callers must convert it before doing any arithmetic.
     */
    @JSONField(name = "silver")
    private String silver;  // 鱼丸

    /**
     * Filled from gold, while yuchiNormal and yuchiNoble come from gold_cm and gold_ngb. This
     * class does not add them up or compare them with each other.
     */
    @JSONField(name = "gold")
    private String yuchiToall;


    @JSONField(name = "gold_cm")
    private String yuchiNormal;

    @JSONField(name = "gold_ngb")
    private String yuchiNoble;

    /**
     * Parsed as a long, unlike the string amounts. No unit conversion or formatting happens here.
     */
    @JSONField(name = "gold_ngets")
    private long goldExpire;

    @JSONField(name = "gold_ngb_st")
    private int yuchiStatus;

    /**
     * Message text returned as sent, null when gold_ngb_msg is absent.
     */
    @JSONField(name = "gold_ngb_msg")
    private String tips;

    public int getNobleStatus() {
        return nobleStatus;
    }

    public void setNobleStatus(int nobleStatus) {
        this.nobleStatus = nobleStatus;
    }

    public String getSilver() {
        return silver;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }

    public String getYuchiToall() {
        return yuchiToall;
    }

    public void setYuchiToall(String yuchiToall) {
        this.yuchiToall = yuchiToall;
    }

    public String getYuchiNormal() {
        return yuchiNormal;
    }

    public void setYuchiNormal(String yuchiNormal) {
        this.yuchiNormal = yuchiNormal;
    }

    public String getYuchiNoble() {
        return yuchiNoble;
    }

    public void setYuchiNoble(String yuchiNoble) {
        this.yuchiNoble = yuchiNoble;
    }

    public long getGoldExpire() {
        return goldExpire;
    }

    public void setGoldExpire(long goldExpire) {
        this.goldExpire = goldExpire;
    }

    public int getYuchiStatus() {
        return yuchiStatus;
    }

    public void setYuchiStatus(int yuchiStatus) {
        this.yuchiStatus = yuchiStatus;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
