// Stand-in for the Alipay mobile RPC RpcBase (com.alipay.android.phone.mrpc.core): where an RPC service's
// calls go.
package com.alipay.android.phone.mrpc.core;

public class RpcBase {

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
