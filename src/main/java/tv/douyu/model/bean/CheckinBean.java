/*
 * Holds seven sign-in values, each a string with a getter and setter, so callers must parse any
 * numbers themselves. It is Serializable, so it can travel whole inside a Bundle or Intent extra.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class CheckinBean implements Serializable {

    /**
     * Package-private fields with no JSON annotations; the accessors are the only public way to
     * reach them.
     */
    String sign_today;
    String sign_cnt;
    String sign_sum;
    String sign_rd;
    String sign_md;
    String sign_exp;
    String sign_exps;

    public String getSign_today() {
        return sign_today;
    }

    public void setSign_today(String sign_today) {
        this.sign_today = sign_today;
    }

    public String getSign_cnt() {
        return sign_cnt;
    }

    public void setSign_cnt(String sign_cnt) {
        this.sign_cnt = sign_cnt;
    }

    public String getSign_sum() {
        return sign_sum;
    }

    public void setSign_sum(String sign_sum) {
        this.sign_sum = sign_sum;
    }

    public String getSign_rd() {
        return sign_rd;
    }

    public void setSign_rd(String sign_rd) {
        this.sign_rd = sign_rd;
    }

    public String getSign_md() {
        return sign_md;
    }

    public void setSign_md(String sign_md) {
        this.sign_md = sign_md;
    }

    public String getSign_exp() {
        return sign_exp;
    }

    public void setSign_exp(String sign_exp) {
        this.sign_exp = sign_exp;
    }

    public String getSign_exps() {
        return sign_exps;
    }

    public void setSign_exps(String sign_exps) {
        this.sign_exps = sign_exps;
    }

    @Override
    public String toString() {
        // Labels the output "Data" rather than the class name. Unset fields print as 'null' in
        // quotes, for example sign_cnt='null'.
        return "Data{" +
                "sign_today='" + sign_today + '\'' +
                ", sign_cnt='" + sign_cnt + '\'' +
                ", sign_sum='" + sign_sum + '\'' +
                ", sign_rd='" + sign_rd + '\'' +
                ", sign_md='" + sign_md + '\'' +
                ", sign_exp='" + sign_exp + '\'' +
                ", sign_exps='" + sign_exps + '\'' +
                '}';
    }
}
