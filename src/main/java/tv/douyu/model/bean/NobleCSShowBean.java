package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

import java.io.Serializable;

public class NobleCSShowBean implements Serializable {

    @JSONField(name = "uid_list")
    private List<Object> uidList;

    public List<Object> getUidList() {
        return uidList;
    }
}
