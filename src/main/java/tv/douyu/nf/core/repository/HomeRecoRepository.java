/*
 * Assembles the recommended home feed from four independent sources: the banner list, the
 * second-level categories, and the live rooms and videos of the categories named by the cached
 * TagConfig. Each source is mapped to a list of at most one WrapperModel tagged with its section
 * code. Observable.zip joins the four lists in that fixed order once each has emitted. Banner and
 * category failures are replaced by empty lists. A failure in the live or video branch, or in
 * loading the tag config, fails the whole feed. No schedulers are applied here, so threading
 * depends on the caller and the services.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;
import android.net.Uri;

import air.tv.douyu.king.R;

import com.dy.king.ConfigCache;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func4;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.HomeBanner;
import tv.douyu.nf.core.bean.HomeLive;
import tv.douyu.nf.core.bean.HomeVideo;
import tv.douyu.nf.core.bean.LiveVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.SecondLevelCategory;
import tv.douyu.nf.core.bean.TagConfig;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class HomeRecoRepository extends BaseRepository {
    /**
     * Number of server categories kept before the extra 全部 entry is appended.
     */
    private static final int MAX_CATEGORIES = 7;

    @Override
    public Object pull(Object... params) {
        return loadHomeRecommend(params);
    }

    public HomeRecoRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    /**
     * 获取首页推荐
     */
    public Observable<List<WrapperModel>> loadHomeRecommend(Object... params) {
        // 广告 10030
        Observable<List<WrapperModel>> banners = ((MobileAPIDouyu) ServiceManager.create(adapter))
                .getHomeBanners()
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String data) {
                        return convert(data);
                    }

                    public List<WrapperModel> convert(String data) {
                        List<WrapperModel> models = new ArrayList<>();
                        // parseData returns a single HomeBanner; the row is added only when its
                        // list has items, so an empty banner section produces no row.
                        HomeBanner homeBanner = S2OUtil.parseData(data, HomeBanner.class);
                        if (homeBanner.getList() != null && !homeBanner.getList().isEmpty()) {
                            models.add(new WrapperModel(10030, homeBanner));
                        }
                        return models;
                    }
                })
                // 出错时返回空列表
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<WrapperModel>>>() {
                    @Override
                    public Observable<? extends List<WrapperModel>> call(Throwable throwable) {
                        // Replacing an error with an empty list keeps this branch from failing the
                        // zip, so the feed still appears without banners.
                        return Observable.just(Collections.<WrapperModel>emptyList());
                    }
                });

        // 二级分类 10035
        Observable<List<WrapperModel>> tags = ((MobileAPIDouyu) ServiceManager.create(adapter))
                .getSecondLevelCategories()
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String data) {
                        return convert(data);
                    }

                    public List<WrapperModel> convert(String data) {
                        List<WrapperModel> models = new ArrayList<>();
                        List<SecondLevelCategory> categories = S2OUtil.parseList(data, SecondLevelCategory.class);
                        if (categories != null) {
                            // Keeps at most the first seven categories, e.g. twelve from the
                            // server leave seven and three leave three.
                            int maxSize = Math.min(categories.size(), MAX_CATEGORIES);
                            // subList is a view of the parsed list, so the add below inserts 全部
                            // right after the kept categories, and the row carries up to eight
                            // entries.
                            List<SecondLevelCategory> c = categories.subList(0, maxSize);

                            // 添加最后一特殊项 “全部”
                            SecondLevelCategory allCategory = new SecondLevelCategory();
                            // The synthetic entry has id -1, and its icon is a res-scheme URI
                            // whose path is the numeric id of a local drawable resource.
                            allCategory.setTag2_id("-1");
                            allCategory.setTag2_name("全部");
                            allCategory.setTag2_icon(new Uri.Builder()
                                    .scheme("res")
                                    .path(String.valueOf(R.drawable.nf_icon_home_tag_all))
                                    .build().toString());

                            // 添加最后一项
                            c.add(allCategory);
                            models.add(new WrapperModel(10035, c));
                        }
                        return models;
                    }
                })
                // 出错时返回空列表
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<WrapperModel>>>() {
                    @Override
                    public Observable<? extends List<WrapperModel>> call(Throwable throwable) {
                        // Same fallback as the banners: a failed category request yields no
                        // category row instead of an error.
                        return Observable.just(Collections.<WrapperModel>emptyList());
                    }
                });

        // 热门直播 10040
        Observable<List<WrapperModel>> lives = ConfigCache.getInstance()
                .loadTagConfig(adapter)
                .flatMap(new Func1<TagConfig, Observable<String>>() {
                    @Override
                    public Observable<String> call(TagConfig tagConfig) {
                        return toRequest(tagConfig);
                    }

                    public Observable<String> toRequest(TagConfig tagConfig) {
                        // Runs after loadTagConfig emits; it requests the rooms of the configured
                        // live category at offset 0 with count 4, using a fresh client on the
                        // shared adapter.
                        return ((MobileAPIDouyu) ServiceManager.create(adapter))
                                .getCidRooms(tagConfig.getLiveCid2(), 0, 4);
                    }
                })
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String data) {
                        return convert(data);
                    }

                    public List<WrapperModel> convert(String data) {
                        List<WrapperModel> models = new ArrayList<>();
                        List<Room> rooms = S2OUtil.parseList(data, Room.class);
                        if (rooms != null && !rooms.isEmpty()) {
                            // 填充配置
                            TagConfig tagConfig = ConfigCache.getInstance().getTagConfig();
                            HomeLive homeLive = new HomeLive();
                            homeLive.setLiveCate2Name(tagConfig.getLiveCate2Name());
                            homeLive.setLiveCid2(tagConfig.getLiveCid2());
                            // At most four rooms are kept, e.g. six returned rooms become the
                            // first four.
                            homeLive.setRooms(rooms.subList(0, Math.min(4, rooms.size())));
                            models.add(new WrapperModel(10040, homeLive));
                        }
                        return models;
                    }
                });

        // 热门视频 10045
        Observable<List<WrapperModel>> videos = ConfigCache.getInstance()
                .loadTagConfig(adapter)
                .flatMap(new Func1<TagConfig, Observable<String>>() {
                    @Override
                    public Observable<String> call(TagConfig tagConfig) {
                        return toRequest(tagConfig);
                    }

                    public Observable<String> toRequest(TagConfig tagConfig) {
                        // Same pattern as the live branch: the video category id from the tag
                        // config drives a hot-sorted request at offset 0 with count 4.
                        return ((MobileAPIDouyu) ServiceManager.create(adapter))
                                .getTagVideos(tagConfig.getVideoCid2(), 0, 4, "hot");
                    }
                })
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String data) {
                        return convert(data);
                    }

                    public List<WrapperModel> convert(String data) {
                        List<WrapperModel> models = new ArrayList<>();
                        List<LiveVideo> videos = S2OUtil.parseList(data, LiveVideo.class);
                        if (videos != null && !videos.isEmpty()) {
                            // 填充配置
                            TagConfig tagConfig = ConfigCache.getInstance().getTagConfig();
                            HomeVideo homeVideo = new HomeVideo();
                            homeVideo.setVideoCate2Name(tagConfig.getVideoCate2Name());
                            homeVideo.setVideoCid2(tagConfig.getVideoCid2());
                            homeVideo.setVideos(videos.subList(0, Math.min(4, videos.size())));
                            homeVideo.setVideos(videos);
                            models.add(new WrapperModel(10045, homeVideo));
                        }
                        return models;
                    }
                });

        // zip emits once, after all four branches have emitted, and concatenates banners,
        // categories, live and videos in that order; a branch that yields an empty list just
        // leaves its section out.
        return Observable.zip(banners, tags, lives, videos, new Func4<List<WrapperModel>, List<WrapperModel>, List<WrapperModel>, List<WrapperModel>, List<WrapperModel>>() {
            @Override
            public List<WrapperModel> call(List<WrapperModel> tWrappers, List<WrapperModel> tWrappers2, List<WrapperModel> tWrappers3, List<WrapperModel> tWrappers4) {
                return merge(tWrappers, tWrappers2, tWrappers3, tWrappers4);
            }

            public List<WrapperModel> merge(List<WrapperModel> tWrappers, List<WrapperModel> tWrappers2, List<WrapperModel> tWrappers3, List<WrapperModel> tWrappers4) {
                List<WrapperModel> models = new ArrayList<>();
                models.addAll(tWrappers);
                models.addAll(tWrappers2);
                models.addAll(tWrappers3);
                models.addAll(tWrappers4);
                return models;
            }
        });
    }

}
