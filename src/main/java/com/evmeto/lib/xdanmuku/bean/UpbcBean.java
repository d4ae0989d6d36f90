/*
 * Holds a message of type UPBC with two strings, pu and lev, and turns pu into a yes/no answer
 * through isShowWindow.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class UpbcBean extends Response implements Serializable {

    private String pu = "";// 1,获取鱼翅后允许显示，0，获取鱼翅后不显示
    private String lev = "";// 实际为登录者等级，可用于用户监控，不是用来判断用户是否显示鱼翅窗的

    public UpbcBean() {
        mType = Type.UPBC;
    }

    public UpbcBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.UPBC;
        // Called after the field initializers have run, so a pu value it writes is not reset to
        // "".
        MessagePack.fillBean(this, hashMap);
    }

    //是否显示鱼翅框
    public boolean isShowWindow() {
        // TextUtils.equals handles null, so only the exact string "1" yields true; "0", "", " 1"
        // and null all yield false.
        return TextUtils.equals(pu, "1");
    }

    public String getPu() {
        return pu;
    }

    public void setPu(String pu) {
        this.pu = pu;
    }

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    @Override
    public String toString() {
        return "UpbcBean{" +
                "pu='" + pu + '\'' +
                ", lev='" + lev + '\'' +
                '}';
    }
}
