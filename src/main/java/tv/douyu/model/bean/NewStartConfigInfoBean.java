/*
 * Collects the results of several configuration requests into one object. fastjson fills each
 * field from the JSON key named in its @JSONField annotation. Three keys become nested beans and
 * two stay raw strings, so their content is not checked or parsed here.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 新的拆分接口得到的数据返回类
 */

public class NewStartConfigInfoBean implements Serializable {

    /**
     * The whole slash-separated path is the literal JSON key, so the incoming object must use
     * exactly this string. Renaming the Java field does not change the mapping.
     */
    @JSONField(name = "common/mobile-switch/config")//手机开关
    private SwitchBean switchBean;

    @JSONField(name = "common/noble/setNobleHornMobile")//贵族喇叭配置
    private HornConfigBean hornConfigBean;

    /**
     * Stored as a raw string, so this class does not parse or check its content.
     */
    @JSONField(name = "noble/opennotify/m")//贵族开通通知配置
    private String nobleBoxConfig;

    @JSONField(name = "common/broadcast/broadcast")//系统公告配置
    private SystemSettingBean broadcastConfig;

    /**
     * Also kept as an unparsed string, like nobleBoxConfig, rather than mapped into a bean.
     */
    @JSONField(name ="common/privilege/mobileCustomEffect")//特权自定义特效配置
    private String topLevelConfig;

    public SwitchBean getSwitchBean() {
        return switchBean;
    }

    public void setSwitchBean(SwitchBean switchBean) {
        this.switchBean = switchBean;
    }

    public HornConfigBean getHornConfigBean() {
        return hornConfigBean;
    }

    public void setHornConfigBean(HornConfigBean hornConfigBean) {
        this.hornConfigBean = hornConfigBean;
    }

    public String getNobleBoxConfig() {
        return nobleBoxConfig;
    }

    public void setNobleBoxConfig(String nobleBoxConfig) {
        this.nobleBoxConfig = nobleBoxConfig;
    }

    public SystemSettingBean getBroadcastConfig() {
        return broadcastConfig;
    }

    public void setBroadcastConfig(SystemSettingBean broadcastConfig) {
        this.broadcastConfig = broadcastConfig;
    }

    public String getTopLevelConfig() {
        return topLevelConfig;
    }

    public void setTopLevelConfig(String topLevelConfig) {
        this.topLevelConfig = topLevelConfig;
    }
}
