/*
 * Loads one page of rooms through getQieRooms and wraps each room as a type 1 WrapperModel row, in
 * response order. The paging values come from filters. An empty or unparsable response yields an
 * empty list rather than null. The request and parsing run on the io scheduler, and results are
 * delivered on the Android main thread.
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
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class LiveSportsRepository extends BaseRepository {
    @Override
    public Object pull(Object[] filters) {
        return load(filters);
    }

    public LiveSportsRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter) {
        // Assigns the field directly. load reads the field when it builds each request, so the new
        // adapter applies from the next call.
        this.adapter = adapter;
    }

    public Observable<List<WrapperModel>> load(Object... filters) {
        // Positions 0 and 1 must be boxed Integers and position 2 a boxed Long. They are passed to
        // getQieRooms in that order, with two fixed strings placed before the timestamp.
        final int offset = (int) filters[0];
        final int first = (int) filters[1];
        final long timestamp = (long) filters[2];
        return ((APIDouyu) ServiceManager.create(adapter))
                .getQieRooms(offset, first,"wzry", "android",
                        String.valueOf(timestamp))
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String json) {
                        List<WrapperModel> dataSet = new ArrayList<>();
                        List<Room> list = S2OUtil.parseList(json, Room.class);
                        if(list != null && !list.isEmpty()){
                            for (Room temp: list) {
                                dataSet.add(new WrapperModel(1,temp));
                            }
                        }
                        return dataSet;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
