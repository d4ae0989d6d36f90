/*
 * Contract for recommended rooms: subclasses implement loadRecommendRooms from a type, page and
 * page size, and the view receives an int type together with the WrapperModel list.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.WrapperModel;

/**
 * Desc :
 * 直播流程::3.分区首页>>游戏(手游)>>推荐
 */
public class LiveRecommendRoomContract implements Contract {

    public interface View extends BaseView {
        void showRecommendRooms(int type, List<WrapperModel> list);
    }

    public abstract static class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        public abstract void loadRecommendRooms(int type, int page, int size);
    }

}
