/*
 * Ticket and stream details for a room, filled by fastjson from keys such as room_id, rtmp_url and
 * is_forever. Some setters store their value after passing it through TextUtil.toPlainText, while
 * others store it as given. Several fields start as "" and the rest start as null. needPay and
 * hasMultiRate turn two string flags into booleans, and toString prints most fields under
 * JSON-style labels.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

/**
 * 门票信息
 */

public class TicketBean implements Serializable {
    //房间ID
    @JSONField(name = "room_id")
    private String id = "";

    //cdn名称
    @JSONField(name = "rtmp_cdn")
    private String cdn = "";

    /**
     * The id, cdn, live and url fields start as "", so their getters return "" rather than null
     * when the JSON has no such key.
     */
    @JSONField(name = "rtmp_live")
    private String live = "";

    @JSONField(name = "rtmp_url")
    private String url = "";

    //码率开关
    @JSONField(name = "rate_switch")
    private String rate = "";

    //过期时间
    @JSONField(name = "expire_time")
    private String expire_time = "";

    /**
     * ticket_id is kept apart from id, which holds room_id, so the two getters return different
     * values.
     */
    @JSONField(name = "ticket_id")
    private String ticketid = "";

    /**
     * 是否需要支付门票
     */
    @JSONField(name = "need_pay")
    private String need_pay;

    /**
     * 是否支付门票
     */
    @JSONField(name = "is_pay")
    private String is_pay;

    /**
     * 支付方式
     */
    @JSONField(name = "payment_mode")
    private String payment_mode;


    /**
     * 试看开关
     */
    @JSONField(name = "trail_seconds")
    private String trail_times;


    /**
     * 付费状态
     *       1为允许观看直播不用付费
     */
    @JSONField(name = "is_forever")
    private String statues;

    /**
     * 门票价格
     */
    @JSONField(name = "price")
    private String price = "";

    /**
     * 开始时间
     */
    @JSONField(name = "start_time")
    private String start_time = "";

    /**
     * 结束时间
     */
    @JSONField(name = "end_time")
    private String end_time;


    /**
     * setCdns stores the value through TextUtil.toPlainText, while getCdns returns whatever is
     * stored; the field starts as null.
     */
    @JSONField(name = "cdns")
    private String cdns;

    /**
     * 门票名
     */

    @JSONField(name = "ticket_name")
    private String ticketName;


    /**
     * This field is bound to the JSON key rate, whereas the field named rate is bound to
     * rate_switch. hasMultiRate reads only that other field, never this one.
     */
    @JSONField(name = "rate")
    private String bitrate;

    /**
     * 上线时间
     */
    @JSONField(name = "show_start")
    private String showStart;
    /**
     * 下线时间
     */
    @JSONField(name = "show_end")
    private String showEnd;

    /**
     *场次开播倒计时
     */
    @JSONField(name = "wait_time")
    private String waitTime;


    /**
     * 特权页地址
     */
    @JSONField(name = "ticket_privilege_m")
    private String privilegeUrl;
    /**
     * 门票效果类型
     */
    @JSONField(name = "ticket_effect_type")
    private String effectType;


    /**
     * The setters for is_pay, need_pay, payment_mode, ticketName, bitrate, the show times,
     * waitTime, privilegeUrl and effectType store their strings as given, unlike setId or
     * setPrice, which convert first.
     */
    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }


    public String getShowStart() {
        return showStart;
    }

    public void setShowStart(String showStart) {
        this.showStart = showStart;
    }

    public String getShowEnd() {
        return showEnd;
    }

    public void setShowEnd(String showEnd) {
        this.showEnd = showEnd;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getCdns() {
        return cdns;
    }

    public void setCdns(String cdns) {
        this.cdns = TextUtil.toPlainText(cdns);
    }

    public String getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(String need_pay) {
        this.need_pay = need_pay;
    }

    public String getTrail_times() {
        return trail_times;
    }

    public void setTrail_times(String trail_times) {
        this.trail_times = TextUtil.toPlainText(trail_times);
    }


    public String getStatues() {
        return statues;
    }

    public void setStatues(String statues) {
        this.statues = TextUtil.toPlainText(statues);
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = TextUtil.toPlainText(price);
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = TextUtil.toPlainText(start_time);
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = TextUtil.toPlainText(end_time);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = TextUtil.toPlainText(id);
    }

    public String getCdn() {
        return cdn;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public void setCdn(String cdn) {
        this.cdn = TextUtil.toPlainText(cdn);
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = TextUtil.toPlainText(live);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = TextUtil.toPlainText(url);
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = TextUtil.toPlainText(rate);
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = TextUtil.toPlainText(expire_time);
    }

    public String getTicketid() {
        return ticketid;
    }

    public void setTicketid(String ticketid) {
        this.ticketid = TextUtil.toPlainText(ticketid);
    }

    public String getPrivilegeUrl() {
        return privilegeUrl;
    }

    public void setPrivilegeUrl(String privilegeUrl) {
        this.privilegeUrl = privilegeUrl;
    }

    public String getEffectType() {
        return effectType;
    }

    public void setEffectType(String effectType) {
        this.effectType = effectType;
    }

    /**
     * The answer depends only on statues (is_forever), not on need_pay or is_pay. It is false just
     * when statues equals "1" and true for anything else. For example, "1" gives false, while "0"
     * or a missing key (null) gives true, because TextUtils.equals treats null as unequal to "1".
     */
    public boolean needPay() {
        return !TextUtils.equals(statues,"1");
    }

    /**
     * True only when rate (from rate_switch) equals "1". Since rate starts as "", a missing
     * rate_switch gives false.
     */
    public boolean hasMultiRate() {
        return TextUtils.equals(rate,"1");
    }

    /**
     * Labels follow JSON-style names such as rate_switch and isforever rather than the field
     * names. ticketName, showStart and showEnd are not printed.
     */
    @Override
    public String toString() {
        return "SWORD--TicketBean{" +
                "id='" + id + '\'' +
                ", ticketid='" + ticketid + '\'' +
                ", price='" + price + '\'' +
                ", rtmp_live='" + live + '\'' +
                ", rtmp_cdn='" + cdn + '\'' +
                ", rtmp_url='" + url + '\'' +
                ", rate_switch='" + rate + '\'' +
                ", isforever='" + statues + '\'' +
                ", need_pay='" + need_pay + '\'' +
                ", starttime='" + start_time + '\'' +
                ", endtime='" + end_time + '\'' +
                ", trail_second='" + trail_times + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", cdens='" + cdns + '\'' +
                ", payment_code'" + payment_mode + '\'' +
                ", is_pay'" + is_pay + '\'' +
                ", BitRate'" + bitrate + '\'' +
                ", WaitTime'" + waitTime + '\'' +
                ", privilegeUrl'" + privilegeUrl + '\'' +
                ", effectType'" + effectType + '\'' +
                '}';
    }
}
