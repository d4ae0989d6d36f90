/*
 * Declares the requests the client makes: reading user, room, category and config state, changing
 * room title, flags and categories, uploading files, video, app and location info, and reporting
 * events. Results come back through callbacks. HttpCallback is used where data is one object,
 * HttpCallbackArray where it is a list, and a plain StringCallback where the body is wanted as is.
 * A few methods take no callback, and two return strings directly. DYApiManager holds one
 * implementation of this interface and forwards to it.
 */
package com.dy.live.api;

import android.content.pm.ApplicationInfo;

import com.dy.live.bean.HandTourCateFirstBean;
import com.dy.live.bean.HandTourSecondBean;
import com.dy.live.bean.HandTourThirdBean;
import com.dy.live.bean.ReplaySwitchBean;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.bean.VerticalYZCateFirstBean;
import com.dy.video.bean.UpLoadVideoInfoBean;
import com.dy.video.bean.data.VideoFirstCateBean;
import com.example.locationlibrary.LocationInfoBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

public interface DYApi {

	/**
	 * 获取用户设置
	 *
	 * @param callBack
	 */

	void getUserSettings(HttpCallback callBack);

	/***
	 * 获取原生的数据结构 用于解析未知的bean
	 *
	 * @param callBack
	 */
	void requestRaw(StringCallback callBack);

	/**
	 * 获取直播间状态
	 *
	 * @param callBack
	 */
	void getOnlineStatus(HttpCallback callBack);

	void getAvatarStatus(HttpCallback callBack);

	void uploadFiles(File pic, File fac, HttpCallback callBack);

	/**
	 * 上传信息
	 *
	 * @param event
	 */
	void reportEvent(String event);

	void getAnchorInfo(HttpCallback callBack);

	/**
	 * 获取房间名称状态
	 */
	void getRoomNameStatus(HttpCallback<RoomNameStatusBean> httpCallback);

	/**
	 * 获得用户重播开关状态
	 * @param callBack
	 */
	void getReplaySwitch(HttpCallback<ReplaySwitchBean> callBack);

	void setRoomFlag(String replayStatus, boolean remember, HttpCallback callBack);

	void getAttachRoomInfo(HttpCallback callBack);

	/**
	 * 设置房间展示状态
	 *
	 * @param flag
	 * @param callBack
	 */
	void setRoomPublic(String flag, boolean remember, HttpCallback callBack);

	void getLiveStatus(HttpCallback callBack);

	void getRoomNameCheck(HttpCallback callBack);

	void getRefreshSwitch(HttpCallback callBack);
	/**
	 * 获取 房间里的状态
	 *
	 * @param callBack
	 */

	void getRoomStatus(HttpCallback callBack);

	/**
	 * 获取一级分类
	 *
	 * @param callBack
	 */
	void getCateList(HttpCallbackArray callBack);

	/**
	 * With a raw callback such as this one, the element class cannot be read by reflection if the
	 * caller passes a raw anonymous subclass, so onSuccess gets null and the caller must parse the
	 * response text itself.
	 */
	void getHandTourList(HttpCallbackArray callBack);


	/**
	 * 更改房间分类
	 *
	 * @param callBack
	 */
	void updateRoomCate(String lastCateId,String aimCateId,String aimRoomId, HttpCallback callBack);
	/**
	 * 修改房间名称
	 *
	 * @param roomName
	 * @param callBack
	 */
	void updateRoomTitle(String roomId,String roomName,  HttpCallback callBack);
	/**
	 * 分页获取二级分类
	 */
	void getPagedList(String type,String cate_Id, HttpCallbackArray callBack, boolean isSecondCate);
	/**
	 * 获取二级表的请求
	 *
	 */
	void getSubCateList(String cate_Id, HttpCallbackArray callBack);

	void getRoomInfo(String roomId, HttpCallback callBack);

	void getRoomTags(String roomId, HttpCallback callBack);

	void submitCateInfo(String type,String cateId,String roomId, HttpCallback callBack);

	/**
	 * 告诉php,主播断开
	 */
	void notifyAnchorLeave();

	/**
	 * 告诉后台主播断流回来
	 */
	void notifyAnchorComeBack();

	/**
	 * Like notifyAnchorLeave and notifyAnchorComeBack, this takes no callback, so the caller
	 * learns neither success nor failure.
	 */
	void refreshRoom();

	void requestData(HttpCallback callBack);

	/**
	 * Returns its value directly rather than through a callback, as does getDeviceId.
	 */
	String getUserToken();

	String getDeviceId();

	/**
	 * Takes a plain StringCallback, so the reply skips HttpCallback's error-code switch and token
	 * refresh unless the caller passes one of those subclasses.
	 */
	void uploadAppInfo(ApplicationInfo applicationInfo, StringCallback callBack);

	void reportLocation(LocationInfoBean locationInfoBean, HttpCallback callBack);
	/**
	 * 获取应用基础配置
	 *
	 * @param callBack
	 */
	void getAppConfig(HttpCallback callBack);

	void getVerticalList(HttpCallbackArray callBack);

	void getVideoCateList(HttpCallbackArray<VideoFirstCateBean> callBack);


	/**
	 * 获取分类 一级列表
	 *
	 * @param callBack
	 */
	void getVideoFirstCateList(HttpCallbackArray<VideoFirstCateBean> callBack);

	void getVideoIndent(String classid, long videoDuration,HttpCallback httpCallback);

	void uploadVideoInfo(UpLoadVideoInfoBean upLoadVideoInfoBean, HttpCallback callBack);

	/**
	 * Top level of the hand-tour category lists; getHandTourSeconds and getHandTourThirds each
	 * take an id to fetch the lower levels.
	 */
	void getHandTourCateFirst(HttpCallbackArray<HandTourCateFirstBean> datasCallback);

	void bindRoomPair(String lastCateId,String aimCateId, HttpCallback callBack);
	/**
	 * Same as bindRoomPair plus a third id, aimPairId; DYApiManager.modifyHandTourCategory uses
	 * the two-id form.
	 */
	void bindRoomTriple(String lastCateId,String aimCateId,String aimPairId, HttpCallback callBack);

	/**
	 * 获取 手游分类的二级列表
	 *
	 * @param datasCallback
	 */
	void getHandTourSeconds(String appId,HttpCallbackArray<HandTourSecondBean> datasCallback);



	/**
	 * 获取 手游分类的三级列表
	 *
	 * @param datasCallback
	 */
	void getHandTourThirds(String vId,HttpCallbackArray<HandTourThirdBean> datasCallback);

/**
	 * 获取娱乐分类的一级列表
	 *
	 * @param datasCallback
	 */
	void getVerticalCateFirst(HttpCallbackArray<VerticalYZCateFirstBean> datasCallback);



	void submitRoomSetting(String classId,String isPublic,String pairId,String aimPairId,HttpCallback httpCallback);
	void getRoomByPair(String tripleId,String vid,HttpCallback httpCallback);
	void submitRoomDetail(String lastId, String aimId, String lastPairId, String pairId, String type, HttpCallback httpCallback);
	void shiftRoomCate(String lastCateId,String aimCateId,String aimPairId, HttpCallback callBack);
	/**
	 * Carries the three ids of updateRoomCate plus the last and target pair ids in a single call.
	 */
	void updateRoomFull(String lastCateId,String aimCateId,String aimRoomId, String lastPairId, String aimPairId, HttpCallback callBack);
}
