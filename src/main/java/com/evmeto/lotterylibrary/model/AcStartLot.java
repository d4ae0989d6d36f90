/*
 * Holds the whole state of the dialog used to set up and start a lottery. It keeps two parallel
 * groups of settings, one for a normal lottery and one for an official one. Each group has a prize
 * name and count, a join command type, a pass phrase, and a chosen gift index, count and id.
 * Alongside these sit the gift list offered for selection, the selected and reviewed lottery
 * types, the review status and failure reason, and layout flags. The class only stores values,
 * apart from initData, which resets the per-lottery inputs before a new setup.
 */
package com.evmeto.lotterylibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * 抽奖弹窗属性实体
 */
public class AcStartLot implements Serializable {
    /**
     * 抽奖的类型
     */
    private LotteryType lotterytype = LotteryType.NORMAL;

    /**
     * 普通抽奖
     */
    // 奖品名称
    private String normalname;
    // 奖品数量
    private int normalnum;
    // 普通抽奖命令类型
    private COMMAND normalcommandtype = COMMAND.WORDS;
    // 普通抽奖的口令
    private String normalwords;
    // 选择的礼物index
    private int normalgiftindex = -1;
    // 选择的礼物数量
    private int normalgiftnum;

    //官方抽奖

    // 礼物图片地址
    private String officialimgurl;
    // 奖品名称
    private String officialname;
    // 官方抽奖总数量
    private int officialallnum;
    // 官方抽奖数量
    private int officialnum;
    // 官方抽奖命令类型
    private COMMAND officialcommandtype = COMMAND.WORDS;
    // 官方抽奖使用的口令
    private String officialwords;
    // 官方抽奖选择的礼物index
    private int officialgiftindex = -1;
    // 官方抽奖选择的礼物数量
    private int officialgiftnum;

    // 初始化礼物列表信息
    private List<GiftBean> giftdatalist;

    // 选中的抽奖是普通抽还是官方抽
    private LotteryType seledlottype = LotteryType.NORMAL;

    // 抽奖审核状态
    private ReviewStatus reviewstatus = ReviewStatus.BEFORE_REVIEW;

    // 审核失败原因
    private String reviewfailreson;

    // 选择的审核类型
    private LotteryType reviewlottype = LotteryType.NORMAL;

    // 是否为横屏
    private boolean island;

    // 如果在全屏弹窗，底部状态栏高度
    private int dialogheight;

    // 普通抽奖礼物id
    private String normalgiftid;

    // 官方抽奖礼物id
    private String officialgiftid;

    // 开始抽奖的时间
    private long starttime;

    /**
     * lotterytype, seledlottype and reviewlottype each default to NORMAL and share this class's
     * own LotteryType, whose ALL constant has no match in the other models' LotteryType enums.
     */
    public LotteryType getLotterytype() {
        return lotterytype;
    }

    public void setLotterytype(LotteryType lotterytype) {
        this.lotterytype = lotterytype;
    }

    public String getNormalname() {
        return normalname;
    }

    public void setNormalname(String normalname) {
        this.normalname = normalname;
    }

    public int getNormalnum() {
        return normalnum;
    }

    public void setNormalnum(int normalnum) {
        this.normalnum = normalnum;
    }

    public COMMAND getNormalcommandtype() {
        return normalcommandtype;
    }

    public void setNormalcommandtype(COMMAND normalcommandtype) {
        this.normalcommandtype = normalcommandtype;
    }

    public String getNormalwords() {
        return normalwords;
    }

    public void setNormalwords(String normalwords) {
        this.normalwords = normalwords;
    }

    /**
     * -1 lies outside every list position, so it marks that no gift is chosen. Both gift indexes
     * start at -1 and initData puts them back to -1.
     */
    public int getNormalgiftindex() {
        return normalgiftindex;
    }

    public void setNormalgiftindex(int normalgiftindex) {
        this.normalgiftindex = normalgiftindex;
    }

    public int getNormalgiftnum() {
        return normalgiftnum;
    }

    public void setNormalgiftnum(int normalgiftnum) {
        this.normalgiftnum = normalgiftnum;
    }

    public String getOfficialimgurl() {
        return officialimgurl;
    }

    public void setOfficialimgurl(String officialimgurl) {
        this.officialimgurl = officialimgurl;
    }

    public String getOfficialname() {
        return officialname;
    }

    public void setOfficialname(String officialname) {
        this.officialname = officialname;
    }

    public int getOfficialallnum() {
        return officialallnum;
    }

    public void setOfficialallnum(int officialallnum) {
        this.officialallnum = officialallnum;
    }

