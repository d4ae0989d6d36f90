package com.telnenor.tunion.core.coreservice.net.request;

import com.telnenor.tunion.sdk.TUnionTradeShowParams;

import java.util.Map;

/**
 * A request's promotion parameters (ad zone, sub pid, unid) and extra values such as the URL to
 * convert.
 */
public class AliMMEntity extends BaseMMEntity {

    public String adzoneid;
    public String subpid;
    public String unid;
    public Map<String, String> ext;

    public AliMMEntity() {
    }

    public AliMMEntity(TUnionTradeShowParams showParams) {
        if (showParams != null) {
            this.adzoneid = showParams.adzoneid;
            this.subpid = showParams.subpid;
            this.unid = showParams.unid;
        }
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }
}
