/*
 * Holds a message tagged Type.PQAS with six string fields, all "" by default. The map constructor
 * passes the map to Response, fixes the tag, and then MessagePack.fillQuestionResult copies values
 * via the setters. The fields acid, aid, qid and res have getters, while cnt and pid have setters
 * only.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class QuestionResultBean extends Response implements Serializable {

    public QuestionResultBean() {
        super();
        mType = Type.PQAS;
    }

    public QuestionResultBean(HashMap<String, String> res) {
        super(res);
        mType = Type.PQAS;
        // Called last, after the empty defaults exist, so the values it sets are the ones the
        // getters return.
        MessagePack.fillQuestionResult(this, res);
    }

    private String acid = "";
    private String aid = "";
    private String cnt = "";
    private String pid = "";
    private String qid = "";
    private String res = "";

    public String getAcid() {
        return acid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
