// Stand-in for Taobao AppLink (com.taobao.applink.param.TBURIParam).
package com.taobao.applink.param;

public class TBURIParam {
    private final String uri;

    public TBURIParam(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
