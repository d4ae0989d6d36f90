/*
 * Pairs a txt string with a val string; both are set and read as given, with no parsing or checks.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class QuestionContent implements Serializable {

    private String txt;
    private String val;

    public String getTxt() {
        return txt;
    }

    public String getVal() {
        return val;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
