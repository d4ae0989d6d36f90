/*
 * Wraps one First6RmbSucBean in a final public field that the constructor sets and nothing can
 * reassign.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.First6RmbSucBean;

public class AdornFirstRecharge6ObtainEvent {

    public final First6RmbSucBean obtainBean;

    public AdornFirstRecharge6ObtainEvent(First6RmbSucBean obtainBean) {
        this.obtainBean = obtainBean;
    }

}
