/*
 * Builds the room list for a tag page. The first page (offset 0) zips four requests (promotions,
 * slider, recommended videos and tag rooms). It lays out one header, then the rooms, then a video
 * block placed among the rooms. The header is the first promotion, or the slider when there is no
 * promotion. Later pages map the room list alone and yield null when it is empty. The offsetNext
 * field carries the video response's next offset into the video request of the next first-page
 * pull on the same instance.
 */
package tv.douyu.nf.core.repository.old;

import android.content.Context;

import com.dy.live.bean.LiveGamePromotionBean;
import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

import tv.douyu.control.manager.UserInfoManger;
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

public class MZSecondAllRepository extends BaseRepository<Observable<List<WrapperModel>>> {
	private static final String TAG = MZSecondAllRepository.class.getSimpleName();

	/**
	 * Sent as the video offset on each first-page request; it stays "0" until an inserted video
	 * response with a header replaces it.
	 */
	private String offsetNext = "0";

	public MZSecondAllRepository(Context context) {
		super(context, new DouyuServiceAdapter(context));
	}

	@Override
	public Observable<List<WrapperModel>> pull(Object... params) {
		// Positional parameters: 0 String tag id, 1 int offset, 2 int limit, 3 long; wrong types
		// or a short array throw when pull runs.
		String tagId = (String) params[0];
		int offset = (int) params[1];
		int limit = (int) params[2];
		long lastSortValue = (long) params[3];

		MasterLog.g(TAG, "tagId=" + tagId + " , offset=" + offset + " , limit=" + limit + " , ");

		Observable<List<WrapperModel>> listObservable;
		if (offset == 0) {
			Observable<String> ob1 = ((MobileAPIDouyu) ServiceManager.getService(new MobileDouyuServiceAdapter(context))).getGamePromotions(tagId, String.valueOf(0), String.valueOf(1));

			Observable<String> ob2 = ((MobileAPIDouyu) ServiceManager.getService(new MobileDouyuServiceAdapter(context))).getRecoSlider(tagId);

			Observable<String> ob3 = ((MobileAPIDouyu) ServiceManager.getService(new MobileDouyuServiceAdapter(context))).getTagRoomList(tagId, offset, limit);

			// The token is read when pull builds the request, so a later login change does not
			// affect an Observable that is already built.
			String token = UserInfoManger.getInstance().getToken();

			Observable<String> ob4;

			MasterLog.g(TAG, "use offsetNext=" + offsetNext);
			// offsetNext is read here, when pull is called, while the zip function updates it
			// later on an io thread; a new offset therefore takes effect only on a later pull.
			ob4 = ((MobileAPIDouyu) ServiceManager.getService(new MobileDouyuServiceAdapter(context))).getRecoVideo(tagId, offsetNext, "2",token);

			// Argument order is ob1, ob2, ob4, ob3, so videoJson is the video response and roomsJson is
			// the room list.
			listObservable = Observable.zip(ob1, ob2, ob4, ob3, new Func4<String, String, String, String, List<WrapperModel>>() {
				@Override
				public List<WrapperModel> call(String promotionJson, String sliderJson, String videoJson, String roomsJson) {
					// Each optional source is parsed in its own try, so one failed response does
					// not drop the others; the room parse below is unguarded.
					List<LiveGamePromotionBean> liveGamePromotionBeanList = null;
					try {
						liveGamePromotionBeanList = S2OUtil.parseList(promotionJson, LiveGamePromotionBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}

					RecoSlider recoSlider = null;
					try {
						recoSlider = S2OUtil.parseData(sliderJson, RecoSlider.class);
					} catch (Exception e) {
						e.printStackTrace();
					}

					RecoVideo recoVideo = null;
					try {
						recoVideo = S2OUtil.parseData(videoJson, RecoVideo.class);
					} catch (Exception e) {
						e.printStackTrace();
					}

					List<Room> rooms = S2OUtil.parseList(roomsJson, Room.class);

					List<WrapperModel> listPH = new ArrayList<>();
					// No rooms gives an empty list, and neither the header nor the video is added.
					if (rooms != null && rooms.size() > 0) {

						//有活动直接显示活动
						if (liveGamePromotionBeanList != null && liveGamePromotionBeanList.size() > 0) {
							// Only the first promotion is shown. When any promotion exists, the
							// slider is skipped even if it has slides.
							WrapperModel wrapperPH = new WrapperModel(7, liveGamePromotionBeanList.get(0));
							listPH.add(wrapperPH);

							//无活动判断是否有幻灯
						} else {

							if (recoSlider != null && recoSlider.getSlide_list() != null && recoSlider.getSlide_list().size() > 0) {
								WrapperModel wrapperPH = new WrapperModel(3, recoSlider);
								listPH.add(wrapperPH);
							}
						}

						for (int i = 0; i < rooms.size(); i++) {
							WrapperModel wrapperPH = new WrapperModel(1, rooms.get(i));
							MasterLog.g(TAG, "room=" + rooms.get(i));
							listPH.add(wrapperPH);
						}


						if (recoVideo != null) {
							// The video block also needs reqdata with at least two entries, a
							// check the hot-more repository does not make.
							if (recoVideo.getReqdata() != null && recoVideo.getReqdata().size() >= 2) {

								//视频插入第10个房间处
								int insertPos = DataConvert.indexOfNthOfType(listPH, 10, 1);
								if (insertPos > 0) {
									if (recoVideo.getRetHeader() != null) {
										offsetNext = String.valueOf(recoVideo.getRetHeader().getOffset_next());
										MasterLog.g(TAG, "offsetNext=" + offsetNext);
									}
									WrapperModel wrapperMV = new WrapperModel(4, (Object)recoVideo);
									listPH.add(insertPos, wrapperMV);
								}
							}
						}
					}
					return listPH;
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		} else {

			Observable<String> ob2 = ((MobileAPIDouyu) ServiceManager.getService(new MobileDouyuServiceAdapter(context))).getTagRoomList(tagId, offset, limit);

			listObservable = ob2.map(new Func1<String, List<WrapperModel>>() {
				@Override
				public List<WrapperModel> call(String roomsJson) {

					List<Room> rooms = S2OUtil.parseList(roomsJson, Room.class);

					// Later pages yield null, not an empty list, when no rooms parse, unlike the
					// first page.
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
