/*
 * Parses a JSON push payload into seven string fields, each read by its own key with an
 * empty-string default, and exposes them through plain getters and setters. The Getui service
 * builds one from the raw payload text and then overwrites the channel field itself.
 */
package com.evmeto.push.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Serializable {
    public static final String GETUI = "1";
    public static final String HUAWEI = "2";
    public static final String XIAOMI = "3";
    public static final String MEIZU = "4";
    /**
     * The KEY_ constants are the JSON property names the constructor reads; changing one changes
     * which payload field lands in the matching member.
     */
    private static final String KEY_MID = "mid";
    private static final String KEY_TICKER = "ticker";
    private static final String KEY_MSG_TYPE = "msg_type";
    private static final String KEY_JUMP = "jump";
    private static final String KEY_AC = "ac";
    private static final String KEY_VSRC = "vsrc";
    private static final String KEY_CHANNEL = "channel";
    //消息id
    private String mid;
    //通知内容
    private String ticker;
    //msg_type：广告、订阅类型
    private String msgType;
    //跳转类型
    private String jump;
    //Native功能对应值
    private String ac;
    //第三方页面对应地址
    private String vsrc;
    //推送来源
    private String channel;

    /**
     * A missing key yields "" rather than null, but if the text is not a JSON object the exception
     * is only printed and every field stays null. Example: {"mid":"7"} gives mid "7" and "" for
     * the other six; the text oops gives all seven null, which TextUtils.isEmpty treats as empty
     * downstream.
     */
    public Message(String content) {
        JSONObject obj;
        try {
            obj = new JSONObject(content);
            this.mid = obj.optString(KEY_MID, "");
            this.ticker = obj.optString(KEY_TICKER, "");
            this.msgType = obj.optString(KEY_MSG_TYPE, "");
            this.jump = obj.optString(KEY_JUMP, "");
            this.ac = obj.optString(KEY_AC, "");
            this.vsrc = obj.optString(KEY_VSRC, "");
            this.channel = obj.optString(KEY_CHANNEL, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getVsrc() {
        return vsrc;
    }

    public void setVsrc(String vsrc) {
        this.vsrc = vsrc;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // Quotes each value, so an empty field shows as '' and a field left null by a failed parse
        // shows as 'null'.
        return "Message{" +
                "mid='" + mid + '\'' +
                ", ticker='" + ticker + '\'' +
                ", msgType='" + msgType + '\'' +
                ", jump='" + jump + '\'' +
                ", ac='" + ac + '\'' +
                ", vsrc='" + vsrc + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
