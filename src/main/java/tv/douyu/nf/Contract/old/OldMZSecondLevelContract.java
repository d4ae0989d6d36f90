/*
 * Has the same shape as the face-score contract: callers request a page with getRoomList, passing
 * offset, offsetycode, requestType and isJustInsertCache, and the presenter answers through
 * onReceiveRoomList with oldCount and the WrapperModel rows.
 */
package tv.douyu.nf.Contract.old;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.WrapperModel;

public class OldMZSecondLevelContract implements Contract {
    public OldMZSecondLevelContract() {
    }

    public static abstract class Presenter extends BasePresenter<OldMZSecondLevelContract.View, Observable<List<WrapperModel>>> {
        public Presenter() {
        }

        public abstract void getRoomList(int offset, String offsetycode, int requestType, int isJustInsertCache);
    }

    public interface View extends BaseView {
        void onReceiveRoomList(int oldCount, List<WrapperModel> roomList);
    }
}
