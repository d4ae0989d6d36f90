/*
 * Holds a record summary: lose, tie, win and sum counts as strings, plus the entry list read from
 * pk_record_list.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PkRecordBean implements Serializable {

    private String lose;
    /**
     * Stays null when the key is absent, so check it before iterating.
     */
    @JSONField(name = "pk_record_list")
    private List<PkRecordListBean> pkRecordList;
    /**
     * Stored apart from win, tie and lose; nothing here checks that it equals their total, for
     * example 6 for win 3, tie 1 and lose 2.
     */
    private String sum;
    private String tie;
    private String win;

    public String getLose() {
        return lose;
    }

    public List<PkRecordListBean> getPkRecordList() {
        return pkRecordList;
    }

    public String getSum() {
        return sum;
    }

    public String getTie() {
        return tie;
    }

    public String getWin() {
        return win;
    }

    public void setLose(String lose) {
        this.lose = lose;
    }

    public void setPkRecordList(List<PkRecordListBean> pkRecordList) {
        this.pkRecordList = pkRecordList;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public void setTie(String tie) {
        this.tie = tie;
    }

    public void setWin(String win) {
        this.win = win;
    }
}
