/*
 * Holds a flat set of app-wide settings: a mix of int and String switches, counts, urls and texts,
 * one nested LiveRemindBean, a list of strings and a list of ColorDanmuBean. No field carries a
 * name annotation, so a mapper that binds by field name needs keys spelled exactly as the fields,
 * snake_case and camelCase alike. Every getter returns its field as stored, and the two lists are
 * handed out by reference, so changes made through them reach this object.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

import java.util.List;

public class UpdateInfo {

    /**
     * The only double field; it is 0.0 when never set.
     */
    private double broadcast;
    private String mirror;
    private String help_qq;
    private String down_url;
    /**
     * Int switches such as this one are 0 when never set, so an absent value reads the same as an
     * explicit 0.
     */
    private int cps_switch;
    private String update_content;
    private int wab_switch_order;
    private String filesize;
    private int play_switch;
    /**
     * Null until set, so any read of its fields must check for that first.
     */
    private LiveRemindBean live_remind;
    private int h5Ident;
    private int eticket_switch;
    private int aliredbag_switch;
    /**
     * A 32-bit int, so its largest value is 2147483647; nothing larger can be stored here.
     */
    private int timestamp;
    private int delay_time;
    /**
     * update_count, version and filesize are Strings, so any numeric comparison of them needs
     * parsing first.
     */
    private String update_count;
    private String version;
    private int jd_switch;
    private String avatar_url;
    /**
     * Unlike the int switches above, channel_switch and force_update are Strings, so a check must
     * compare text such as "1", not the number 1.
     */
    private String channel_switch;
    private String force_update;
    private int wab_switch_tab;
    private String qieH5;
    /**
     * Each element is a ColorDanmuBean, which declares no fields, so a field-based mapper keeps
     * nothing from an element beyond its place in the list.
     */
    private List<ColorDanmuBean> colorDanmu;
    private List<String> share_content;

    public double getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(double broadcast) {
        this.broadcast = broadcast;
    }

    public String getMirror() {
        return mirror;
    }

    public void setMirror(String mirror) {
        this.mirror = mirror;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public int getCps_switch() {
        return cps_switch;
    }

    public void setCps_switch(int cps_switch) {
        this.cps_switch = cps_switch;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    public int getWab_switch_order() {
        return wab_switch_order;
    }

    public void setWab_switch_order(int wab_switch_order) {
        this.wab_switch_order = wab_switch_order;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public int getPlay_switch() {
        return play_switch;
    }

    public void setPlay_switch(int play_switch) {
        this.play_switch = play_switch;
    }

    public LiveRemindBean getLive_remind() {
        return live_remind;
    }

    public void setLive_remind(LiveRemindBean live_remind) {
        this.live_remind = live_remind;
    }

    public int getH5Ident() {
        return h5Ident;
    }

    public void setH5Ident(int h5Ident) {
        this.h5Ident = h5Ident;
    }

    public int getEticket_switch() {
        return eticket_switch;
    }

    public void setEticket_switch(int eticket_switch) {
        this.eticket_switch = eticket_switch;
    }

    public String getQieH5() {
        return qieH5;
    }

    public void setQieH5(String qieH5) {
        this.qieH5 = qieH5;
    }

    public String getHelp_qq() {
        return help_qq;
    }

    public void setHelp_qq(String help_qq) {
        this.help_qq = help_qq;
    }

    public int getAliredbag_switch() {
        return aliredbag_switch;
    }

    public void setAliredbag_switch(int aliredbag_switch) {
        this.aliredbag_switch = aliredbag_switch;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(int delay_time) {
        this.delay_time = delay_time;
    }

    public String getUpdate_count() {
        return update_count;
    }

    public void setUpdate_count(String update_count) {
        this.update_count = update_count;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getJd_switch() {
        return jd_switch;
    }

    public void setJd_switch(int jd_switch) {
        this.jd_switch = jd_switch;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getChannel_switch() {
        return channel_switch;
    }

    public void setChannel_switch(String channel_switch) {
        this.channel_switch = channel_switch;
    }

    public String getForce_update() {
        return force_update;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }

    public int getWab_switch_tab() {
        return wab_switch_tab;
    }

    public void setWab_switch_tab(int wab_switch_tab) {
        this.wab_switch_tab = wab_switch_tab;
    }

    public List<ColorDanmuBean> getColorDanmu() {
        return colorDanmu;
    }

    public void setColorDanmu(List<ColorDanmuBean> colorDanmu) {
        this.colorDanmu = colorDanmu;
    }

    public List<String> getShare_content() {
        return share_content;
    }

    public void setShare_content(List<String> share_content) {
        this.share_content = share_content;
    }

    /**
     * Serializable even though it holds no state, while the enclosing UpdateInfo is not
     * Serializable.
     */
    public static class ColorDanmuBean implements Serializable {
    }
}
