/*
 * Fetches one page of a category's video flow from the mobile API and turns the JSON reply into an
 * ordered list of WrapperModel rows. pull unpacks its argument array into loadVideoFlow. That
 * method sends the request on the io scheduler, parses and wraps the reply on the same thread, and
 * delivers the list on the Android main thread.
 */
package tv.douyu.nf.core.repository.mz;

import android.content.Context;

import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZVideoFlowBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;
import tv.douyu.nf.fragment.mz.MZVideoFlowFragment;

public class MZVideoFlowRepository extends BaseRepository {

    /**
     * Log lines from this repository appear under the fragment's simple name, not under this
     * class's name.
     */
    private static final String TAG = MZVideoFlowFragment.class.getSimpleName();

    public MZVideoFlowRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public Object pull(Object[] vars) {
        return loadVideoFlow(vars);
    }

    /**
     * 加载视频流
     */
    public Observable<List<WrapperModel>> loadVideoFlow(Object... vars) {

        int loadType = (int) vars[0];
        String tid = (String)vars[1];
        int offset = (int) vars[2];
        int limit = (int) vars[3];

        MasterLog.g(TAG, "loadType=" + loadType + " , tid=" + tid + " ," +
                " offset=" + offset + " , limit=" + limit);

        // The request goes through a new MobileDouyuServiceAdapter, not the adapter handed to the
        // superclass. loadType is only logged and never changes the request.
        Observable<String> observable = ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context))).getVideoFlow(tid, offset, limit);
        // map sits between subscribeOn and observeOn, so parsing runs on the io thread and only
        // the finished list reaches the main thread.
        return observable.subscribeOn(Schedulers.io())
                .map(new Func1<String, List<WrapperModel>>() {

                    @Override
                    public List<WrapperModel> call(String content) {
                        MZVideoFlowBean flowBean = S2OUtil.parseData(content, MZVideoFlowBean.class);
                        List<WrapperModel> result = new ArrayList<>();

                        // The header and item rows are added only when a list is present. An
                        // unparsable reply gives an empty list, not null.
                        if (flowBean != null && flowBean.getList() != null) {

                            MZVideoFlowBean.CateInfoBean cate_info = flowBean.getCate_info();
                            if(cate_info != null) {
                                result.add(new WrapperModel(18, cate_info));
                            }

                            for (MZVideoFlowBean.ListBean listBean : flowBean.getList()) {
                                result.add(new WrapperModel(19, listBean));
                            }
                        }

                        // The type-1 row is appended even when the list was absent, so a reply
                        // with type "1" and no list yields a single row. Example: cate_info, three
                        // items and type "1" give rows 18, 19, 19, 19, then 1.
                        if (flowBean != null && flowBean.getType() != null && flowBean.getType().equals("1")) {
                            result.add(new WrapperModel(1, 1));
                        }

                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

}
