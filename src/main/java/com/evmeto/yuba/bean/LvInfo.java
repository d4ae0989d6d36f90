/*
 * Plain getter and setter holder for a level-up notice. It carries the current level as a string,
 * the experience owned and needed, the experience added, and the toast type, title and tid.
 */
package com.evmeto.yuba.bean;

public class LvInfo {

    private String currentLevel;  //当前等级
    private int currentEx;        //拥有的经验值
    private int totalEx;          //升级所需经验值
    private String toastType;     //弹窗类型
    private String tid;
    /**
     * Nothing here keeps currentEx below totalEx or adds addEx into currentEx; callers set each
     * value themselves.
     */
    private int addEx;            //增加的经验值
    private String toastTitle;    //吐司的文字内容

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    public int getCurrentEx() {
        return currentEx;
    }

    public void setCurrentEx(int currentEx) {
        this.currentEx = currentEx;
    }

    public int getTotalEx() {
        return totalEx;
    }

    public void setTotalEx(int totalEx) {
        this.totalEx = totalEx;
    }

    public String getToastType() {
        return toastType;
    }

    public void setToastType(String toastType) {
        this.toastType = toastType;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getAddEx() {
        return addEx;
    }

    public void setAddEx(int addEx) {
        this.addEx = addEx;
    }

    public String getToastTitle() {
        return toastTitle;
    }

    public void setToastTitle(String toastTitle) {
        this.toastTitle = toastTitle;
    }
}