    public int getOfficialnum() {
        return officialnum;
    }

    public void setOfficialnum(int officialnum) {
        this.officialnum = officialnum;
    }

    public COMMAND getOfficialcommandtype() {
        return officialcommandtype;
    }

    public void setOfficialcommandtype(COMMAND officialcommandtype) {
        this.officialcommandtype = officialcommandtype;
    }

    public String getOfficialwords() {
        return officialwords;
    }

    public void setOfficialwords(String officialwords) {
        this.officialwords = officialwords;
    }

    public int getOfficialgiftindex() {
        return officialgiftindex;
    }

    public void setOfficialgiftindex(int officialgiftindex) {
        this.officialgiftindex = officialgiftindex;
    }

    public int getOfficialgiftnum() {
        return officialgiftnum;
    }

    public void setOfficialgiftnum(int officialgiftnum) {
        this.officialgiftnum = officialgiftnum;
    }

    /**
     * The list stays null until this setter runs, and nothing here checks either gift index
     * against its size.
     */
    public List<GiftBean> getGiftdatalist() {
        return giftdatalist;
    }

    public void setGiftdatalist(List<GiftBean> giftdatalist) {
        this.giftdatalist = giftdatalist;
    }

    public LotteryType getSeledlottype() {
        return seledlottype;
    }

    public void setSeledlottype(LotteryType seledlottype) {
        this.seledlottype = seledlottype;
    }

    public LotteryType getReviewlottype() {
        return reviewlottype;
    }

    public void setReviewlottype(LotteryType reviewlottype) {
        this.reviewlottype = reviewlottype;
    }

    /**
     * reviewstatus starts at BEFORE_REVIEW and this class never changes it, initData included. Any
     * move to REVIEWING, REVIEW_FAIL or REVIEW_SUCCESS, and filling reviewfailreson, is left to
     * callers.
     */
    public ReviewStatus getReviewstatus() {
        return reviewstatus;
    }

    public void setReviewstatus(ReviewStatus reviewstatus) {
        this.reviewstatus = reviewstatus;
    }

    public String getReviewfailreson() {
        return reviewfailreson;
    }

    public void setReviewfailreson(String reviewfailreson) {
        this.reviewfailreson = reviewfailreson;
    }

    /**
     * The landscape flag defaults to false, and dialogheight defaults to 0 until set.
     */
    public boolean island() {
        return island;
    }

    public void setIsland(boolean land) {
        this.island = land;
    }

    public int getDialogheight() {
        return dialogheight;
    }

    public void setDialogheight(int dialogheight) {
        this.dialogheight = dialogheight;
    }

    public String getOfficialgiftid() {
        return officialgiftid;
    }

    public void setOfficialgiftid(String officialgiftid) {
        this.officialgiftid = officialgiftid;
    }

    public String getNormalgiftid() {
        return normalgiftid;
    }

    public void setNormalgiftid(String normalgiftid) {
        this.normalgiftid = normalgiftid;
    }

    /**
     * starttime is stored exactly as given and defaults to 0.
     */
    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long time) {
        this.starttime = time;
    }

    /**
     * Resets only the user inputs of both lottery groups. For example, a fresh object has
     * normalnum 0 and normalname null; after this call they are 1 and "". Gift indexes go back to
     * -1, gift counts to 0 and command types to WORDS. officialname, officialallnum,
     * officialimgurl, the gift ids, giftdatalist, the selected type, review fields, layout fields
     * and starttime keep their values.
     */
    public void initData() {
        normalname = "";
        normalnum = 1;
        normalwords = "";
        normalcommandtype = COMMAND.WORDS;
        normalgiftindex = -1;
        normalgiftnum = 0;
        officialgiftindex = -1;
        officialcommandtype = COMMAND.WORDS;
        officialnum = 1;
        officialgiftnum = 0;
        officialwords = "";
    }


    /**
     * Setting a command type to GIFT does not clear the matching words field, and setting WORDS
     * does not clear the gift fields, so both sets of values can be present at once.
     */
    public enum COMMAND {
        WORDS, GIFT
    }

    public enum LotteryType {
        NORMAL, OFFICIAL, ALL
    }

    /**
     * The constants are declared in the order BEFORE_REVIEW, REVIEWING, REVIEW_FAIL,
     * REVIEW_SUCCESS, so their ordinals run from 0 to 3 in that order.
     */
    public enum ReviewStatus {
        BEFORE_REVIEW, REVIEWING, REVIEW_FAIL, REVIEW_SUCCESS
    }
}
