/*
 * Fetches the startup config and spreads it: switch values go into AppConfig, while the noble box,
 * broadcast sort and top level sections are parsed into JSON objects that the getters below read
 * by key. The online broadcast settings are filled from the first response that carries a
 * broadcast config and kept afterwards. Getters return null or 0 until a response arrives, because
 * the objects stay null and the resulting exceptions are caught. Log upload is scheduled after
 * every response, success or failure.
 */
package tv.douyu.control.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.HornConfigBean;
import tv.douyu.model.bean.NewStartConfigInfoBean;
import tv.douyu.model.bean.NobleBoxSettingBean;
import tv.douyu.model.bean.OnlineSystemBroadcastBean;
import tv.douyu.model.bean.SwitchBean;
import tv.douyu.model.bean.SystemBroadcastSettingBean;
import tv.douyu.model.bean.SystemSettingBean;
import tv.douyu.model.bean.SystemSettingFrequencyBean;
import tv.douyu.model.bean.TopLevelEffectBean;

public class NewStartConfigInfoManager {

	private static NewStartConfigInfoManager instance;
	/**
	 * Null until the first successful response; a parse failure replaces it with an empty object
	 * rather than null.
	 */
	private JSONObject nobleBoxConfig = null;
	private JSONObject sortConfig = null;
	private JSONObject topLevelConfig = null;
	private SystemBroadcastSettingBean broadcastSetting;
	private OnlineSystemBroadcastBean onlineBroadcast;// 线上系统广播
	/**
	 * Set on the first fill so later responses leave the online broadcast settings unchanged.
	 */
	private boolean onlineBroadcastFilled;

	public static NewStartConfigInfoManager getInstance() {
		if (instance == null) {
			instance = new NewStartConfigInfoManager();
		}

		return instance;
	}

	/**
	 * 请求服务器
	 */
	public void requestConfig() {
		APIHelper.getInstance().requestNewStartConfig(new JsonCallback<NewStartConfigInfoBean>() {

			@Override
			public void onSuccess2(NewStartConfigInfoBean data) {
				super.onSuccess2(data);
				if (data != null) {

					SwitchBean switchBean = data.getSwitchBean();
					if (switchBean != null) {

					if(switchBean != null && switchBean.getMgliveCate() != null){
						AppConfig.getInstance().setMgliveCate(switchBean.getMgliveCate());
					}
						AppConfig.getInstance().setLight520Switch(switchBean.getExpressActSwitch());
						AppConfig.getInstance().setVivoAd(switchBean.getVivoADSwitch());

						AppConfig.getInstance().setLbsRefresh(switchBean.getLbsRefresh());
						AppConfig.getInstance().setLiveHomeSwitch(switchBean.getLiveHomeSwitch());
						AppConfig.getInstance().setGameCenterDot(switchBean.getNewGame());
						AppConfig.getInstance().setRankSwitch(switchBean.getRank());
						AppConfig.getInstance().setFansCountLimit(switchBean.getFansMaxCnt());
						AppConfig.getInstance().setAudioSwitch(switchBean.getAudioSwitch());
						AppConfig.getInstance().setAudioExitTime(switchBean.getAudioExitTime());
						AppConfig.getInstance().saveYumall(switchBean.getYumall());
						AppConfig.getInstance().setOwnerLivesetSwitch(switchBean.getOwnerLiveSetSwitch());

						// The whitelist of room ids is stored as a JSON array string, or as an
						// empty string when absent.
						AppConfig.getInstance().setMomentPrevWhite(switchBean.getMomentPreWhiteBean() == null ? ""
								: JSONArray.toJSONString(switchBean.getMomentPreWhiteBean().getRids()));
						AppConfig.getInstance().setMomentPrevTopicName(
								switchBean.getMomentPreviewTopic() == null ? "" : switchBean.getMomentPreviewTopic().getName());
						AppConfig.getInstance().setMomentPrevTopicId(
								switchBean.getMomentPreviewTopic() == null ? "" : switchBean.getMomentPreviewTopic().getId());
						AppConfig.getInstance().setMomentPrevSwitch(switchBean.getMomentPreviewSwitch());
						AppConfig.getInstance().setAthenaFreq(switchBean.getSendMessageAlthenaFreq());
						// Only the exact string "1" turns error logging on.
						AppConfig.getInstance().setErrorLogSwitch("1".equals(switchBean.getErrorLogSwitch()));
					}
					HornConfigBean hornConfigBean = data.getHornConfigBean();
					AppConfig.getInstance().saveHornConfig(hornConfigBean);
					try {
						nobleBoxConfig = JSON.parseObject(data.getNobleBoxConfig());
					} catch (Exception e) {
						nobleBoxConfig = new JSONObject();
					}
					
					SystemSettingBean broadcastConfig = data.getBroadcastConfig();
					if(broadcastConfig != null && !onlineBroadcastFilled){
						onlineBroadcast = getOnlineBroadcast();
						onlineBroadcastFilled = true;
						// A response with no broadcast config leaves the settings unfilled.
						onlineBroadcast.setBroadcastImgPrefix(broadcastConfig.getBroadcastImgPrefix());
						onlineBroadcast.setDelayShowSecond(broadcastConfig.getDelay());
						SystemSettingFrequencyBean sf = broadcastConfig.getFrequency();
						if(sf != null){
							onlineBroadcast.setTotalShowTime(NumberUtils.toInt(sf.getTime()));
							onlineBroadcast.setTotalShowCount(NumberUtils.toInt(sf.getCount()));
						}
					}

					try {
						// With no broadcast config the call throws, and the catch leaves an empty
						// object so getSortValue returns 0.
						sortConfig = JSON.parseObject(broadcastConfig.getSort());
					} catch (Exception e) {
						sortConfig = new JSONObject();
					}
					
					try {
						topLevelConfig = JSON.parseObject(data.getTopLevelConfig());
					} catch (Exception e) {
						topLevelConfig = new JSONObject();
					}

					// Runs after all sections are applied; the failure path schedules it as well.
					LogUploadManager.getInstance().scheduleUpload();
				}

			}

			@Override
			public void onFailure2(String code, String msg) {
				super.onFailure2(code, msg);
				MasterLog.f("dym", "onFailure --- setDYMessageSwitch");
				// On failure the game center dot is set to "0".
				AppConfig.getInstance().setGameCenterDot("0");
				LogUploadManager.getInstance().scheduleUpload();
			}
		});
	}
	
