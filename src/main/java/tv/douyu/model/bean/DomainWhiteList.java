/*
 * Wraps the list of domain strings read from the domain_list key; the list is stored by reference
 * and is null when the key is absent.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class DomainWhiteList implements Serializable {

    @JSONField(name = "domain_list")
    private List<String> domainList;

    public List<String> getDomainList() {
        return domainList;
    }

    public void setDomainList(List<String> domainList) {
        this.domainList = domainList;
    }
}
