/*
 * Process-wide facade over one DYApi implementation. getInstance lazily builds the single manager
 * under a lock, the constructor creates DYApiImpl once, and nearly every method forwards its
 * arguments and callback to that object unchanged. A few add something: getPagedList and
 * getSecondCateList fix the isSecondCate flag, checkOnlineStatus discards the result, and
 * requestBillboardContent reshapes a room-info reply before handing it on. The lower block of
 * category methods reuses the forwarding methods above under other names. No request state is kept
 * here; callers learn results and errors only through their callbacks.
 */
package com.dy.live.api;

import android.content.pm.ApplicationInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dy.live.bean.FirstCategoryBean;
import com.dy.live.bean.HandTourCateFirstBean;
import com.dy.live.bean.HandTourSecondBean;
import com.dy.live.bean.HandTourThirdBean;
import com.dy.live.bean.ReplaySwitchBean;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.bean.ThirdCategoryBean;
import com.dy.live.bean.VerticalYZCateFirstBean;
import com.dy.video.bean.UpLoadVideoInfoBean;
import com.dy.video.bean.data.VideoFirstCateBean;
import com.dy.video.bean.data.VideoIndentBean;
import com.example.locationlibrary.LocationInfoBean;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

public class DYApiManager {
	private static final String LOG_TAG = "DYApiManager";
	/**
	 * Set once in the constructor and not reassigned in this class; every request goes through it.
	 */
	private DYApi api;

	/**
	 * Set on the first getInstance call; reads and writes happen only inside the static
	 * synchronized getInstance.
	 */
	private static DYApiManager instance;

	private DYApiManager() {
		api = new DYApiImpl();

	}

	/**
	 * Synchronized so that two threads making the first call at once cannot build two managers;
	 * every later call still takes the lock.
	 */
	public static synchronized DYApiManager getInstance() {
		if (instance == null) {
			instance = new DYApiManager();
		}
		return instance;
	}


	public void getAttachRoomInfo(HttpCallback callBack) {
		MasterLog.c("getAttachRoomInfo");
		// The callback passes through untouched; whether onSuccess gets a parsed bean depends on
		// the callback's own type argument, not on this method.
		api.getAttachRoomInfo(callBack);
	}
	
	public void getAvatarStatus(HttpCallback callBack) {
		MasterLog.c("getAvatarStatus");
		api.getAvatarStatus(callBack);
	}

	/**
	 * 告诉php,主播断开
	 */
	public void notifyAnchorLeave() {
		MasterLog.c("tellPhpAnchorLeave");
		api.notifyAnchorLeave();
	}

	/**
	 * 告诉后台主播断流回来
	 */
	public void notifyAnchorComeBack() {
		MasterLog.c("tellPhpAnchorComeBack");
		api.notifyAnchorComeBack();
	}

	public void refreshRoom() {
		MasterLog.c("refreshRoom");
		api.refreshRoom();
	}

	public void setRoomFlag(String sFlag,boolean remember, HttpCallback callBack){
		api.setRoomFlag(sFlag, remember, callBack);
	}
	public void setRoomPublic(String publicFlag, boolean remember,HttpCallback callBack){
		api.setRoomPublic(publicFlag, remember, callBack);
	}

	/**
	 * 检查直播状态
	 * 
	 * @param callBack
	 */
	public void getOnlineStatus(HttpCallback callBack) {

		// Same request as checkOnlineStatus, but here the caller's callback sees the outcome.
		api.getOnlineStatus(callBack);
	}

	public void getUserSettings(HttpCallback callBack) {
		api.getUserSettings(callBack);
	}

	/**
	 * 检查直播状态,不做回调处理
	 */
	public void checkOnlineStatus() {

		// This anonymous HttpCallback is raw, so dataClass stays null and handleResponse calls
		// onSuccess(null, response). Both hooks are empty, so success, server errors and transport
		// errors are all dropped. The token-refresh codes 901, 902, 903 and 110008 still start the
		// refresh inside HttpCallback.handleResponse.
		api.getOnlineStatus(new HttpCallback() {
			@Override
			public void onSuccess(Object msg, String originData) {

			}

			@Override
			public void onFailure(int code, String msg) {

			}
		});
	}

