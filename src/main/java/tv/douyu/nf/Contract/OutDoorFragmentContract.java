/*
 * Contract for the outdoor tab: subclasses implement loadOutDoorRooms with screen-specific
 * varargs, and the view receives a list of Room along with its page number.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.bean.Room;

/**
 * Desc:
 * 直播流程::4.分区首页>>游戏,手游,综合板块 -> 室外
 */

public class OutDoorFragmentContract implements Contract {


    public interface View extends BaseView {

        void showOutDoorRooms(List<Room> list, int page);

    }

    public static abstract class Presenter extends BasePresenter<View, Observable<List<Room>>> {

        public abstract void loadOutDoorRooms(Object... args);


    }

}
