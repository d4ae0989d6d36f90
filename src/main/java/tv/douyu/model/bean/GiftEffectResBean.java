/*
 * Wraps the face_total JSON array as a list of GiftEffectResInfoBean entries.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GiftEffectResBean implements Serializable {
    /**
     * Package-private with no default, so getEffectTotal returns null until the key is parsed or
     * the setter runs.
     */
    @JSONField(name = "face_total")
    List<GiftEffectResInfoBean> effectTotal;

    public List<GiftEffectResInfoBean> getEffectTotal() {
        return effectTotal;
    }

    public void setEffectTotal(List<GiftEffectResInfoBean> effectTotal) {
        this.effectTotal = effectTotal;
    }
}
