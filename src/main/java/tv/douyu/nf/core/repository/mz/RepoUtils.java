/*
 * Builds the Rx pipelines used by the second-level pages: rooms by tag, game promotions, a mobile
 * game promo, a recommendation slider, tab videos, horizontal anchors and videos by sort. Each
 * method builds a MobileAPIDouyu client, requests JSON for a tag or category, parses it with
 * S2OUtil and wraps the beans in WrapperModel rows with fixed view type numbers. No method sets a
 * scheduler, so the subscriber decides which threads run the request and the parsing. Most loaders
 * catch parse errors and use onErrorResumeNext, so a failure reaches the subscriber as a single
 * null item rather than as onError.
 */
package tv.douyu.nf.core.repository.mz;

import android.content.Context;
import android.text.TextUtils;

import com.dy.king.ConfigCache;
import com.dy.live.bean.LiveGamePromotionBean;
import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.MgamePromo;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.SecondLevelHorizontalAnchorInfo;
import tv.douyu.nf.core.bean.SecondLevelTabVideoInfo;
import tv.douyu.nf.core.bean.TagConfig;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class RepoUtils {

    public static final String TAG = RepoUtils.class.getSimpleName();

    /**
     * The one shared instance is created lazily by getInstance. The class keeps no other state, so
     * every call depends only on its arguments.
     */
    public static volatile RepoUtils instance;

    public static RepoUtils getInstance() {
        if (instance == null) {
            instance = new RepoUtils();
        }
        return instance;
    }

    /**
     * Each parsed room becomes one WrapperModel of the caller-given type, keeping the order of the
     * reply. This method has no try/catch and no error fallback, so parse or network errors reach
     * the subscriber's onError.
     */
    public Observable<List<WrapperModel>> loadRoomsByTag(Context context, int offset, int limit,
                                                         final int type,
                                                         MZSecondLevelBean secondLevelBean) {

        // secondLevelBean must not be null, because its tag id is read while the Observable is
        // being built, before anyone subscribes.
        Observable<String> observable = ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                .getTagRooms(secondLevelBean.getTagId(), offset, limit);
        return observable.map(new Func1<String, List<WrapperModel>>() {
            @Override
            public List<WrapperModel> call(String content) {
                List<Room> rooms = S2OUtil.parseList(content, Room.class);

                List<WrapperModel> result = new ArrayList<>();
                for (int i = 0; i < rooms.size(); i++) {
                    WrapperModel wrapperModel = new WrapperModel(type, rooms.get(i));
                    MasterLog.g(TAG, "room=" + rooms.get(i));
                    result.add(wrapperModel);
                }
                return result;
            }
        });
    }

    /**
     * 以 offset 0、limit 1 加载游戏推广
     */
    public Observable<List<WrapperModel>> loadDefaultGamePromotions(Context context, String tagId) {
        return loadGamePromotions(context, tagId, 0, 1);
    }

    /**
     * 加载游戏推广, 出错时返回 null
     */
    public Observable<List<WrapperModel>> loadGamePromotions(Context context, String tag_id, int offset,
                                                             int limit) {
        Observable<String> observable = ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                .getGamePromotions(tag_id, String.valueOf(offset), String.valueOf(limit));

        // At most one row is produced: the first promotion, as type 7. An empty parsed list makes
        // get(0) throw inside map, and that error is then handled by the fallback below.
        return observable.map(new Func1<String, List<WrapperModel>>() {
            @Override
            public List<WrapperModel> call(String content) {
                List<LiveGamePromotionBean> liveGamePromotionBeans = null;
                try {
                    liveGamePromotionBeans = S2OUtil
                            .parseList(content, LiveGamePromotionBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<WrapperModel> result = new ArrayList<>();
                if (liveGamePromotionBeans != null) {
                    result.add(new WrapperModel(7, liveGamePromotionBeans.get(0)));
                }
                return result;
            }
        }).onErrorResumeNext(Observable.just("a")
                .map(new Func1<String, List<WrapperModel>>() {

                           @Override
                           public List<WrapperModel> call(String s) {
                               return null;
                           }
                       }
                ));
    }

    /**
     * 加载移动游戏推广
     */
    public Observable<WrapperModel> loadMgamePromo(Context context, String tag_id) {

        // The parsed promo is emitted as a type 7 row only when its id is non-empty. Otherwise,
        // and also on a parse or network error, the stream emits null.
        return ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context))).getMgamePromo(tag_id)
                .map(new Func1<String, WrapperModel>() {
                         @Override
                         public WrapperModel call(String content) {
                             MgamePromo mgamePromo = null;
                             try {
                                 mgamePromo = S2OUtil.parseData(content, MgamePromo.class);
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                             if (mgamePromo != null && !TextUtils.isEmpty(mgamePromo.getId())) {
                                 return new WrapperModel(7, mgamePromo);
                             }
                             return null;
                         }
                     }
                ).onErrorResumeNext(Observable.just("a")
                        .map(new Func1<String, WrapperModel>() {

                                   @Override
                                   public WrapperModel call(String s) {
                                       return null;
                                   }
                               }
                        ));
    }

    public Observable<WrapperModel> loadRecoSlider(Context context, String tag_id) {
        return ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context))).getRecoSlider(tag_id)
                .map(new Func1<String, WrapperModel>() {
                         @Override
                         public WrapperModel call(String content) {
                             RecoSlider recoSlider = null;
                             try {
                                 recoSlider = S2OUtil.parseData(content, RecoSlider.class);
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                             // A slider counts as usable only with at least one slide. Example: a
                             // reply whose slide_list holds 0 entries emits null, and one with 3
                             // entries emits a single type 3 row that wraps the whole RecoSlider.
                             if (recoSlider != null && recoSlider.getSlide_list() != null &&
                                     recoSlider.getSlide_list().size() > 0) {
                                 return new WrapperModel(3, recoSlider);
                             }
                             return null;
                         }
                     }
                ).onErrorResumeNext(Observable.just("a")
                        .map(new Func1<String, WrapperModel>() {

                                   @Override
                                   public WrapperModel call(String s) {
                                       return null;
                                   }
                               }
                        ));
    }

    /**
     * The whole video list goes into one WrapperModel of type 4, not one row per video. No limit
     * is sent, so the page size is whatever the tab-videos endpoint returns for this offset.
     */
    public Observable<WrapperModel> loadSecondLevelTabVideos(Context context, int offset, MZSecondLevelBean secondLevelBean) {
        return ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                .getTabVideos(secondLevelBean.getTagId(), String.valueOf(offset))
                .map(new Func1<String, WrapperModel>() {
                    @Override
                    public WrapperModel call(String content) {
                        WrapperModel result = null;
                        try {
                            List<SecondLevelTabVideoInfo> videos = S2OUtil.parseList(content, SecondLevelTabVideoInfo.class);
                            // A null or empty list leaves result null, so an empty page and a
                            // failure look the same to the subscriber.
                            if (videos != null && !videos.isEmpty()) {
                                result = new WrapperModel(4, videos);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).onErrorResumeNext(Observable.just("a")
                        .map(new Func1<String, WrapperModel>() {

                                   @Override
                                   public WrapperModel call(String s) {
                                       return null;
                                   }
                               }
                        ));
    }

    public Observable<List<WrapperModel>> loadHorizontalAnchors(Context context, int offset, int limit,
                                                                      MZSecondLevelBean secondLevelBean) {
        return ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                .getHorizontalAnchors(secondLevelBean.getTagId(), String.valueOf(offset), String.valueOf(limit))
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String content) {
                        List<WrapperModel> result = null;
                        try {
                            SecondLevelHorizontalAnchorInfo anchorInfo = S2OUtil.parseData(content, SecondLevelHorizontalAnchorInfo.class);
                            // Any exception inside this check, such as getAnchors() returning
                            // null, is caught below and leaves result null. On success the list
                            // holds exactly one type 16 row wrapping the whole anchor info.
                            if(anchorInfo != null && anchorInfo.getTotal() > 0 && !anchorInfo.getAnchors().isEmpty()) {
                                WrapperModel anchorInfoWrapper = new WrapperModel(16, anchorInfo);
                                result = new ArrayList<>();
                                result.add(anchorInfoWrapper);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).onErrorResumeNext(Observable.just("a")
                        .map(new Func1<String, List<WrapperModel>>() {

                                   @Override
                                   public List<WrapperModel> call(String s) {
                                       return null;
                                   }
                               }
                        ));
    }

    /**
     * 按 sort 加载视频, tabType 为 1 时在列表前多加一项
     */
    public Observable<List<WrapperModel>> loadTagVideos(final ServiceAdapter adapter,
                                                        final int tabType,
                                                        final int offset, final int limit,
                                                        final String sort) {

        // The cached tag configuration is resolved first, and its second-level video category id
        // then drives the request. Both calls use the adapter the caller passes in.
        return ConfigCache.getInstance().getTagConfig(adapter)
                .flatMap(new Func1<TagConfig, Observable<String>>() {

                    @Override
                    public Observable<String> call(TagConfig tagConfig) {

                        return ((MobileAPIDouyu) ServiceManager.create(adapter))
                                .getCateVideos(tagConfig.getVideoCid2(), offset, limit, sort);
                    }
                }).map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String content) {
                        List<WrapperModel> result = null;
                        List<SecondLevelTabVideoInfo> tabVideoInfos = S2OUtil.parseList(content, SecondLevelTabVideoInfo.class);
                        // A null or empty reply gives null, not an empty list. Example: tabType 1
                        // with four videos gives five rows, a 10050 row with null data followed by
                        // four 10055 rows, while tabType 2 gives only the four 10055 rows.
                        if(tabVideoInfos != null && !tabVideoInfos.isEmpty()) {
                            result = new ArrayList<>();
                            if(tabType == 1) {
                                result.add(new WrapperModel(10050, null));
                            }
                            for (SecondLevelTabVideoInfo tabVideoInfo : tabVideoInfos) {
                                result.add(new WrapperModel(10055, tabVideoInfo));
                            }

                        }
                        return result;
                    }
                });
    }
}
