/*
 * View contract that adds switchState to IMZView's context access.
 */
package tv.douyu.nf.mzdomain;

public interface MZBaseView extends IMZView {
    void switchState(int state, Object... args);

}
