/*
 * Carries a single title string, null until set, with no other state.
 */
package tv.douyu.nf.core.bean.mz;

import java.io.Serializable;

public class MZPlaceHolder implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
