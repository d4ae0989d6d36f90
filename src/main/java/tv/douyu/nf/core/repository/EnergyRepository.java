/*
 * Fetches the released energy tasks for the id in params[0] from the mobile API and parses the
 * JSON into EnergyTaskReleasedBean objects. pull forwards to fetchEnergyTasks, which builds its
 * own MobileDouyuServiceAdapter, so the adapter given to the constructor or to setAdapter plays no
 * part in the request.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.model.bean.EnergyTaskReleasedBean;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class EnergyRepository extends BaseRepository {

    private static final String TAG = EnergyRepository.class.getSimpleName();

    public EnergyRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * params[0] must be a String: empty params throws ArrayIndexOutOfBoundsException and a
     * non-String throws ClassCastException, both before any request is made.
     */
    public Observable<List<EnergyTaskReleasedBean>> fetchEnergyTasks(Object... params) {
        String rid = (String) params[0];
        MobileAPIDouyu apiDouyu = ServiceManager.create(new MobileDouyuServiceAdapter(context));
        // The request and the JSON parse run on an io thread; subscribers receive the list on the
        // Android main thread.
        return apiDouyu.getEnergyTaskReleased(rid)
                .map(new Func1<String, List<EnergyTaskReleasedBean>>() {
                    @Override
                    public List<EnergyTaskReleasedBean> call(String json) {
                        return parseEnergyTasks(json);
                    }

                    public List<EnergyTaskReleasedBean> parseEnergyTasks(String result) {
                        return S2OUtil.getList(result, EnergyTaskReleasedBean.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Object pull(Object[] params) {
        // Returns the Observable typed as Object, so callers must cast it to
        // Observable<List<EnergyTaskReleasedBean>>.
        return fetchEnergyTasks(params);
    }
}
