/*
 * Carries a server notice that changes the user's fin balance or related state, tagged with
 * message type SYNFIM. MessagePack.fillSynfim fills six String fields from the map after Response
 * has received it, and each field keeps "" when the fill step does not set it. The meaning of fim,
 * nfim, afim and mafim depends on the type value, so callers must check type before reading them.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * SynfimBean
 * 服务器通知消息
 */

public class SynfimBean extends Response implements Serializable {
    /**
     * A payload value that is separate from the inherited message type tag, which the constructors
     * set to SYNFIM.
     */
    private String type = ""; //效果类型 : 1=减少 2=增加 5=增加等级上限 6=增加经验 7=弹幕标识/角色 9=便宜马 10=后台加鱼翅
    private String fim = "";//数量
    private String bl = "";//（可选，客户端自主显示，规则：如存在说明为房间内），bl：无表示房间外，否则表示房间内分组id
    private String nfim = "";// 新鱼翅数
    private String afim = "";//效果类型为 3 时有效，固定 2000
    private String mafim = "";//类型为 192，判断 ispk = 1 时有效；多余的鱼翅

    public SynfimBean() {
        mType = Type.SYNFIM;
    }

    public SynfimBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.SYNFIM;
        // Runs last, so the values it sets replace the "" defaults.
        MessagePack.fillSynfim(this, hashMap);
    }

    /**
     * Returns the effect code as a raw String; callers compare it with equals against the codes
     * listed on the field.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFim() {
        return fim;
    }

    public void setFim(String fim) {
        this.fim = fim;
    }

    /**
     * Returns "" when the fill step sets nothing, which callers treat as the outside-room case.
     */
    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getNfim() {
        return nfim;
    }

    public void setNfim(String nfim) {
        this.nfim = nfim;
    }

    public String getAfim() {
        return afim;
    }

    public void setAfim(String afim) {
        this.afim = afim;
    }

    public String getMafim() {
        return mafim;
    }

    public void setMafim(String mafim) {
        this.mafim = mafim;
    }

    @Override
    public String toString() {
        return "SynfimBean{" +
                "type='" + type + '\'' +
                ", fim='" + fim + '\'' +
                ", bl='" + bl + '\'' +
                ", nfim='" + nfim + '\'' +
                ", afim='" + afim + '\'' +
                ", mafim='" + mafim + '\'' +
                '}';
    }
}
