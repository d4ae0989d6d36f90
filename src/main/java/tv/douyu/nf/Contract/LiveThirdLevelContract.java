/*
 * Contract for the third-level room list: subclasses implement loadThirdLevelRooms from an offset,
 * a limit, a URL and flags, and the view receives the room list together with the offset.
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
 * 直播流程::2.点击顶部分区标签>>(1)标题(2)推荐(找回曾经xx)
 */
public class LiveThirdLevelContract implements Contract {

    public interface View extends BaseView {
        void showThirdLevelRooms(List<WrapperModel> list, int offset);
    }

    public static abstract class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        public abstract void loadThirdLevelRooms(int offset, int limit, String url, int isRecommend, int isBanner, String otherKey);
    }

}
