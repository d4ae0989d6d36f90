/*
 * Carries a fastjson-parsed reply about the cost of changing a nickname: four cost values (first,
 * second, third, next), each paired with a message field, plus a payment flag and a gold cost. The
 * class has no logic; it only stores what the JSON supplies, with every cost held as text.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ModifyNicknameCostBean implements Serializable {

    /**
     * The explicit null initializers match Java's default, so a key missing from the JSON leaves
     * its getter returning null.
     */
    @JSONField(name = "first")
    private String first = null;
    @JSONField(name = "second")
    private String second = null;
    @JSONField(name = "third")
    private String third = null;
    @JSONField(name = "next")
    private String next = null;
    /**
     * An int, unlike the other fields, so a missing isEnoughPay key reads as 0 rather than null.
     */
    @JSONField(name = "isEnoughPay")
    private int isEnoughPay;
    @JSONField(name = "first_msg")
    private String firstMsg = null;
    @JSONField(name = "second_msg")
    private String secondMsg = null;
    @JSONField(name = "third_msg")
    private String thirdMsg = null;
    @JSONField(name = "next_msg")
    private String nextMsg = null;
    /**
     * Has no initializer but behaves like the others: null until the JSON or setCostGold fills it.
     */
    @JSONField(name = "costGold")
    private String costGold;

    public String getSecondMsg() {
        return secondMsg;
    }

    public void setSecondMsg(String secondMsg) {
        this.secondMsg = secondMsg;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public int getIsEnoughPay() {
        return isEnoughPay;
    }

    public void setIsEnoughPay(int isEnoughPay) {
        this.isEnoughPay = isEnoughPay;
    }

    public String getFirstMsg() {
        return firstMsg;
    }

    public void setFirstMsg(String firstMsg) {
        this.firstMsg = firstMsg;
    }

    public String getThirdMsg() {
        return thirdMsg;
    }

    public void setThirdMsg(String thirdMsg) {
        this.thirdMsg = thirdMsg;
    }

    public String getNextMsg() {
        return nextMsg;
    }

    public void setNextMsg(String nextMsg) {
        this.nextMsg = nextMsg;
    }

    public String getCostGold() {
        return costGold;
    }

    public void setCostGold(String costGold) {
        this.costGold = costGold;
    }
}
