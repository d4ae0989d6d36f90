/*
 * Defines the contract for a location-based room list: getNearRoomList takes longitude and
 * latitude as strings alongside the paging arguments. The View then either receives rows through
 * onReceiveNearRoomList or gets an integer code through showFailCode.
 */
package tv.douyu.nf.Contract.old;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.WrapperModel;

public class OldMZSecondNearContract implements Contract {
    public OldMZSecondNearContract() {
    }

    public static abstract class Presenter extends BasePresenter<OldMZSecondNearContract.View, Observable<List<WrapperModel>>> {
        public Presenter() {
        }

        public abstract void getNearRoomList(int offset, String offsetycode, String longitude, String latitude, int requestType, int isJustInsertCache);
    }

    public interface View extends BaseView {
        void onReceiveNearRoomList(int oldCount, List<WrapperModel> roomList);

        void showFailCode(int code);
    }
}
