/*
 * Carries what the player needs to start a room's stream: the current line and stream address,
 * alternative lines, the bitrate switch, and a JSON ticket string for paid viewing. Most members
 * pass values through. hasBitRate and isPassPlayer turn "1" flags into booleans. getTicketTimeArea
 * relies on isFreeVideo to decide whether the eticket string is worth parsing into seven numbers.
 * Fields without @JSONField, such as rate, paymentMode, isPay and ticketBean, are bound by
 * property name or set by callers.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;
import java.util.List;

public class RoomRtmpInfo implements Serializable {
    @JSONField(name = "is_pass_player")
    private String isPassPlayer;//是否为付费房间。1: 付费， 反之非付费
    @JSONField(name = "rtmp_cdn")
    private String rtmp_cdn;//当前线路
    @JSONField(name = "rtmp_url")
    private String rtmpUrl;
    @JSONField(name = "rtmp_live")
    private String rtmpLive;
    /**
     * cdns is one string while lineBeans comes from the cdnsWithName list; the two are separate
     * fields and nothing here keeps them in step.
     */
    @JSONField(name = "cdns")
    private String cdns;//其他线路
    @JSONField(name = "cdnsWithName")
    private List<LineBean> lineBeans;//线路
    @JSONField(name = "rateSwitch")
    private String rateSwitch; //码率切换开关 1：码率选择可用 0：码率选择不可用
    private String rate;//当前码率
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "eticket")
    private String eticket;
    @JSONField(name = "owner_uid")
    private String ownerUid;//主播id
    @JSONField(name = "mixed_url")
    private String mixedUrl;//房间的播放地址，里面包含rtmp_url和rate

    public String getCdns() {
        return cdns;
    }

    public void setCdns(String cdns) {
        this.cdns = cdns;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRtmp_cdn() {
        return rtmp_cdn;
    }

    public void setRtmp_cdn(String rtmp_cdn) {
        this.rtmp_cdn = rtmp_cdn;
    }

    public String getRtmpLive() {
        return rtmpLive;
    }

    public void setRtmpLive(String rtmpLive) {
        this.rtmpLive = rtmpLive;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public String getRateSwitch() {
        return rateSwitch;
    }

    /**
     * True only for the exact string "1"; null, "0" or other text all mean switching is off.
     */
    public boolean hasBitRate() {
        return TextUtils.equals("1", rateSwitch);
    }

    public void setRateSwitch(String rateSwitch) {
        this.rateSwitch = rateSwitch;
    }

    public List<LineBean> getLineBeans() {
        return lineBeans;
    }

    public void setLineBeans(List<LineBean> lineBeans) {
        this.lineBeans = lineBeans;
    }

    public String getEticket() {
        return eticket;
    }

    public void setEticket(String eticket) {
        this.eticket = eticket;
    }

    public String getIsPassPlayer() {
        return isPassPlayer;
    }

    /**
     * Same rule as hasBitRate: only "1" counts as paid, and a missing value reads as not paid.
     */
    public boolean isPassPlayer() {
        return TextUtils.equals("1", isPassPlayer);
    }

    public void setIsPassPlayer(String isPassPlayer) {
        this.isPassPlayer = isPassPlayer;
    }

    /**
     * Nothing in this class compares against these two values.
     */
    public static final String ROOM_TYPE_NO_PWD = "0";
    public static final String ROOM_TYPE_PWD = "1";

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    /**
     * -1 is the unset value, distinct from any mode a caller stores; isPay starts as an empty
     * string, not null.
     */
    private int paymentMode = -1;
    private String isPay = "";

    public int getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    private TicketBean ticketBean;

    public TicketBean getTicketBean() {
        return ticketBean;
    }

    public void setTicketBean(TicketBean ticketBean) {
        this.ticketBean = ticketBean;
    }

    public VideoGGBean getGgad() {
        return ggad;
    }

    public void setGgad(VideoGGBean ggad) {
        this.ggad = ggad;
    }

    @JSONField(name = "ggad")
    private VideoGGBean ggad;

    public String getMixedUrl() {
        return mixedUrl;
    }

    public void setMixedUrl(String mixedUrl) {
        this.mixedUrl = mixedUrl;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * 视频购票时段信息，免费或解析失败时返回null
     */
    public long[] getTicketTimeArea() {
        // timeArea stays null unless both start and end are present, so a null result covers both
        // the free case and the unusable case; time is only exposed once all seven slots are
        // filled.
        long[] timeArea = null;
        long[] time = new long[7];
        if (isFreeVideo()) {
            MasterLog.c("Ticket", "RoomBean 无付费时段");
        } else {
            // Reached only when eticket is non-empty and not "[]". The string is expected to hold
            // a JSON object, and getString returns null for any key it lacks.
            JSONObject object = JSON.parseObject(getEticket());

            // Only start and end are checked. The other five keys go straight to Long.parseLong,
            // which throws NumberFormatException for null or non-numeric text instead of yielding
            // null.
            if (TextUtils.isEmpty(object.getString("start"))
                    || TextUtils.isEmpty(object.getString("end"))) {
                MasterLog.c("Ticket", "解析RoomBean付费时段异常");
            } else {
                // Slot order is fixed: 0 start, 1 end, 2 price, 3 ticket_id, 4 payment_mode, 5
                // show_start, 6 show_end. For example, start "100", end "200" and price "5" give
                // [100, 200, 5, …].
                time[0] = Long.parseLong(object.getString("start"));
                time[1] = Long.parseLong(object.getString("end"));
                time[2] = Long.parseLong(object.getString("price"));
                time[3] = Long.parseLong(object.getString("ticket_id"));
                time[4] = Long.parseLong(object.getString("payment_mode"));
                time[5] = Long.parseLong(object.getString("show_start"));
                time[6] = Long.parseLong(object.getString("show_end"));
                timeArea = time;
            }
        }
        return timeArea;
    }

    /**
     * Null, "" and the empty JSON array "[]" all count as free; any other text, even whitespace,
     * is treated as a ticket to parse.
     */
    public boolean isFreeVideo() {
        return TextUtils.isEmpty(eticket) || TextUtils.equals("[]", eticket);
    }


}
