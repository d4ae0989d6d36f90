/*
 * Loads one page of rooms for the Game given at construction and wraps each as type 1. The request
 * uses the game's tag id plus the offset and limit, both sent as strings. pull returns null
 * instead of an Observable when the game is null, so callers must check. Mapping runs on the io
 * scheduler and results arrive on the main thread.
 */
package tv.douyu.nf.core.repository.old;

import android.content.Context;

import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class MZSecondLevelLiveRepository  extends BaseRepository<Observable<List<WrapperModel>>> {
	private static final String TAG = MZSecondLevelLiveRepository.class.getSimpleName();
	private Game game;

	public MZSecondLevelLiveRepository(Context context, Game game) {
		super(context, new DouyuServiceAdapter(context));
		this.game = game;
	}

	@Override
	public Observable<List<WrapperModel>> pull(Object... params) {

		if(game == null){
			MasterLog.f(TAG, "game is null and return");
			return null;
		}

		// params[0] is only logged; the request's id comes from the stored game. Offset and limit
		// at positions 1 and 2 must be boxed Integers.
		String id = (String) params[0];
		int offset = (int)params[1];
		int limit = (int)params[2];

		MasterLog.g(TAG, "id=" + id + " , offset=" + offset + " , limit=" + limit);

		Observable<List<WrapperModel>> listObservable= ((MobileAPIDouyu) ServiceManager.getService(new MobileDouyuServiceAdapter(context))).getGameRoomList(game.getTag_id(), String.valueOf(offset), String.valueOf(limit))
				.map(roomsJson -> {
					List<Room> rooms = S2OUtil.parseList(roomsJson, Room.class);

					// Stays null when no rooms parse, so subscribers may receive null.
					List<WrapperModel> listPH = null;
					if(rooms != null && rooms.size() > 0){
						listPH = new ArrayList<>();
						for (int i = 0; i < rooms.size(); i++) {
							WrapperModel wrapperPH = new WrapperModel(1, rooms.get(i));
							MasterLog.g(TAG, "room=" + rooms.get(i));
							listPH.add(wrapperPH);
						}
					}
					return listPH;
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

		return listObservable;
	}
}
