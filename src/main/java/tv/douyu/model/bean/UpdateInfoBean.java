/*
 * Result of the update request, parsed by fastjson into public string and list fields. These cover
 * version and download details, feature switches such as channel_switch and play_switch, share
 * texts and colored barrage prices. Most accessors just return or store a field. getUpdate_count
 * and getChannelSwitch substitute defaults for missing values. Because every field is also public,
 * code that reads a field directly bypasses those defaults.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 更新的时候请求的网络的bean
 */
public class UpdateInfoBean implements Serializable {

    /**
     * Switch-like values such as qieH5, channelSwitch and eticketSwitch stay raw strings; deciding
     * which values mean on is left to the code that reads them.
     */
    @JSONField(name = "qieH5")
    public String qieH5;
    @JSONField(name = "version")
    public String version;
    @JSONField(name = "update_content")
    public String updateContent;
    @JSONField(name = "force_update")
    public String forceUpdate;
    @JSONField(name = "down_url")
    public String downUrl;
    @JSONField(name = "filesize")
    public String fileSize;
    @JSONField(name = "avatar_url")
    public String avatar_url;
    @JSONField(name = "broadcast")
    public String broadcast;
    /**
     * share_content and colorDanmu are kept by reference and are null when the key is missing;
     * their getters hand back the same list object.
     */
    @JSONField(name = "share_content")
    public List<String> share_content;
    @JSONField(name = "update_count")
    public String update_count;
    @JSONField(name = "h5Ident")
    public String h5Ident;
    @JSONField(name = "channel_switch")
    public String channelSwitch;
    @JSONField(name = "eticket_switch")
    public String eticketSwitch;
    @JSONField(name = "timestamp")
    public String timestamp;
    @JSONField(name = "delay_time")
    public String delayTime;
    @JSONField(name = "help_qq")
    public String help_qq;
    @JSONField(name = "colorDanmu")
    public List<DanmuPrice>  colorDanmu;
    @JSONField(name = "play_switch")
    public String playSwitch;  //play_switch   更新接口中的字段
    @JSONField(name = "wab_switch_tab")
    public String wabSwitchTab;
    @JSONField(name = "wab_switch_order")
    public String wabSwitchOrder;
    @JSONField(name = "aliredbag_switch")
    public String  aliRedPackageSwitch ;   //支付宝红包开关


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getQieH5() {
        return qieH5;
    }

    public void setQieH5(String qieH5) {
        this.qieH5 = qieH5;
    }

    /**
     * When update_count is null or empty, this getter writes "66" into the field and returns it,
     * so after the first call the field itself holds "66". For example, JSON without update_count
     * leaves the field null; the first call returns "66" and stores it. A later
     * setUpdate_count("") makes the next read restore "66" again.
     */
    public String getUpdate_count() {
        if(TextUtils.isEmpty(update_count)){
            update_count = "66";
        }
        return update_count;
    }

    public void setUpdate_count(String update_count) {
        this.update_count = update_count;
    }

    /**
     * Prints fields from qieH5 through delayTime. It leaves out update_count, help_qq, colorDanmu,
     * playSwitch, wabSwitchTab, wabSwitchOrder and aliRedPackageSwitch.
     */
    @Override
    public String toString() {
        return "UpdateInfoBean{" +
                "qieH5='" + qieH5 + '\'' +
                ", version='" + version + '\'' +
                ", updateContent='" + updateContent + '\'' +
                ", forceUpdate='" + forceUpdate + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", broadcast='" + broadcast + '\'' +
                ", share_content=" + share_content +
                ", h5Ident='" + h5Ident + '\'' +
                ", channelSwitch='" + channelSwitch + '\'' +
                ", eticketSwitch='" + eticketSwitch + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", delayTime='" + delayTime + '\'' +
                '}';
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public List<String> getShare_content() {
        return share_content;
    }

    public void setShare_content(List<String> share_content) {
        this.share_content = share_content;
    }

    public String getH5Ident() {
        return h5Ident;
    }

    public void setH5Ident(String h5Ident) {
        this.h5Ident = h5Ident;
    }

    /**
     * Returns "" instead of null when channel_switch is missing, but unlike getUpdate_count it
     * does not store the default. Every other getter except getUpdate_count can return null.
     */
    public String getChannelSwitch() {
        return channelSwitch == null?"":channelSwitch;
    }

    public void setChannelSwitch(String channelSwitch) {
        this.channelSwitch = channelSwitch;
    }

    /**
     * May return null when eticket_switch is absent, so any comparison on it must allow for null.
     */
    public String getEticketSwitch() {
        return eticketSwitch;
    }

    public void setEticketSwitch(String eticketSwitch) {
        this.eticketSwitch = eticketSwitch;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getHelp_qq() {
        return help_qq;
    }

    public void setHelp_qq(String help_qq) {
        this.help_qq = help_qq;
    }

    public List<DanmuPrice> getColorDanmu() {
        return colorDanmu;
    }

    public void setColorDanmu(List<DanmuPrice> colorDanmu) {
        this.colorDanmu = colorDanmu;
    }

    public String getPlaySwitch() {
        return playSwitch;
    }

    public void setPlaySwitch(String playSwitch) {
        this.playSwitch = playSwitch;
    }

    public String getWabSwitchTab() {
        return wabSwitchTab;
    }

    public void setWabSwitchTab(String wabSwitchTab) {
        this.wabSwitchTab = wabSwitchTab;
    }

    public String getWabSwitchOrder() {
        return wabSwitchOrder;
    }

    public void setWabSwitchOrder(String wabSwitchOrder) {
        this.wabSwitchOrder = wabSwitchOrder;
    }

    public String getAliRedPackageSwitch() {
        return aliRedPackageSwitch;
    }

    public void setAliRedPackageSwitch(String aliRedPackageSwitch) {
        this.aliRedPackageSwitch = aliRedPackageSwitch;
    }
}
