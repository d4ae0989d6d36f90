/*
 * Wraps a single mpic string with a plain getter and setter.
 */
package tv.douyu.nf.core.bean;

public class RankRule {
    private String mpic;

    public String getMpic() {
        return mpic;
    }

    public void setMpic(String mpic) {
        this.mpic = mpic;
    }
}
