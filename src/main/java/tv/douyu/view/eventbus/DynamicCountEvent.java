/*
 * Carries one int count, package-visible and also readable and writable through getCount and
 * setCount.
 */
package tv.douyu.view.eventbus;

public class DynamicCountEvent {
    int count;

    public DynamicCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
