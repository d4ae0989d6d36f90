/*
 * Base class for list fragments that reload on a ListReloadEvent: it stays registered with the
 * default EventBus from onCreate to onDestroy and runs the subclass's onPageEnd only when the
 * fragment and any parent are user-visible.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.view.eventbus.ListReloadEvent;

public abstract class ListReloadFragment extends BaseLazyFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * greenrobot EventBus calls this method on the main thread, so onPageEnd can update views.
     */
    public void onEventMainThread(ListReloadEvent event) {
        Fragment pf = this.getParentFragment();
        if ((pf == null || pf.getUserVisibleHint()) && this.getUserVisibleHint()) {
            onPageEnd();
        }
    }

    protected abstract void onPageEnd();
}
