/*
 * Holds id, m_medal_img and txt, three plain strings read and written through getters and setters,
 * null until set.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class RewardBean implements Serializable {

    private String id;
    private String m_medal_img;
    private String txt;

    public String getId() {
        return id;
    }

    public String getM_medal_img() {
        return m_medal_img;
    }

    public String getTxt() {
        return txt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setM_medal_img(String m_medal_img) {
        this.m_medal_img = m_medal_img;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
