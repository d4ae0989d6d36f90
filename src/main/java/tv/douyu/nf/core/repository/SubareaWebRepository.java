/*
 * Fetches subarea web data for a URL and parses the response into a SubareaWeb bean.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import rx.Observable;
import rx.functions.Func1;

import tv.douyu.nf.core.bean.SubareaWeb;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class SubareaWebRepository extends BaseRepository {

    public SubareaWebRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    @Override
    public Object pull(Object... params) {
        return fetchSubareaWeb(params);
    }


    public Observable<SubareaWeb> fetchSubareaWeb(Object... params){
        // params[0] must be the URL string; other entries are ignored.
        String url = (String) params[0];
        // Each call builds a new MobileDouyuServiceAdapter instead of using the inherited adapter
        // field. This chain sets no schedulers, so threading depends on the subscriber and on the
        // Observable that getSubareaWeb returns.
        return ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context))).getSubareaWeb(url)
                .map(new Func1<String, SubareaWeb>() {
                    @Override
                    public SubareaWeb call(String response) {
                        return parseSubareaWeb(response);
                    }

                    // Helper on the anonymous Func1, reached only through call above.
                    public SubareaWeb parseSubareaWeb(String response){
                        return S2OUtil.parseData(response, SubareaWeb.class);
                    }
                });
    }
}
