/*
 * Declares the presenter and view pair for a paged room list: the view asks its Presenter for
 * rooms with getRooms, and the presenter answers through onReceiveRoomList with oldCount and the
 * WrapperModel rows.
 */
package tv.douyu.nf.Contract.old;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.WrapperModel;

public class OldMZFaceScoreContract implements Contract {
    public OldMZFaceScoreContract() {
    }

    public static abstract class Presenter extends BasePresenter<OldMZFaceScoreContract.View, Observable<List<WrapperModel>>> {
        public Presenter() {
        }

        public abstract void getRooms(int offset, String offsetycode, int requestType, int isJustInsertCache);
    }

    public interface View extends BaseView {
        void onReceiveRoomList(int oldCount, List<WrapperModel> roomList);
    }
}
