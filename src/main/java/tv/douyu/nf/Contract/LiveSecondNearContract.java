/*
 * Contract for the nearby-rooms page: subclasses implement loadNearRooms from position bounds,
 * flags and an amount string, and the view receives typed WrapperModel lists or a bare status
 * through showStatus.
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
 * 直播流程::3.分区首页>>综合>>发现 >故乡守望者
 */
public class LiveSecondNearContract implements Contract {

    public interface View extends BaseView {
        void showNearRooms(int type, List<WrapperModel> list);
        void showStatus(int type);
    }

    public static abstract class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        public abstract void loadNearRooms(int decide, String maxLng, String minLat, String maxLat, int isGuard, int isS2, String amount);
    }

}
