/*
 * Loads the sub-category titles for the Game given at construction and returns them as new Game
 * objects that carry only a tag id and name. pull ignores its parameters. It returns null instead
 * of an Observable when the game or its tag id is null, so callers must check before subscribing.
 * The request goes through the adapter held by the base class, mapping runs on the io scheduler,
 * and results arrive on the main thread.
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

import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.SecondTitleBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class MZFirstLevelLiveRepository extends BaseRepository<Observable<List<Game>>> {
	private static final String TAG = MZFirstLevelLiveRepository.class.getSimpleName();
	/**
	 * Fixed at construction; every pull reads its tag id.
	 */
	private Game game;
	public static final int TYPE_TITLES = 0;

	public MZFirstLevelLiveRepository(Context context, Game game) {
		super(context, new DouyuServiceAdapter(context));
		this.game = game;
	}

	@Override
	public Observable<List<Game>> pull(Object... params) {

		if(game == null){
			MasterLog.f(TAG, TAG + "game is null and return");
			return null;
		}

		String tagId =  game.getTag_id();

		if(tagId == null){
			return null;
		}

		Observable<List<Game>> listObservable = ((APIDouyu) ServiceManager.getService(adapter))
				.getSecondTitles(tagId,"android")
				.map(titlesJson -> {

					List<SecondTitleBean> secondTitleBeanList = S2OUtil.parseList(titlesJson, SecondTitleBean.class);
					// Stays null when parsing yields nothing, so subscribers then receive null
					// rather than an empty list.
					List<Game> listPH = null;
					if(secondTitleBeanList != null && secondTitleBeanList.size() > 0){
						listPH = new ArrayList<>();
						for (int i = 0; i < secondTitleBeanList.size(); i++) {
							Game gamePH = new Game();
							// Each title's id becomes tag_id and its name becomes tag_name; no
							// other Game field is filled.
							gamePH.setTag_id(secondTitleBeanList.get(i).getId());
							gamePH.setTag_name(secondTitleBeanList.get(i).getName());
							MasterLog.g(TAG, "tagId="+gamePH.getTag_id()+" , tagName="+gamePH.getTag_name());
							listPH.add(gamePH);
						}
					}
					return listPH;
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

		return listObservable;
	}
}
