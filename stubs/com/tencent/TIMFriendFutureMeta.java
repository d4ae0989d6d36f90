// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMFriendFutureMeta.
package com.tencent;

public class TIMFriendFutureMeta {
    private int reqNum;
    private long pendencySeq;
    private long recommendSeq;
    private long decideSeq;
    private long pendencyUnReadCnt;
    private long recommendUnReadCnt;
    private long decideUnReadCnt;
    private TIMPageDirectionType directionType = TIMPageDirectionType.TIM_PAGE_DIRECTION_DOWN_TYPE;

    public void setReqNum(int reqNum) {
        this.reqNum = reqNum;
    }

    public int getReqNum() {
        return reqNum;
    }

    public void setPendencySeq(long seq) {
        pendencySeq = seq;
    }

    public long getPendencySeq() {
        return pendencySeq;
    }

    public void setRecommendSeq(long seq) {
        recommendSeq = seq;
    }

    public long getRecommendSeq() {
        return recommendSeq;
    }

    public void setDecideSeq(long seq) {
        decideSeq = seq;
    }

    public long getDecideSeq() {
        return decideSeq;
    }

    public void setDirectionType(TIMPageDirectionType type) {
        directionType = type;
    }

    public TIMPageDirectionType getDirectionType() {
        return directionType;
    }

    /**
     * No method here sets the three unread counts, so they stay 0, while the SDK fills them from
     * the server's answer.
     */
    public long getPendencyUnReadCnt() {
        return pendencyUnReadCnt;
    }

    public long getRecommendUnReadCnt() {
        return recommendUnReadCnt;
    }

    public long getDecideUnReadCnt() {
        return decideUnReadCnt;
    }
}
