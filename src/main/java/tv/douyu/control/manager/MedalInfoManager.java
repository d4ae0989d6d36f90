/*
 * Stores one JSON string of medal data in private preferences and reads single fields back by key,
 * and maps medal levels "1" to "3" to a drawable, a score and a display name. The single instance
 * is created lazily and keeps the application context of the first caller, so contexts passed to
 * later getInstance calls are ignored.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

public class MedalInfoManager {

	private static MedalInfoManager instance;
	private Context context;
	
	private MedalInfoManager() {

	}
	
	public static MedalInfoManager getInstance(Context context) {
		if (instance == null) {
			instance = new MedalInfoManager();
			instance.context = context.getApplicationContext();
		}
		return instance;
	}
	
	public void saveMedalInfo(String medalInfo) {
		SharedPreferences perferences = context.getSharedPreferences("MedalInfo", Context.MODE_PRIVATE);
		MasterLog.g("tag", "medal_info:" + medalInfo);
		// commit writes synchronously, so a getMedalInfo call right after this sees the new
		// string.
		perferences.edit().putString("medal_info", medalInfo).commit();
	}
	
	/**
	 * Returns null when the key is absent, nothing is stored, or the stored text is not a JSON
	 * object; any exception is caught and printed.
	 */
	public String getMedalInfo(String key) {
		SharedPreferences perferences = context.getSharedPreferences("MedalInfo", Context.MODE_PRIVATE);
		String info = perferences.getString("medal_info", "");
		String tag = null;
		try {
			JSONObject object = JSON.parseObject(info);
			tag = object.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}
	
	public String getMedalIcon(String key) {
		return getMedalInfo(key);
	}

	/**
	 * Same value as getMedalScore: level "2" gives 100.
	 */
	public int getMedalPrice(String level) {
		return getMedalScore(level);
	}

	/**
	 * Any level other than "2" or "3", including null, gives the bronze drawable.
	 */
	public int getMedalIconRes(String level) {
		int res = R.drawable.icon_bronze_medal_gx;
		if ("1".equals(level)) {
			res = R.drawable.icon_bronze_medal_gx;
		} else if ("2".equals(level)) {
			res = R.drawable.icon_silver_medal_gx;
		} else if ("3".equals(level)) {
			res = R.drawable.icon_gold_medal_gx;
		}
		return res;
	}
	
	/**
	 * An unknown or null level gives 0; the three levels step up by a factor of ten (10, 100,
	 * 1000).
	 */
	public int getMedalScore(String level) {
		int score = 0;
		if ("1".equals(level)) {
			score = 10;
		} else if ("2".equals(level)) {
			score = 100;
		} else if ("3".equals(level)) {
			score = 1000;
		}
		return score;
	}
	
	/**
	 * Levels outside "1" to "3" fall back to the plain default name.
	 */
	public String getMedalName(String level) {
		String name = "粉丝";
		if ("1".equals(level)) {
			name = "铜牌粉丝";
		} else if ("2".equals(level)) {
			name = "银牌粉丝";
		} else if ("3".equals(level)) {
			name = "金牌粉丝";
		}
		return name;
	}
}
