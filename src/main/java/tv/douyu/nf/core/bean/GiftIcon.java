/*
 * Groups a list of GiftBcBean as gift_bc and a list of ComboBcBean as combo_bc; the getters return
 * the stored lists, which are null until set.
 */
package tv.douyu.nf.core.bean;

import java.util.List;

public class GiftIcon {
    private List<GiftBcBean> gift_bc;
    private List<ComboBcBean> combo_bc;

    public List<GiftBcBean> getGift_bc() {
        return gift_bc;
    }

    public void setGift_bc(List<GiftBcBean> gift_bc) {
        this.gift_bc = gift_bc;
    }

    public List<ComboBcBean> getCombo_bc() {
        return combo_bc;
    }

    public void setCombo_bc(List<ComboBcBean> combo_bc) {
        this.combo_bc = combo_bc;
    }
}
