/*
 * Loads a page of videos for a tag and wraps each video info as a type 14 WrapperModel. Parsing
 * runs on an io thread and results are delivered on the main thread. Arguments come as a
 * positional Object array, which also carries a nested Object array holding the video type. The
 * adapter can be swapped through setAdapter, and each call reads it when the request is built.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.SecondLevelTabVideoInfo;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class VideoListRepository extends BaseRepository {

    public VideoListRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter){
        // Later loadVideoList calls build their API through this adapter.
        this.adapter = adapter;
    }

    @Override
    public Object pull(Object... params) {
        return loadVideoList(params);
    }

    public Observable<List<WrapperModel>> loadVideoList(Object... params){
        int offset = 0;
        int limit = 0;
        String videotype = "";

        int index = 0;
        // The params order is type, offset, limit, an unread slot, the MZSecondLevelBean, then an
        // Object[] whose first element is the video type string.
        int type = (Integer)params[index];

        index++;
        offset = (Integer)params[index];
        index++;
        limit = (Integer)params[index];

        // params[3] is not used
        index++;
        index++;
        MZSecondLevelBean secondLevelBean = (MZSecondLevelBean)params[index];
        if(null == secondLevelBean){
            // A null bean returns null rather than an Observable, so callers must check before
            // subscribing.
            return null;
        }

        index++;
        Object[] os = (Object[]) params[index];
        // Only os[0] is read; an empty os array fails with ArrayIndexOutOfBoundsException.
        videotype = (String) os[0];

        // Both branches send the tag id, offset and limit as strings (offset 20 and limit 10
        // become "20" and "10"), plus videotype.
        if(type == 1){
            return ((MobileAPIDouyu) ServiceManager.create(adapter)).getVideoList(secondLevelBean.getTagId() , String.valueOf(offset) , String.valueOf(limit) , videotype)
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String response) {
                            List<SecondLevelTabVideoInfo> infos = S2OUtil.parseList(response , SecondLevelTabVideoInfo.class);
                            List<WrapperModel> modelList = new ArrayList<>();
                            if(infos != null && infos.size() > 0){
                                for(SecondLevelTabVideoInfo info : infos){
                                    modelList.add(new WrapperModel(14, info));
                                }
                            }
                            // A failed parse or an empty page yields an empty list, never null.
                            return modelList;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }else{

            return ((MobileAPIDouyu) ServiceManager.create(adapter)).getVideoList(secondLevelBean.getTagId() , String.valueOf(offset), String.valueOf(limit), videotype)
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String response) {
                            List<SecondLevelTabVideoInfo> infos = S2OUtil.parseList(response , SecondLevelTabVideoInfo.class);
                            List<WrapperModel> modelList = new ArrayList<>();
                            if(infos != null && infos.size() > 0){
                                for(SecondLevelTabVideoInfo info : infos){
                                    modelList.add(new WrapperModel(14 , info));
                                }
                            }
                            return modelList;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
