/*
 * Tracks how often the user opens each room category as a JSON array of BtViewPagerModel under
 * "game_often_type" in the "Game_Type_Content" preferences. It also keeps a content string and a
 * first-lead flag. Recording a room posts a read-modify-write to a Handler, which raises the
 * matching entry's count or appends a new entry. getSortedOftenTypes parses the same string and
 * returns the most-visited entries first. Setters cache the value in a field and commit at once.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.model.bean.RoomInfoBean;

public class GameTypeManager {

	private SoraApplication app;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private boolean firstLead;
	/**
	 * Cached copy of the stored JSON; setOftenTypes keeps the field and the preference in step.
	 */
	private String oftenTypes;
	private String myContent;
	
	public GameTypeManager(SoraApplication theapp) {
		app = theapp;
		initPrefs();
	}
	
	/**
	 * Missing keys get empty or true defaults before readFlags loads the strings.
	 */
	public void initPrefs() {
		
		int openType  = Context.MODE_PRIVATE;
		prefs = app.getSharedPreferences("Game_Type_Content", openType);
		editor = prefs.edit();
		
		if(!prefs.contains("game_often_type")){
			setOftenTypes("");
		}
		if(!prefs.contains("game_type_mycontent")) {
			setMyContent("");
		}
		if(!prefs.contains("isFirstLead")) {
			setFirstLead(true);
		}
		readFlags();
	}
	
	public boolean getFirstLead() {
		return firstLead;
	}
	
	public void setFirstLead(boolean isFirstLead) {
		firstLead = isFirstLead;
		editor.putBoolean("isFirstLead", firstLead);
		editor.commit();
	}
	
	public String getMyContent() {
		return myContent;
	}
	
	public void setMyContent(String json) {
		myContent = json;
		editor.putString("game_type_mycontent", myContent);
		editor.commit();
	}
	
	private void readFlags() {
		oftenTypes = prefs.getString("game_often_type", "");
		myContent = prefs.getString("game_type_mycontent", "");
	}
	
	public String getOftenTypes() {
		return oftenTypes;
	}
	
	public void setOftenTypes(String json) {
		oftenTypes = json;
		editor.putString("game_often_type", oftenTypes);
		editor.commit();
	}
	
	/**
	 * Returns null when nothing is stored. Otherwise it sorts by count, highest first, and keeps
	 * at most 15. Example: 20 stored entries return the top 15 as a subList view of the parsed
	 * list.
	 */
	public List<BtViewPagerModel> getSortedOftenTypes() {
		
		String oftenTypeStr = getOftenTypes();
		List<BtViewPagerModel> pageData = null;
		if(!TextUtils.isEmpty(oftenTypeStr)) {
			pageData = JSON.parseArray(oftenTypeStr, BtViewPagerModel.class);
			//倒序排序
			Collections.sort(pageData, new Comparator<BtViewPagerModel>() {

				@Override
				public int compare(BtViewPagerModel lhs, BtViewPagerModel rhs) {
					return rhs.getCount().compareTo(lhs.getCount());
				}
			});
			//只取出前15个数据
			if(pageData.size() > 15) {
				pageData = pageData.subList(0, 15);
			}
		}
		return pageData;
	}
	
	/**
	 * Uses the room's cid2 as the match key and its category name as the title; the picture URL is
	 * left empty.
	 */
	public void recordRoomCategory(RoomInfoBean room) {
		
		BtViewPagerModel model = new BtViewPagerModel();
		model.setPageID(room.getCid2());
		model.setPic_url("");
		model.setTitle(room.getCate2Name());
		addOrIncrementType(model);
	}
	
	/**
	 * 新模块则添加到常去,非新模块次数+1
	 */
	private void addOrIncrementType(final BtViewPagerModel newModel){
		// new Handler() binds to the calling thread's Looper, so the caller must be on a thread
		// that has one. The update then runs later on that same thread, after this method returns.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				String oftenTypeStr = getOftenTypes();
				if (!TextUtils.isEmpty(oftenTypeStr)) {
					List<BtViewPagerModel> arrays = JSON.parseArray(oftenTypeStr, BtViewPagerModel.class);
					// If parsing yields null, nothing is written and this visit is not recorded.
					if (arrays != null) {
						boolean isNewType = true;
						for (BtViewPagerModel model : arrays) {
							// Entries match by page id, and only the first match is incremented.
							if (model.getPageID().equals(newModel.getPageID())) {
								isNewType = false;
								//old object add
								model.setCount(model.getCount()+1);
								break;
							}
						}
						if (isNewType) {
							arrays.add(newModel);
						}
						setOftenTypes(JSONArray.toJSONString(arrays));
					}
				} else {
					// First visit: the list starts with this single model.
					List<BtViewPagerModel> arrays = new ArrayList<BtViewPagerModel>();
					arrays.add(newModel);
					setOftenTypes(JSONArray.toJSONString(arrays));
				}
			}
		});
	}
	
	/**
	 * 保存常去
	 */
	public void saveOftenTypes(final List<BtViewPagerModel> oftenTypes) {
		// Deferred in the same way as addOrIncrementType; a null list is ignored.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (oftenTypes != null) {
					setOftenTypes(JSONArray.toJSONString(oftenTypes));
				}
			}
		});
	}
	
}
