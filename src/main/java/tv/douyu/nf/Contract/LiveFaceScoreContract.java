package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.WrapperModel;

public class LiveFaceScoreContract implements Contract {
    public interface View extends BaseView {
        /**
         * 颜值的直播
         *
         * @param liveVideos 颜值的直播列表
         * @param total      颜值的直播列表的数据量
         */
        void showFaceScores(List<WrapperModel> liveVideos, int total);
    }

    public abstract static class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        /**
         * 加载颜值列表
         *
         * @param offset          分页的偏移量
         * @param defaultTabOrder 默认的标签列表的顺序
         * @param cateId          直播的栏目ID
         * @param limit           一页从服务器请求的数据量
         */
        public abstract void loadFaceScores(int offset, String defaultTabOrder, int cateId, int limit);

        /** Old name of loadFaceScores. */
        public void loadData(int loadType, String shortName, int offset, int limit) {
            loadFaceScores(loadType, shortName, offset, limit);
        }
    }
}
