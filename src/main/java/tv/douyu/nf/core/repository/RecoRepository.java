/*
 * Loads the recommendation feed by sending four requests (slides, hot categories and two room
 * lists) with the same minute-rounded timestamp. It zips their raw responses and parses them into
 * one ordered list of WrapperModel entries on the main thread. The first four entries are the
 * slide, category and two room blocks with types 0 to 3. They are followed by one type 4 entry for
 * each hot category that carries rooms.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.HotCate;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.Slide;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

/**
 * 推荐页的接口请求管理器
 */
public class RecoRepository extends BaseRepository {

    public RecoRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    /**
     * Item types of the feed; the combiner below uses the same literal values 0 to 4.
     */
    public static final int TYPE_SLIDE = 0;
    public static final int TYPE_CATE = 1;
    public static final int TYPE_ROOM_A = 2;
    public static final int TYPE_ROOM_B = 3;
    public static final int TYPE_CATE_ROOM = 4;

    @Override
    public Object pull(Object... params) {
        return loadRecommendFeed(params);
    }

    public Observable<List<WrapperModel>> loadRecommendFeed(Object... params) {
        // Seconds floored to the whole minute: 125,700 ms becomes 125 s, then 2 min, then 120, so
        // all requests within the same minute send the same value.
        long time = System.currentTimeMillis() / 1000 / 60 * 60;

        APIDouyu api = (APIDouyu) ServiceManager.create(adapter);

        return Observable.zip(
                api.getSlideRooms(6, "2.3.0.1", "wzry", "android", time + ""),
                api.getHotCategories("", "wzry", "android", time + "", ""),
                api.getBigDataRooms("", "wzry", "android", time + "", ""),
                api.getVerticalRooms(0, 4, "wzry", "android", time + ""),
                new Func4<String, String, String, String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String slideS, String cateS, String roomsAS, String roomsBS) {
                        List<WrapperModel> feedList = new ArrayList<>();

                        // The four responses are parsed independently; S2OUtil.parseList turns
                        // each JSON string into a list of the given bean class.
                        List<Slide> slides = S2OUtil.parseList(slideS, Slide.class);

                        List<HotCate> cates = S2OUtil.parseList(cateS, HotCate.class);

                        List<Room> bigDataIdRoom = S2OUtil.parseList(roomsAS, Room.class);

                        List<Room> bigDataNewRoom = S2OUtil.parseList(roomsBS, Room.class);

                        List<WrapperModel> cateRoom = new ArrayList<>();
                        // Only categories with a non-empty room list get a type 4 block, so a
                        // category without rooms appears in the category strip but gets no room
                        // section.
                        for (HotCate cate : cates) {
                            if (cate.getRoom_list() != null && !cate.getRoom_list().isEmpty()) {
                                cateRoom.add(new WrapperModel(4, cate));
                            }
                        }

                        // This extra entry with tag id "-1" is appended after the loop above, so
                        // it joins the type 1 category list but never gets a type 4 block.
                        HotCate allTab = new HotCate();
                        allTab.setTag_id("-1");
                        cates.add(allTab);

                        WrapperModel feedSlide = new WrapperModel(0, slides);
                        WrapperModel feedCate = new WrapperModel(1, cates);
                        WrapperModel feedRoomA = new WrapperModel(2, bigDataIdRoom);
                        WrapperModel feedRoomB = new WrapperModel(3, bigDataNewRoom);
                        // Fixed order: slides, categories, room list A, room list B, then the
                        // per-category room blocks in response order.
                        feedList.add(feedSlide);
                        feedList.add(feedCate);
                        feedList.add(feedRoomA);
                        feedList.add(feedRoomB);

                        feedList.addAll(cateRoom);
                        return feedList;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
