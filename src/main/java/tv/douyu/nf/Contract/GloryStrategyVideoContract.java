package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.WrapperModel;

/**
 * Binds the strategy video screen; loading is paged.
 */
public class GloryStrategyVideoContract implements Contract {
    public interface View extends BaseView {
        /**
         * 展示攻略视频
         *
         * @param page   页码
         * @param videos 视频列表
         */
        void showStrategyVideos(int page, List<WrapperModel> videos);
    }

    public abstract static class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        /**
         * 加载攻略视频
         *
         * @param page     页码
         * @param actCount 每页请求的数据量
         * @param srcId    栏目id
         * @param hashId   二级栏目的标识
         */
        public abstract void loadStrategyVideos(int page, int actCount, int srcId, String hashId);
    }
}
