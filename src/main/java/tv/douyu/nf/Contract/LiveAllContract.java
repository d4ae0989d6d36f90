package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.WrapperModel;

/**
 * Binds the all-live-rooms screen; the total lets the view tell when paging is done.
 */
public class LiveAllContract implements Contract {
    public interface View extends BaseView {
        /**
         * 全部直播房间列表
         *
         * @param liveRooms 全部直播房间列表
         * @param total     全部直播房间列表的数据量
         */
        void showLiveRooms(List<WrapperModel> liveRooms, int total);
    }

    /**
     * Loads rooms by offset and limit; showSpecials is passed as an int flag.
     */
    public abstract static class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        /**
         * 加载全部直播
         *
         * @param offset       分页的偏移量
         * @param limit        一页从服务器请求的数据量
         * @param showSpecials 是否显示特殊数据
         */
        public abstract void loadLiveRooms(int offset, int limit, int showSpecials);
    }
}
