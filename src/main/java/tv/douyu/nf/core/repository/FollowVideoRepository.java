/*
 * Builds a fixed list of 20 FollowVideoBean items, wrapped as WrapperModels of type
 * MODEL_TYPE_FOLLOW_VIDEO, without any network call. fetchFollowVideos emits one trigger value,
 * maps it to createMockFollowVideos on an io thread and delivers the list on the main thread. pull
 * forwards to fetchFollowVideos; neither path uses the adapter set in the constructor or by
 * setAdapter.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.model.bean.FollowVideoBean;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;

public class FollowVideoRepository extends BaseRepository {

    public FollowVideoRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * params needs at least three Integer entries, read as isLoginAndOauth, offset and limit;
     * fewer entries or non-Integer ones throw before the Observable is built.
     */
    public Observable<List<WrapperModel>> fetchFollowVideos(Object... params) {
        int isLoginAndOauth = (int) params[0];
        int offset = (int) params[1];
        int limit = (int) params[2];
        // Both branches map to createMockFollowVideos, so the list is the same whether
        // isLoginAndOauth is 1 or not, and offset and limit do not change it.
        if (isLoginAndOauth == 1) {
            // The emitted "a" only triggers map; its value is ignored.
            return Observable.just("a")
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String s) {
                            return parseMockVideos(s);
                        }

                        public List<WrapperModel> parseMockVideos(String s) {
                            return createMockFollowVideos();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // Same chain as above: the list is built on an io thread and delivered on the main
            // thread.
            return Observable.just("a")
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String s) {
                            return parseMockVideos(s);
                        }

                        public List<WrapperModel> parseMockVideos(String s) {
                            return createMockFollowVideos();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Returns a new list on each call, so a subscriber may modify it without affecting later
     * calls.
     */
    public List<WrapperModel> createMockFollowVideos() {
        // titles has 12 entries and urls has 10; the loop below indexes both with i % 10, which
        // keeps every index within 0 to 9, so neither array is overrun.
        String[] titles = {"test1", "test2", "test3", "test4", "test5", "test6", "test7", "test8", "test9", "test10", "test11", "test12"};
        String[] urls = {"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1493913719800&di=22f5d7067ada40500ea7b8d16b0ff582&imgtype=0&src=http%3A%2F%2Fpic38.nipic.com%2F20140303%2F18070641_203310278152_2.jpg",
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1493913742880&di=3e391ff3123f84f8d01e4434f1280a2d&imgtype=0&src=http%3A%2F%2Fww4.sinaimg.cn%2Flarge%2Fd7575b9fgw1ey2orogztmj20hs0dd3ze.jpg",
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1493913826065&di=6d3419e5d4e3f006f3e17d798e24ff58&imgtype=0&src=http%3A%2F%2Fimg01.taopic.com%2F141114%2F318762-1411140J63541.jpg",
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1493913860776&di=125adb47d460b16bf4100ce00aff0c1b&imgtype=0&src=http%3A%2F%2Ftupian.enterdesk.com%2F2013%2Fxll%2F012%2F26%2F3%2F8.jpg",
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1494508593&di=f942c530d240584ccdc043ef7b1fe427&imgtype=jpg&er=1&src=http%3A%2F%2Fimgsrc.baidu.com%2Fbaike%2Fpic%2Fitem%2Ff7657560a3d30211eaf8f813.jpg",
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1493913891716&di=4e8abb4fd95ce2bd4b71ab1050a63125&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F05e5e1554af04100000115a8236351.jpg",
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1493913904615&di=047118fc7c12f3a8c3c3cb3359cc85ab&imgtype=0&src=http%3A%2F%2Fwww.yuyihz.com%2Fuserfile%2Fimage%2F201512%2F20151219115741_4222.jpg",
                "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=2142115433,397153793&fm=23&gp=0.jpg",
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1493913926631&di=ac71b48fecb32b0f596979edccc76c16&imgtype=0&src=http%3A%2F%2Fimg.sj33.cn%2Fuploads%2Fallimg%2F201302%2F1-130201105133.jpg",
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1493913935476&di=88a3f9b18d81348f916f6ffc555ad29b&imgtype=0&src=http%3A%2F%2Fimage16-c.poco.cn%2Fmypoco%2Fmyphoto%2F20150121%2F18%2F52419366201501211816261121263762449_003.jpg%3F1739x967_120"
        };
        List<FollowVideoBean> beans = new ArrayList<>();
        // The 20 items wrap around with i % 10: item 13 gets index 3, so it shares title test4 and
        // the fourth URL with item 3.
        for (int i = 0; i < 20; i++) {
            FollowVideoBean videoBean = new FollowVideoBean();
            videoBean.setTitle(titles[i % 10]);
            videoBean.setUrl(urls[i % 10]);
            beans.add(videoBean);
        }
        // Each bean is wrapped with type 17, MODEL_TYPE_FOLLOW_VIDEO, in the order it was built.
        List<WrapperModel> models = new ArrayList<>();
        for (FollowVideoBean bean : beans) {
            models.add(new WrapperModel(ConstantType.MODEL_TYPE_FOLLOW_VIDEO,bean));
        }
        return models;
    }

    @Override
    public Object pull(Object[] params) {
        // Returns the Observable as Object; callers cast it to Observable<List<WrapperModel>>.
        return fetchFollowVideos(params);
    }
}
