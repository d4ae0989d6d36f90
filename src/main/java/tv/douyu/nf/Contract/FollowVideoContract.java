/*
 * Declares the view/presenter pair for followed-streamer videos; the view receives a WrapperModel
 * list plus an int count. loadFollowVideos takes untyped varargs, so the number, order and types
 * of its arguments are fixed only by the concrete presenter and its callers.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.WrapperModel;

public class FollowVideoContract implements Contract {
    public interface View extends BaseView {
        /**
         * 显示关注的主播视频
         *
         * @param videos 数据列表
         * @param count  数据量
         */
        void showFollowVideos(List<WrapperModel> videos, int count);
    }

    public static abstract class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        /**
         * 加载关注的主播视频
         *
         * @param params 参数
         */
        public abstract void loadFollowVideos(Object... params);
    }
}
