/*
 * Builds header data for a second-level category as a map from row type to WrapperModel, combining
 * up to three requests for the same cate2Id. The component request yields a tab list under key 15,
 * led by a locally built 直播 tab. The promo request yields key 7. When the promo gives nothing or
 * fails, the slider request is used instead and may yield key 3. zip joins the component map with
 * whichever of promo or slider answered, so each emitted map holds key 15 and at most one of keys
 * 7 and 3. Each branch replaces its own errors with a fallback value.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;
import android.text.TextUtils;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.LiveComponent;
import tv.douyu.nf.core.bean.MgamePromo;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class LiveSecondaryHeaderRepository extends BaseRepository {

    @Override
    public Object pull(Object[] filters) {
        return load(filters);
    }

    public LiveSecondaryHeaderRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    public Observable<Map<Integer, WrapperModel>> load(Object... filters) {

        // Only position 0 is read: a String category id shared by all three requests.
        final String cate2Id = (String) filters[0];

        // This observable is built first but is not passed to zip. The promo chain below
        // subscribes to it only as its fallback.
        Observable<Map<Integer, WrapperModel>> headerObservable = ((MobileAPIDouyu) ServiceManager.create(
                        new MobileDouyuServiceAdapter(context)))
                .getSlider(cate2Id)
                .map(new Func1<String, Map<Integer, WrapperModel>>() {
                    @Override
                    public Map<Integer, WrapperModel> call(String response) {
                        RecoSlider slider = null;

                        // A parse failure is printed and treated like a missing slider, giving an
                        // empty map rather than an error.
                        try {
                            slider = S2OUtil.parseData(response, RecoSlider.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Map<Integer, WrapperModel> dataSet = new HashMap<Integer, WrapperModel>();

                        // Key 3 is set only when the slide list has at least one item; otherwise
                        // the map is empty.
                        if(slider != null && slider.getSlide_list() != null && slider.getSlide_list().size()>0){
                            dataSet.put(3,
                                    new WrapperModel(3, slider));
                        }
                        return dataSet;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Map<Integer, WrapperModel>>>() {
                    @Override
                    public Observable<? extends Map<Integer, WrapperModel>> call(Throwable throwable) {
                        // Any error in the slider chain becomes an empty map, so falling back to
                        // it cannot fail the zip below.
                        return Observable.just(Collections.<Integer, WrapperModel>emptyMap());
                    }
                });


        Observable<Map<Integer, WrapperModel>> promoObservable = ((MobileAPIDouyu) ServiceManager.create(adapter))
                .getMgamePromo(cate2Id)
                .map(new Func1<String, Map<Integer, WrapperModel>>() {
                    @Override
                    public Map<Integer, WrapperModel> call(String response) {
                        MgamePromo promo = null;

                        try {
                            promo = S2OUtil.parseData(response, MgamePromo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Map<Integer, WrapperModel> dataSet = new HashMap<Integer, WrapperModel>();

                        // A promo counts only when it parsed and has a non-empty id; it is then
                        // stored under key 7.
                        if(promo != null && !TextUtils.isEmpty(promo.getId())){
                            dataSet.put(7,
                                    new WrapperModel(7, promo));
                        }
                        return dataSet;
                    }
                })
                .flatMap(new Func1<Map<Integer, WrapperModel>, Observable<Map<Integer, WrapperModel>>>() {
                    @Override
                    public Observable<Map<Integer, WrapperModel>> call(Map<Integer, WrapperModel> promoMap) {
                        // An empty promo map switches to the slider request, so a valid promo
                        // takes the slider's place. For example, a promo with an id gives {7}; a
                        // promo without an id and a slider with two slides gives {3}; neither
                        // gives an empty map.
                        if (promoMap.isEmpty()) {
                            return headerObservable;
                        }
                        return Observable.just(promoMap);
                    }
                })
                .onErrorResumeNext(headerObservable); // 如果出错则不展示， 直接加载头部banner

        // The first zip source parses the components, puts the local tab in front, keeps only tab
        // components and wraps the list under key 15. zip then pairs it with the promo-or-slider
        // result.
        return Observable.zip(((MobileAPIDouyu) ServiceManager.create(adapter))
                .getLiveComponents(cate2Id)
                .map(new Func1<String, List<LiveComponent>>() {
                    @Override
                    public List<LiveComponent> call(String response) {
                        List<LiveComponent> list = null;
                        // A parse failure or null result becomes an empty list, so the local tab
                        // alone remains.
                        try {
                            list = S2OUtil.parseList(response, LiveComponent.class);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if (list == null){
                            list = new ArrayList<>();
                        }
                        // make 直播component
                        LiveComponent liveComponent = new LiveComponent();
                        // The local tab gets the category id, component id "0" and is_tab "1" so
                        // that it passes the filter below. It is inserted at index 0 to stay
                        // first.
                        liveComponent.setCate2_id(cate2Id);
                        liveComponent.setTitle("直播");
                        liveComponent.setComponent_id("0");
                        liveComponent.setIs_tab("1");
                        list.add(0, liveComponent);
                        return list;
                    }
                })
                .map(new Func1<List<LiveComponent>, List<LiveComponent>>() {
                    @Override
                    public List<LiveComponent> call(List<LiveComponent> list) {
                        List<LiveComponent> tmpList = new ArrayList<>();
                        for (LiveComponent com: list) {
                            // Only components whose is_tab equals "1" are kept, in their original
                            // order. TextUtils.equals treats a null is_tab as not equal.
                            if (TextUtils.equals("1", com.getIs_tab())){
                                tmpList.add(com);
                            }
                        }
                        return tmpList;
                    }
                })
                .map(new Func1<List<LiveComponent>, Map<Integer, WrapperModel>>() {
                    @Override
                    public Map<Integer, WrapperModel> call(List<LiveComponent> list) {
                        Map<Integer, WrapperModel> dataSet = new HashMap<Integer, WrapperModel>();
                        // Key 15 is set even when the list holds only the local tab.
                        dataSet.put(15,
                                new WrapperModel(15, list));
                        return dataSet;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Map<Integer, WrapperModel>>>() {
                    @Override
                    public Observable<? extends Map<Integer, WrapperModel>> call(Throwable throwable) {
                        // Any error in the component chain yields the same key 15 map holding only
                        // the local tab, built as in the success path.
                        List<LiveComponent> list = new ArrayList<>();
                        // make 直播component
                        LiveComponent liveComponent = new LiveComponent();
                        liveComponent.setCate2_id(cate2Id);
                        liveComponent.setTitle("直播");
                        liveComponent.setComponent_id("0");
                        liveComponent.setIs_tab("1");
                        list.add(0, liveComponent);

                        Map<Integer, WrapperModel> dataSet = new HashMap<Integer, WrapperModel>();
                        dataSet.put(15,
                                new WrapperModel(15, list));

                        return Observable.just(dataSet);
                    }
                }),
                promoObservable,
                new Func2<Map<Integer, WrapperModel>, Map<Integer, WrapperModel>, Map<Integer, WrapperModel>>() {
                    @Override
                    public Map<Integer, WrapperModel> call(Map<Integer, WrapperModel> componentMap, Map<Integer, WrapperModel> promoMap) {
                        // Component entries are copied first and promo or slider entries after.
                        // Their keys (15 versus 7 or 3) do not overlap, so neither putAll
                        // overwrites the other.
                        Map<Integer, WrapperModel> dataSet = new HashMap<Integer, WrapperModel>();
                        dataSet.putAll(componentMap);
                        dataSet.putAll(promoMap);
                        return dataSet;
                    }

                });


    }
}