	public void submitCateInfo(String roomId,String type, String classId,HttpCallback callBack){

		api.submitCateInfo(roomId,type, classId,callBack);
	}

	public void shiftRoomCate(String lastCateId,String aimCateId,String aimRoomId, HttpCallback callBack){
		api.shiftRoomCate( lastCateId, aimCateId, aimRoomId,callBack);
	}
	public void updateRoomCate(String lastCateId,String aimCateId,String aimRoomId, HttpCallback callBack){
		api.updateRoomCate( lastCateId, aimCateId, aimRoomId,callBack);

	}

	public void bindRoomTriple(String lastCateId,String aimCateId,String aimPairId, HttpCallback callBack){
		api.bindRoomTriple(lastCateId, aimCateId, aimPairId, callBack);
	}

	public void getRoomByPair(String aimCateId,String pairId,HttpCallback httpCallback){
		api.getRoomByPair(aimCateId, pairId, httpCallback);
	}
	public void submitRoomSetting(String aimCateId,String pairId,String alertSwitch,String code,HttpCallback callBack){
		api.submitRoomSetting(aimCateId, pairId, alertSwitch, code, callBack);
	}

	public void getRoomNameCheck(HttpCallback callBack) {
		api.getRoomNameCheck(callBack);
	}

	public void getLiveStatus(HttpCallback callBack) {
		api.getLiveStatus(callBack);
	}

	/**
	 * 获取房间状态
	 *
	 * @param callBack
	 */
	public void getRoomStatus(HttpCallback callBack) {
		api.getRoomStatus(callBack);
	}

	public void getCateList(HttpCallbackArray callBack) {
		api.getCateList(callBack);
	}

	public void uploadFiles(File pic, File fac, HttpCallback callBack) {

		api.uploadFiles(pic, fac, callBack);
	}

	public void updateRoomTitle(String roomId,String roomName, HttpCallback callBack) {
		api.updateRoomTitle( roomId,roomName, callBack);
	}
	/**
	 * 获取手游分类
	 * 
	 * @param callBack
	 */
	public void getHandTourList(HttpCallbackArray callBack) {
		api.getHandTourList(callBack);
	}
	/**
	 * 分页获取二级分类
	 */
	public void getPagedList(String cate_Id,String version,HttpCallbackArray callBack){
		// Sends isSecondCate as false; getSecondCateList makes the same call with true, so the two
		// differ only in that flag.
		api.getPagedList(cate_Id,version,callBack,false);
	}
	/**
	 * 获取二级表的请求
	 * 
	 * @param cate_Id
	 * @param callBack
	 */
	public void getSubCateList(String cate_Id, HttpCallbackArray callBack) {
		api.getSubCateList(cate_Id, callBack);
	}

	public void getRefreshSwitch(final HttpCallback callBack) {
		api.getRefreshSwitch(callBack);
	}
	public void getRoomInfo(String cate_Id, HttpCallback callBack) {
		api.getRoomInfo(cate_Id, callBack);
	}

	public void getRoomNameStatus(HttpCallback<RoomNameStatusBean> callBack) {
		api.getRoomNameStatus(callBack);
	}

	public void getRoomTags(String roomId, HttpCallback callBack) {
		api.getRoomTags(roomId, callBack);
	}

	public void uploadAppInfo(ApplicationInfo applicationInfo, StringCallback callBack) {
		api.uploadAppInfo(applicationInfo, callBack);
	}

	/**
	 * 上传信息
	 *
	 * @param event
	 */
	public void reportEvent(String event) {
		api.reportEvent(event);
	}

	public void getAnchorInfo(HttpCallback callBack) {
		api.getAnchorInfo(callBack);
	}

