/*
 * Callback contract that receives a progress value together with its maximum.
 */
package tv.douyu.view.view.progressbar;

public interface OnProgressBarListener {
    void onProgressChanged(int current, int max);
}
