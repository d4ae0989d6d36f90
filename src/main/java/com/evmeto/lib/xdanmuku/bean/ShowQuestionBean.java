/*
 * Carries a question-phase message, tagged with message type PQS. MessagePack.fillShowQuestion
 * fills five String fields from the map after Response has received it, and each field keeps ""
 * when the fill step does not set it. CODE_COUNT_DOWN is a String constant for the countdown code.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * pqs
 */

public class ShowQuestionBean extends Response implements Serializable {
    /**
     * A String, so compare it with equals rather than ==.
     */
    public static final String CODE_COUNT_DOWN = "7"; //开始答题倒计时

    /**
     * A payload value separate from the inherited message type tag that the constructors set to
     * PQS.
     */
    private String type = "";
    private String res = "";
    private String acid = ""; //动态标识，动态相关活动id
    private String qid = "";
    private String cd = "";

    public ShowQuestionBean() {
        this.mType = Type.PQS;
    }

    public ShowQuestionBean(HashMap<String, String> map) {
        super(map);
        this.mType = Type.PQS;
        // Runs after the type is set, so the bean already carries PQS when it is filled.
        MessagePack.fillShowQuestion(this, map);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getAcid() {
        return acid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    @Override
    public String toString() {
        return "ShowQuestionBean{" +
                "type='" + type + '\'' +
                ", res='" + res + '\'' +
                ", acid='" + acid + '\'' +
                ", qid='" + qid + '\'' +
                ", cd='" + cd + '\'' +
                '}';
    }
}