	public void reportLocation(LocationInfoBean locationInfoBean, HttpCallback callBack) {
		api.reportLocation(locationInfoBean, callBack);
	}

	public String getUserToken() {
		return api.getUserToken();
	}

	public String getDeviceId() {
		return api.getDeviceId();
	}

	public void getAppConfig(HttpCallback callBack) {
		api.getAppConfig(callBack);
	}



	public void requestRaw(final StringCallback callBack) {
		// Forwards the StringCallback as is; unless it is an HttpCallback subclass, no error-code
		// handling or token refresh happens.
		api.requestRaw(callBack);
	}


	public void getVerticalList( HttpCallbackArray callBack) {
		api.getVerticalList( callBack);
	}

	public void getVideoCateList(HttpCallbackArray<VideoFirstCateBean> callBack) {
		api.getVideoCateList(callBack);
	}
	/**
	 * 获取一级分类
	 *
	 * @param callBack
	 */
	public void getVideoFirstCateList(HttpCallbackArray<VideoFirstCateBean> callBack) {
		api.getVideoFirstCateList(callBack);
	}

	/**
	 * onSuccess gets a VideoIndentBean only when the caller's callback directly extends
	 * HttpCallback<VideoIndentBean>; otherwise the data argument is null.
	 */
	public void getVideoIndent(String videoType,long videoTime,HttpCallback<VideoIndentBean> callBack) {
		api.getVideoIndent(videoType,videoTime,callBack);
	}

	public void uploadVideoInfo(UpLoadVideoInfoBean uploadVideoInfoBean, HttpCallback callBack) {
		api.uploadVideoInfo(uploadVideoInfoBean, callBack);
	}
	/**
	 * 获取用户重播开关状态
	 *
	 */
	public void getReplaySwitch(HttpCallback<ReplaySwitchBean> callBack) {
		api.getReplaySwitch(callBack);
	}

	public void getHandTourCateFirst(HttpCallbackArray<HandTourCateFirstBean> datasCallback) {
		api.getHandTourCateFirst(datasCallback);
	}
	public void bindRoomPair(String lastCateId,String aimCateId, HttpCallback callBack){
		api.bindRoomPair(lastCateId, aimCateId, callBack);
	}

	/**
	 * 获取 手游分类的二级列表
	 *
	 * @param datasCallback
	 */
	public void getHandTourSeconds(String appId,HttpCallbackArray<HandTourSecondBean> datasCallback){
		api.getHandTourSeconds(appId, datasCallback);
	}


	/**
	 * 获取 手游分类的三级列表
	 *
	 * @param datasCallback
	 */
	public void getHandTourThirds(String vId,HttpCallbackArray<HandTourThirdBean> datasCallback) {
		api.getHandTourThirds(vId, datasCallback);
	}

	public void getVerticalCateFirst(HttpCallbackArray<VerticalYZCateFirstBean> callBack) {
		api.getVerticalCateFirst(callBack);
	}
	public void getSecondCateList(String vid, String apiVersion, HttpCallbackArray<SecondCateGoryBean> callBack) {
		api.getPagedList(vid,apiVersion,callBack,true);
	}
	public void submitRoomDetail(String lastCateId,String aimCateId,String lastPairId,String aimPairId,String apiVersion,HttpCallback callBack){
		api.submitRoomDetail(lastCateId, aimCateId, lastPairId,aimPairId,apiVersion, callBack);
	}

	public void updateRoomFull(String lastCateId,String aimCateId,String aimRoomId, String lastPairId, String aimPairId, HttpCallback callBack){
		api.updateRoomFull(lastCateId, aimCateId, aimRoomId, lastPairId, aimPairId, callBack);
	}

	/** 申请直播间: tag id, phone (sent as qq) and category id go to the apply endpoint. */
	public void applyLiveRoom(String tagId, String phone, String categoryId, HttpCallback callBack) {
		api.updateRoomCate(tagId, phone, categoryId, callBack);
	}

