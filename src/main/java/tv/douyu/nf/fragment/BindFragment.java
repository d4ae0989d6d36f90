/*
 * Base for fragments whose view comes from a subclass-supplied layout id, with ButterKnife
 * injection and a visibility hook that waits for the view. onCreateView inflates, injects, lets
 * the subclass finish setup, then reports the current visibility hint through onLazyVisible. Later
 * hint changes reach onLazyVisible only while a view exists. While the view lives, every RxBus
 * event is forwarded to RxEvent; onDestroyView resets the injected views and drops that
 * subscription.
 */
package tv.douyu.nf.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import douyu.commonlib.utils.RxBus.Event.Events;
import douyu.commonlib.utils.RxBus.RxBus;

import rx.Subscription;
import rx.functions.Action1;

public abstract class BindFragment extends BaseFragment {

    /**
     * True only between onCreateView and onDestroyView; it keeps onLazyVisible from running before
     * a view exists.
     */
    private boolean isInit = false;
    Subscription subscription;
    protected long mProStartTime;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(bindFragmentLayoutId(), container, false);

        ButterKnife.inject(this, view);
        onPostCreateView();
        // Set before the first onLazyVisible call, so hint changes from here on are forwarded.
        isInit = true;
        onLazyVisible(this.getUserVisibleHint());
        // One subscription per created view; it is released in onDestroyView so the old view gets
        // no further events.
        subscription = RxBus.getInstance().observe().subscribe(new Action1<Events>() {
            public void call(Events stringEvent) {
                RxEvent(stringEvent);
            }
        });

        return view;
    }

    /**
     * No-op hook; subclasses override it to handle bus events while their view exists.
     */
    public void RxEvent(Events<?> opEvent) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        isInit = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isInit) {
            onLazyVisible(isVisibleToUser);
        }
    }

    /**
     * Overrides should call super so that mProStartTime records each visibility change.
     */
    protected void onLazyVisible(boolean isVisibleToUser) {
        mProStartTime = System.currentTimeMillis();
    }

    protected abstract int bindFragmentLayoutId();

    protected abstract void onPostCreateView();
}
