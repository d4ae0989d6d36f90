/*
 * Builds the item list for a hot-room page as an RxJava Observable of WrapperModel entries. On the
 * first page (offset 0) it zips three string sources: a slider, the hot room list and a video
 * source. It then lays out an optional slider header, one entry per room, and a video block placed
 * among the rooms. Later pages map the room list alone. The offsetNext field keeps the next offset
 * from the video response on this instance. Parsing runs on the io scheduler and results arrive on
 * the Android main thread.
 */
package tv.douyu.nf.core.repository.old;

import android.content.Context;

import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.RecoVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;
import tv.douyu.nf.utils.DataConvert;

public class MZFirstHotMoreRepository extends BaseRepository<Observable<List<WrapperModel>>> {
	private static final String TAG = MZSecondAllRepository.class.getSimpleName();

	/**
	 * Starts at "0" and is overwritten only when a video block is actually inserted and its
	 * response has a header.
	 */
	private String offsetNext = "0";

	public MZFirstHotMoreRepository(Context context) {
		super(context, new DouyuServiceAdapter(context));
	}

	@Override
	public Observable<List<WrapperModel>> pull(Object... params) {
		// Parameters are positional and cast without checks: 0 is the String id, 1 the int offset,
		// 2 the int limit, 3 a long. A wrong boxed type throws ClassCastException, and a null at 1
		// to 3 throws NullPointerException on unboxing.
		String id = (String)params[0];
		int offset = (int)params[1];
		int limit = (int)params[2];
		long time = (long)params[3];

		Observable<List<WrapperModel>> listObservable;
		// Only the first page gets the slider and video blocks; any other offset yields rooms
		// only.
		if(offset == 0){
			Observable<String> ob1 = Observable.just("aa");

			Observable<String> ob2 = ((MobileAPIDouyu) ServiceManager.getService(new MobileDouyuServiceAdapter(context))).getHotRoomList(id,offset,limit);

			Observable<String> ob3 = Observable.just("aa");

			// zip waits for one value from each source and calls the function once, with the
			// arguments in source order; an error in any source ends the result with that error.
			listObservable = Observable.zip(ob1, ob2, ob3, new Func3<String, String, String, List<WrapperModel>>() {
				@Override
				public List<WrapperModel> call(String sliderJson, String roomsJson, String videoJson) {

					RecoSlider recoSlider = null;
					RecoVideo recoVideo = null;

					// Both parses share one try, so an exception from the slider parse also leaves
					// recoVideo null.
					try {
						recoSlider = S2OUtil.parseData(sliderJson, RecoSlider.class);
						recoVideo = S2OUtil.parseData(videoJson, RecoVideo.class);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// This parse is outside any try, so an exception here reaches the subscriber's
					// onError.
					List<Room> rooms = S2OUtil.parseList(roomsJson, Room.class);

					List<WrapperModel> listPH = new ArrayList<>();
					// With no rooms the result is an empty list, even when the slider or video
					// parsed, because both blocks are placed relative to the rooms.
					if (rooms != null && rooms.size() > 0) {

						if (recoSlider != null && recoSlider.getSlide_list() != null && recoSlider.getSlide_list().size() > 0) {
							WrapperModel wrapperPH = new WrapperModel(3, recoSlider);
							listPH.add(wrapperPH);
						}

						for (int i = 0; i < rooms.size(); i++) {
							WrapperModel wrapperPH = new WrapperModel(1, rooms.get(i));
							MasterLog.g(TAG, "room=" + rooms.get(i));
							listPH.add(wrapperPH);
						}

						if (recoVideo != null) {
							//视频插入第10个房间处
							int insertPos = DataConvert.indexOfNthOfType(listPH, 10, 1);
							// Only a positive position inserts the video; otherwise neither the
							// block nor offsetNext changes.
							if (insertPos > 0) {
								if(recoVideo.getRetHeader() != null){
									offsetNext = String.valueOf(recoVideo.getRetHeader().getOffset_next());
									MasterLog.g(TAG, "offsetNext=" + offsetNext);
								}

								WrapperModel wrapperMV = new WrapperModel(4, recoVideo);
								// Inserting at an index shifts the entry already there, and all
								// later entries, one place to the right.
								listPH.add(insertPos, wrapperMV);
							}
						}
					}
					return listPH;
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		} else {

			Observable<String> ob2 = ((MobileAPIDouyu) ServiceManager.getService(new MobileDouyuServiceAdapter(context))).getHotRoomList(id,offset,limit);

			// Later pages wrap each room as type 1; an empty or unparsed room list gives an empty
			// list, not null.
			listObservable =  ob2.map(new Func1<String, List<WrapperModel>>() {
				@Override
				public List<WrapperModel> call(String roomsJson) {

					List<Room> rooms = S2OUtil.parseList(roomsJson, Room.class);

					List<WrapperModel> listPH = new ArrayList<>();
					if (rooms != null && !rooms.isEmpty()) {
						for (int i = 0; i < rooms.size(); i++) {
							WrapperModel wrapperPH = new WrapperModel(1, rooms.get(i));
							listPH.add(wrapperPH);
						}
					}
					return listPH;
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		}

		return listObservable;
	}
}
