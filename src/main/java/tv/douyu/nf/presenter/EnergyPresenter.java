/*
 * Loads energy task lists for a request key, one load at a time. The loading flag and requestKey
 * are shared between calls and the callbacks. A call for a different key cancels the running load,
 * and results are delivered with the key stored in the field.
 */
package tv.douyu.nf.presenter;

import com.orhanobut.logger.MasterLog;

import douyu.domain.ApiException;

import java.util.List;

import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.EnergyTaskReleasedBean;
import tv.douyu.nf.Contract.EnergyContract;
import tv.douyu.nf.core.service.utils.APICallback;

public class EnergyPresenter extends EnergyContract.Presenter {
    private Subscription subscription;
    /**
     * True from the start of a pull until onNext or onError reports back.
     */
    private boolean loading;
    String requestKey;

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void loadEnergyTasks(String requestKey) {
        // A running load for a different key is cancelled, so the key reported always matches the
        // load that produced the tasks.
        boolean sameKey = requestKey == null ? this.requestKey == null : requestKey.equals(this.requestKey);
        // Example: with key "a" loading, a call with "b" unsubscribes and clears loading, so "b"
        // starts below. Two null keys count as the same key.
        if (loading && !sameKey && subscription != null) {
            subscription.unsubscribe();
            loading = false;
        }
        this.requestKey = requestKey;
        MasterLog.f("dp", "----->" + this.requestKey);
        view.hideFailView();
        // While a load for the same key runs, further calls only hide the fail view and return.
        if (!loading) {
            loading = true;
            view.showLoading();
            SoraApplication.getInstance().getServerTimeSeconds();
            // pull receives the key as passed, which equals the field just set.
            subscription = pull(requestKey).subscribe(new APICallback() {
                @Override
                protected void onError(ApiException e) {
                    view.hideLoading();
                    view.showFailView(e.getMessage());
                    loading = false;
                }

                @Override
                public void onNext(Object o) {
                    showEnergyTasks((List<EnergyTaskReleasedBean>) o);
                }

                public void showEnergyTasks(List<EnergyTaskReleasedBean> list) {
                    view.hideLoading();
                    // Reads the field rather than the parameter, so it reports the key of the
                    // latest call.
                    view.showEnergyTasks(list,EnergyPresenter.this.requestKey);
                    loading = false;
                }
            });

        }
    }
}
