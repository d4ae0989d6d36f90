/*
 * Pairs a count given at construction with a selected flag that starts false and is changed
 * through setSelected; it has no JSON mapping and is not Serializable.
 */
package tv.douyu.model.bean;

public class RechargeBean {
    public int count;
    public boolean selected;

    public RechargeBean(int count) {
        this.count = count;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

}