	/**
	 * Returns null when the config has not arrived, the level is missing, or its value does not
	 * parse.
	 */
	public NobleBoxSettingBean getNobleBoxSetting(String level){
		NobleBoxSettingBean bean = null;
		try{
			bean = JSON.parseObject(nobleBoxConfig.getString(level),NobleBoxSettingBean.class);
		}catch(Exception e){
		}
		
		return bean;
	}
	
	/**
	 * A missing room id gives 0 from getIntValue; before the first response the null object throws
	 * and 0 is returned too.
	 */
	public int getSortValue(String room_id){
		int value = 0;
		try{
			value = sortConfig.getIntValue(room_id);
		}catch(Exception e){
		}
		return value;
	}

	/**
	 * 获取线上广播设置的信息
	 */
	public SystemBroadcastSettingBean getBroadcastSetting() {
		return broadcastSetting;
	}

	/** Same as updateBroadcastSetting. */
	public void saveBroadcastSetting(long timestamp, int count) {
		updateBroadcastSetting(timestamp, count);
	}

	/** Same as getOnlineBroadcast. */
	public OnlineSystemBroadcastBean getOnlineBroadcastConfig() {
		return getOnlineBroadcast();
	}

	/** Priority of a system broadcast type, from the broadcast sort config: same as getSortValue. */
	public int getBroadcastPriority(String type) {
		return getSortValue(type);
	}

	/**
	 * Creates the bean on first use; this is the only place broadcastSetting is set, so
	 * getBroadcastSetting returns null until it is called.
	 */
	public void updateBroadcastSetting(long timestamp, int count) {
		if (broadcastSetting == null) {
			broadcastSetting = new SystemBroadcastSettingBean();
		}
		broadcastSetting.setTime(timestamp);
		broadcastSetting.setCurrentShowCount(count);
	}

	/**
	 * Never returns null; before the config arrives it returns an empty bean, which the first
	 * response then fills.
	 */
	public OnlineSystemBroadcastBean getOnlineBroadcast() {
		if(onlineBroadcast == null){
			onlineBroadcast = new OnlineSystemBroadcastBean();
		}
		return onlineBroadcast;
	}

	/**
	 * Same pattern as getNobleBoxSetting: null for a missing level, a bad value, or before the
	 * config arrives.
	 */
	public TopLevelEffectBean getTopLevelEffect(String level) {
		TopLevelEffectBean bean = null;
		try {
			bean = JSON.parseObject(topLevelConfig.getString(level), TopLevelEffectBean.class);
		} catch (Exception e) {

		}
		return bean;
	}

}
