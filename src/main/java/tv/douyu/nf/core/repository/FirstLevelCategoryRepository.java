/*
 * Loads the rooms of one second level category as WrapperModels. fetchCategoryRooms reads five
 * positional params and turns the category into an MZSecondLevelBean. For type 1 it delegates to
 * RepoUtils.loadRoomsByTag; otherwise it calls the mobile API's tag rooms request and parses the
 * JSON itself. pull simply forwards to it.
 */
package tv.douyu.nf.core.repository;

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
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.SecondLevelCategory;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.mz.RepoUtils;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class FirstLevelCategoryRepository extends BaseRepository {
    private static final String TAG = "FirstLevelCategoryRepository";

    public FirstLevelCategoryRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    @Override
    public Object pull(Object[] params) {
        return fetchCategoryRooms(params);
    }

    /**
     * Type 1 loads through RepoUtils; any other type loads the tag's rooms from the mobile API.
     *
     * @param params type, offset, limit, model type and the second level category
     */
    public Observable<List<WrapperModel>> fetchCategoryRooms(Object... params) {
        // The casts unbox Integer params, so a missing or null entry throws before any request;
        // params[4] must be a non-null SecondLevelCategory, since the log line below calls
        // toString on it.
        int type = (int) params[0];
        int offset = (int) params[1];
        int limit = (int) params[2];
        int tagId = (int) params[3];
        SecondLevelCategory liveCategory = (SecondLevelCategory) params[4];
        MasterLog.g(TAG, "type=" + type + " , offset=" + offset + " , limit=" + limit + " , secondLevelBean=" + liveCategory.toString());
        // Only the category's tag2 id and name are carried over; the first argument is empty and
        // the flag is false.
        MZSecondLevelBean bean = new MZSecondLevelBean("", liveCategory.getTag2_id(), liveCategory.getTag2_name(), false);
        if (type == 1) {
            return RepoUtils.getInstance()
                    .loadRoomsByTag(context, offset, limit, tagId, bean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // Builds a fresh MobileDouyuServiceAdapter on each call, so setAdapter does not affect
            // this branch.
            MobileAPIDouyu apiDouyu = ServiceManager.create(new MobileDouyuServiceAdapter(context));
            // map comes after observeOn, so in this branch the JSON parse below runs on the main
            // thread, not on the io thread.
            return apiDouyu.getTagRooms(bean.getTagId(), offset, limit)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String result) {
                            return parseCategoryRooms(result);
                        }

                        // Returns null, not an empty list, when the parse yields null or no rooms,
                        // so subscribers must check for null; otherwise each room is wrapped with
                        // tagId as its type, e.g. 3 rooms and tagId 5 give 3 models of type 5.
                        public List<WrapperModel> parseCategoryRooms(String result) {
                            List<Room> rooms = S2OUtil.getList(result, Room.class);
                            List<WrapperModel> models = null;
                            if (rooms != null && rooms.size() > 0) {
                                models = new ArrayList<>();
                                for (int i = 0; i < rooms.size(); i++) {
                                    WrapperModel model = new WrapperModel(tagId, rooms.get(i));
                                    MasterLog.g(TAG, "room=" + rooms.get(i));
                                    models.add(model);
                                }
                            }
                            return models;
                        }
                    });
        }
    }
}
