package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NobleIdentity implements Serializable {

    @JSONField(name = "current_noble_icon")
    private String currentNobleIcon;

    public String getCurrentNobleIcon() {
        return currentNobleIcon;
    }

    public void setCurrentNobleIcon(String currentNobleIcon) {
        this.currentNobleIcon = currentNobleIcon;
    }
}
