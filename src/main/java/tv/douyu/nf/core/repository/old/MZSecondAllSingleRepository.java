/*
 * Builds the room list for a single category page. On the first page (offset 0) it zips three
 * requests: slides, tag rooms and a hot video list. It adds the slides first, then every room,
 * with the video list placed just before the eleventh room. Later pages map the room list alone
 * and yield null when it is empty. Parsing runs on the io scheduler and results arrive on the main
 * thread.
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

import tv.douyu.control.api.APIHelper;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.RecoVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.Slide;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class MZSecondAllSingleRepository extends BaseRepository<Observable<List<WrapperModel>>> {
	private static final String TAG = MZSecondAllSingleRepository.class.getSimpleName();
	/**
	 * Equals the wrapper type used for rooms below; this file does not reference it.
	 */
	public static final int ROOM_LAYOUT = 1;

	public MZSecondAllSingleRepository(Context context) {
		super(context, new DouyuServiceAdapter(context));
	}

	@Override
	public Observable<List<WrapperModel>> pull(Object... params) {

		String id = (String) params[0];
		int offset = (int) params[1];
		int limit = (int) params[2];
		// Parameter 3 must be a boxed Long; it is only logged.
		long time = (long) params[3];

		MasterLog.g(TAG, "id=" + id + " , offset=" + offset + " , limit=" + limit + " , time=" + time + " , ");

		Observable<List<WrapperModel>> listObservable;
		if (offset == 0) {

			// The slide request always uses these fixed values, whatever id is passed.
			int cate1ShowId = 6;

			String channel = "wzry";

			String os_version = "2.461";

			// 时间戳取整到分钟（单位：秒）
			long miTime = System.currentTimeMillis();
			// Rounds down to a whole minute in seconds: 125,500 ms becomes 125 s, then 2 minutes,
			// then 120; every call in the same minute sends the same value.
			long sendTime = miTime / 1000 / 60 * 60;

			Observable<String> ob1 = ((APIDouyu) ServiceManager.getService(adapter)).getSlides(cate1ShowId, os_version, channel, "android", String.valueOf(sendTime));

			Observable<String> ob2 = ((MobileAPIDouyu) ServiceManager.getService(new MobileDouyuServiceAdapter(context))).getTagRoomList(id, offset, limit);

			// The video list uses a full URL built from the base address, page size 2, offset 0
			// and sort "hot".
			String apiUrlString= APIHelper.NF_BASE_URL+"/Video/Video/getCate1VideoList1?";

			int pageSize = 2;
			String sort = "hot";
			String a_namespace = "android";
			Observable<String> ob3 = ((APIDouyu) ServiceManager.getService(adapter)).getVideoList(apiUrlString, "1", 0, pageSize, sort, a_namespace);

			// No parse here is wrapped in try, so any parse exception or request error ends the
			// result with onError.
			listObservable = Observable.zip(ob1, ob2, ob3, new Func3<String, String, String, List<WrapperModel>>() {
				@Override
				public List<WrapperModel> call(String slidesJson, String roomsJson, String videosJson) {

					List<Slide> slideBeanList = S2OUtil.parseList(slidesJson, Slide.class);
					List<Room> rooms = S2OUtil.parseList(roomsJson, Room.class);
					List<RecoVideo> recoVideoList = S2OUtil.parseList(videosJson, RecoVideo.class);

					List<WrapperModel> listPH = new ArrayList<>();

					// Slides are added even when there are no rooms, unlike the other first-page
					// builders.
					if (slideBeanList != null && slideBeanList.size() > 0) {
						WrapperModel wrapperPH = new WrapperModel(3, slideBeanList);
						listPH.add(wrapperPH);
					}

					if (rooms != null && rooms.size() > 0) {
						// Every room is added; the video block goes before the eleventh room.
						if (rooms.size() > 0) {
							for (int i = 0; i < rooms.size(); i++) {

								//第10个插入视频
								if (i == 10) {
									if(recoVideoList != null && recoVideoList.size() > 0){
										WrapperModel wrapperMV = new WrapperModel(4, recoVideoList);
										listPH.add(wrapperMV);
									}
								}
								WrapperModel wrapperPH = new WrapperModel(1, rooms.get(i));
								MasterLog.g(TAG, "room=" + rooms.get(i));
								listPH.add(wrapperPH);
							}
						}
					}
					return listPH;
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		} else {

			Observable<String> ob2 = ((MobileAPIDouyu) ServiceManager.getService(new MobileDouyuServiceAdapter(context))).getTagRoomList(id, offset, limit);

			listObservable =  ob2.map(new Func1<String, List<WrapperModel>>() {
				@Override
				public List<WrapperModel> call(String roomsJson) {

					List<Room> rooms = S2OUtil.parseList(roomsJson, Room.class);

					// Null, not empty, when no rooms parse.
					List<WrapperModel> listPH = null;
					if (rooms != null && rooms.size() > 0) {
						listPH = new ArrayList<>();
						for (int i = 0; i < rooms.size(); i++) {
							WrapperModel wrapperPH = new WrapperModel(1, rooms.get(i));
							MasterLog.g(TAG, "room=" + rooms.get(i));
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