	/**
	 * 直播公告: the room's show details, which update_room_show_details saves on the room, read with
	 * the anchor's room (my_room; get_room_show_details answers the cover's review state that
	 * RoomCoverView reads) and handed on as the settings screen reads it: {"error":0,"data":text}.
	 */
	public void requestBillboardContent(final HttpCallback callBack) {
		// The wrapper is a raw HttpCallback, so its onSuccess always gets null data and works from
		// the response text. For {"error":0,"data":{"show_details":"hi"}} the caller gets text
		// with error 0 and data "hi", again with null data; a missing data object gives an empty
		// string. An exception thrown here or by the caller's onSuccess is caught by the wrapper's
		// handleResponse and reaches the caller as onFailure(-3, ...). For the token-refresh codes
		// the caller's callback is not called at all.
		api.getAttachRoomInfo(new HttpCallback() {
			@Override
			public void onSuccess(Object data, String response) {
				JSONObject room = JSON.parseObject(response).getJSONObject("data");
				JSONObject billboard = new JSONObject();
				billboard.put("error", 0);
				billboard.put("data", room == null ? "" : room.getString("show_details"));
				callBack.onSuccess(null, billboard.toJSONString());
			}

			@Override
			public void onFailure(int code, String msg) {
				// Server error codes, the -2 and -3 parse failures and transport errors reach the
				// caller unchanged.
				callBack.onFailure(code, msg);
			}
		});
	}

	/** 直播公告: saves the room's show details. */
	public void commitBillboardContent(String content, HttpCallback callBack) {
		api.getRoomInfo(content, callBack);
	}

	/** 修改房间标题 */
	public void updateRoomTitle(String roomName, HttpCallback callBack) {
		api.getRoomTags(roomName, callBack);
	}

	public void getFirstCategoryList(HttpCallbackArray<FirstCategoryBean> callBack) {
		getHandTourList(callBack);
	}

	/**
	 * Both second-level lookups pass the same two strings to getPagedList; this one sends
	 * isSecondCate false and getSecondCategoryListForLive sends true.
	 */
	public void getSecondCategoryList(String cateId, String shortName, HttpCallbackArray<SecondCateGoryBean> callBack) {
		getPagedList(cateId, shortName, callBack);
	}

	public void getSecondCategoryListForLive(String cateId, String shortName, HttpCallbackArray<SecondCateGoryBean> callBack) {
		getSecondCateList(cateId, shortName, callBack);
	}

	public void getThirdCategoryList(String tagId, HttpCallbackArray<ThirdCategoryBean> callBack) {
		getSubCateList(tagId, callBack);
	}

	/** 修改直播间分类 */
	public void modifyCategory(String tagId, String thirdId, HttpCallback callBack) {
		api.updateRoomTitle(tagId, thirdId, callBack);
	}

	/**
	 * The hand-tour aliases each forward to the method above with the same arguments and callback
	 * and add no handling of their own.
	 */
	public void getHandTourFirstCategoryList(HttpCallbackArray<HandTourCateFirstBean> callBack) {
		getHandTourCateFirst(callBack);
	}

	public void getHandTourSecondCategoryList(String cateId, HttpCallbackArray<HandTourSecondBean> callBack) {
		getHandTourSeconds(cateId, callBack);
	}

	public void getHandTourThirdCategoryList(String cateId, HttpCallbackArray<HandTourThirdBean> callBack) {
		getHandTourThirds(cateId, callBack);
	}

	public void modifyHandTourCategory(String tagId, String thirdId, HttpCallback callBack) {
		bindRoomPair(tagId, thirdId, callBack);
	}

	public void getVerticalFirstCategoryList(HttpCallbackArray<VerticalYZCateFirstBean> callBack) {
		getVerticalCateFirst(callBack);
	}

	public void modifyVerticalCategory(String tagId, String thirdId, HttpCallback callBack) {
		getRoomByPair(tagId, thirdId, callBack);
	}
}
