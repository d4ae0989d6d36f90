/*
 * Stores SDK state as key-value entries in the private SharedPreferences file "sdkStatus" and
 * links the stored debug mode to SdkLogger. Each setter commits on its own. reset blanks the
 * stored state, and changing the debug mode triggers a full reset that also clears id_key.
 */
package com.unicom.xiaowo.inner.ipflow.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 SDK状态的本地存储
 **/
public class SdkPrefs{
	private Context context = null;
	private SharedPreferences prefs = null;	
	private SdkLogger logger;

	public SdkPrefs(Context context){
		this.context = context;
		prefs = context.getSharedPreferences("sdkStatus", Context.MODE_PRIVATE); 
		// A stored debug_mode of 1 turns debug logging on and any other value turns it off, but
		// this counts only if no SdkLogger instance exists yet.
		logger = SdkLogger.getInstance(getDebugMode()==1 ? true : false);
	}

	public String getCpid() {
		// Each string getter returns an empty string when the key was never saved, so a missing
		// value looks the same as one cleared by reset.
		return prefs.getString("cpid", "");
	}

	//清空已保存的状态，flag为true时同时清空id_key
	public void reset(boolean flag){
		setImsi1("");
		setPhoneNumNotEncry("");
		setPhoneNumEncry("");
		setFlowOrder("");
		setH5UrlList("");
		setFlowOrderSaveTime(0L);
		setAppid("");
		setCpid("");
		setEntryKey("");		
		if (flag) {
			setIdKey("");
		}
	}

	/**
	 * Debug logging switches at once. reset(true) then clears and commits every other key,
	 * including id_key, and only afterwards is debug_mode itself committed, so the return value
	 * reflects that last write.
	 */
	public boolean setDebugMode(int debugMode){
		SharedPreferences.Editor editor =prefs.edit();
		editor.putInt("debug_mode", debugMode);
		logger.setDebug(debugMode==1 ? true : false);
		reset(true);
		return editor.commit();
	}

	public boolean setFlowOrderSaveTime(long flow_oreder_save_time) {
		SharedPreferences.Editor editor =prefs.edit();
		editor.putLong("flow_oreder_save_time", flow_oreder_save_time);
		// commit writes synchronously and returns false if the write fails, and every setter here
		// follows this pattern.
		return editor.commit();
	}

	public boolean setCpid(String cpid) 
	{
		SharedPreferences.Editor editor =prefs.edit();
		editor.putString("cpid", cpid);
		return editor.commit();
	}

	public String getAppid() {
		return prefs.getString("appid", "");
	}

	public boolean setAppid(String appid) {
		SharedPreferences.Editor editor =prefs.edit();
		editor.putString("appid", appid);
		return editor.commit();
	}
	

	public String getEntryKey() {
		// The key strings must stay exactly as written, since values already saved can be found
		// only under them.
		return prefs.getString("entrcy_key", "");
	}

	public boolean setEntryKey(String entrcy_key) {
		SharedPreferences.Editor editor =prefs.edit();
		editor.putString("entrcy_key", entrcy_key);
		return editor.commit();
	}


	public String getPhoneNumNotEncry() {
		return prefs.getString("phoneNumNotEncry", "");
	}

	public boolean setPhoneNumNotEncry(String phoneNumNotEncry) {
		SharedPreferences.Editor editor =prefs.edit();
		editor.putString("phoneNumNotEncry", phoneNumNotEncry);
		return editor.commit();
	}


	public String getPhoneNumEncry() {
		return prefs.getString("phoneNumEncry", "");
	}

	public boolean setPhoneNumEncry(String phoneNumEncry) {
		SharedPreferences.Editor editor =prefs.edit();
		editor.putString("phoneNumEncry", phoneNumEncry);
		return editor.commit();
	}

	public String getFlowOrder() {
		return prefs.getString("flow_oreder", "");
	}

	public boolean setH5UrlList(String h5UrlList) {
		SharedPreferences.Editor editor =prefs.edit();
		editor.putString("h5_url_list", h5UrlList);
		return editor.commit();
	}	


	public long getFlowOrderSaveTime() {
		// A result of -1 means the time was never saved, while reset stores 0.
		return prefs.getLong("flow_oreder_save_time", -1);
	}


	public boolean setFlowOrder(String flow_oreder) 
	{
		SharedPreferences.Editor editor =prefs.edit();
		editor.putString("flow_oreder", flow_oreder);
		return editor.commit();
	}

	public String getIdKey() {
		return prefs.getString("id_key", "");
	}


	public boolean setIdKey(String idKey) 
	{
		SharedPreferences.Editor editor =prefs.edit();
		editor.putString("id_key", idKey);
		return editor.commit();
	}

	
	public String getImsi1() {
		return prefs.getString("imsi1", "");
	}
	

	public boolean setImsi1(String imsi1) 
	{
		SharedPreferences.Editor editor =prefs.edit();
		editor.putString("imsi1", imsi1);
		return editor.commit();
	}

	public int getDebugMode() {
		// Defaults to 0, which the constructor treats as debug logging off.
		return prefs.getInt("debug_mode", 0);
	}
	
}
