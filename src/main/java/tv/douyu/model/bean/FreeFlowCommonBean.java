/*
 * Holds a status string, two titles from main_title and sub_title, and two ints, flag and visible,
 * which default to 0 when their keys are absent.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FreeFlowCommonBean implements Serializable {

    /**
     * Parsed as an int, so a missing key leaves 0, which callers cannot tell apart from an
     * explicit 0.
     */
    private int flag;
    @JSONField(name = "main_title")
    private String mainTitle;
    private String status;
    @JSONField(name = "sub_title")
    private String subTitle;
    private int visible;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
