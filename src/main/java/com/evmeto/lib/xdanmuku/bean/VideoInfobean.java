/*
 * Holds a message of type UVAI as four string fields, vid, vuc, vdc and vcc, each null until set.
 * The map constructor sets mType, then passes the map to Response and MessagePack.fillBean. The
 * no-arg constructor sets only mType.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class VideoInfobean extends Response implements Serializable {

    private String vid;

    private String vuc;

    private String vdc;

    private String vcc;


    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVuc() {
        return vuc;
    }

    public void setVuc(String vuc) {
        this.vuc = vuc;
    }

    public String getVdc() {
        return vdc;
    }

    public void setVdc(String vdc) {
        this.vdc = vdc;
    }

    public String getVcc() {
        return vcc;
    }

    public void setVcc(String vcc) {
        this.vcc = vcc;
    }

    public VideoInfobean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.UVAI;
        MessagePack.fillBean(this, hashMap);
    }

    public VideoInfobean() {
        mType = Type.UVAI;
    }
}
