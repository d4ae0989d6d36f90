package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The user ids that have already seen the noble customer-service popup, stored as JSON.
 */
public class NobleCSShowBean implements Serializable {

    @JSONField(name = "uid_list")
    private List<String> uidList;

    public NobleCSShowBean() {
    }

    public NobleCSShowBean(List<String> uidList) {
        this.uidList = uidList;
    }

    public List<String> getUidList() {
        return uidList;
    }

    public void setUidList(List<String> uidList) {
        this.uidList = uidList;
    }

    public boolean hasShowed(String uid) {
        return uidList != null && uidList.contains(uid);
    }
}
