/*
 * Holds the summary shown when a lottery ends: how many users joined, how many won, and the
 * lottery title, all read and written through plain getters and setters.
 */
package com.evmeto.lotterylibrary.model;

import java.io.Serializable;

public class AcEndLot implements Serializable {

    /**
     * 抽奖弹幕发送用户总数
     */
    private int joinpeople;
    /**
     * 中奖用户数
     */
    private int getpeople;
    /**
     * 抽奖名称
     */
    private String lottitle = "";

    public int getJoinpeople() {
        return joinpeople;
    }

    public void setJoinpeople(int joinpeople) {
        this.joinpeople = joinpeople;
    }

    public int getGetpeople() {
        return getpeople;
    }

    public void setGetpeople(int getpeople) {
        this.getpeople = getpeople;
    }

    public String getLottitle() {
        return lottitle;
    }

    /**
     * The title starts as an empty string rather than null, but this setter stores whatever it
     * receives, null included.
     */
    public void setLottitle(String lottitle) {
        this.lottitle = lottitle;
    }
}
