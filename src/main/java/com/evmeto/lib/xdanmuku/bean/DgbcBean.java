/*
 * Holds a Type.DGBC message with three string fields, all empty by default. They are filled
 * through MessagePack.fillDgbc when the bean is built from a map. isShowWindow reads the pu field
 * as a yes or no flag.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

//Note:绑定设备 请求/监听（特殊协议）
public class DgbcBean extends Response implements Serializable {

    private String ddct = "";//设备码
    private String llev = "";//酬勤指数
    private String pu = "";//是否进行推流

    public DgbcBean() {
        mType = Type.DGBC;
    }

    public DgbcBean(HashMap<String, String> map) {
        super(map);
        mType = Type.DGBC;
        MessagePack.fillDgbc(this, map);
    }

    /**
     * TextUtils.equals handles null, so a null pu gives false. Only the exact string "1" gives
     * true; "0", "" or " 1" give false.
     */
    public boolean isShowWindow() {
        return TextUtils.equals(pu, "1");
    }

    public String getPu() {
        return pu;
    }

    @Override
    public String toString() {
        return "DgbcBean{" +
                "ddct='" + ddct + '\'' +
                ", llev='" + llev + '\'' +
                ", pu='" + pu + '\'' +
                '}';
    }

    public void setPu(String pu) {
        this.pu = pu;
    }

    public String getLlev() {
        return llev;
    }

    public void setLlev(String llev) {
        this.llev = llev;
    }

    public String getDdct() {
        return ddct;
    }

    public void setDdct(String ddct) {
        this.ddct = ddct;
    }
}
