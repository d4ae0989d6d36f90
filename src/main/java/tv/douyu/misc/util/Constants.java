/*
 * Shared constants: broadcast action strings for chat, danmaku, rank and room updates, paging,
 * grid and retry limits, preference keys, and credentials for third-party SDKs. The literal String
 * and int values are compile-time constants and are inlined at their use sites. Reading only those
 * does not initialize the class. The credential fields are computed once, when the class is first
 * initialized, from SecretUtil using the SoraApplication instance present at that moment.
 */
package tv.douyu.misc.util;

import douyu.tv.air.secret.SecretUtil;

import tv.douyu.base.SoraApplication;

public class Constants {
	public static final String ACTION_LOGOUT = "air.tv.douyu.android.action.logout";
	public static final String ACTION_LIVING_RELOAD = "air.tv.douyu.android.action.living.reload";
	public static final String ACTION_UPDATE_USER_INFO = "air.tv.douyu.android.action.update.user.info";
	
	/**
	 * 更新主线聊天弹幕的action
	 */
	public static final String ACTION_UPDATE_CHAT_DANMU = "air.tv.douyu.android.action.update.chat.danmu";
	/**
	 * 普通消息类弹幕action
	 */
	public static final String ACTION_UPDATE_CHAT_COMMON_MESSAGE_DANMU = "air.tv.douyu.android.action.update.chat.common.message.danmu";
	/**
	 * 清除弹幕action
	 */
	public static final String ACTION_CLEAR_CHAT_DANMU = "air.tv.douyu.android.action.clear.chat.danmu";
	/**
	 * 赠送鱼丸的主线聊天弹幕的action
	 */
	public static final String ACTION_UPDATE_YUWAN_DANMU = "air.tv.douyu.android.action.update.chat.yuwan.danmu";
	/**
	 * 更新称赞弹幕的action
	 */
	public static final String ACTION_UPDATE_DESERVE_DANMU = "air.tv.douyu.android.action.update.chat.deserve.danmu";
	/**
	 * 更新欢迎进场弹幕
	 */
	public static final String ACTION_UPDATE_WELCOME_DANMU = "air.tv.douyu.android.action.update.chat.welcome.danmu";
	/**
	 * 鱼丸接收消息的action
	 */
	public static final String ACTION_UPDATE_YUWAN_RECEIVE_MSG = "air.tv.douyu.android.action.update.chat.yuwan.receive.msg";
	/**
	 * 更新排行榜
	 */
	public static final String ACTION_UPDATE_RANK_LIST = "air.tv.douyu.android.action.update.rank.list";
	
	/**
	 * 更新房间信息
	 */
	public static final String ACTION_UPDATE_ROOM_INFO = "air.tv.douyu.android.action.update.room.info";
	
	/**
	 * 默认分页大小
	 */
	public static final int DEFAULT_PAGE_SIZE = 20;
	
	/**
	 * Upper bound on the small-item count, kept as a plain int constant.
	 */
	public static final int MAX_SMALL_COUNT = 6; 

	
	/**
	 * appTypeCode
	 */
	public static final String APP_TYPE_CODE = "2006";
	
	/**
	 * Minimum and maximum grid span counts are both 4, so the span count is effectively fixed.
	 */
	public static final int MIN_SPAN_COUNT = 4;
	public static final int MAX_SPAN_COUNT = 4;
	
	public  static final int MAX_RETRY_COUNT = 10;
	public static final String FIRST_RUN_FLAG_KEY = "runFirst_250";
	
	/**
	 * 10 × 60 × 1000 = 600,000 ms, that is ten minutes.
	 */
	public static final int CACHE_EXPIRE_MILLIS = 10 * 60 * 1000;
	
	public static final String FIND_TAB_FIRST_CLICK_KEY = "is_find_tab_first_click";
	
	/**
	 * Unlike the literals above, this and the following credentials are not compile-time
	 * constants. Reading any of them triggers class initialization and the SecretUtil calls.
	 */
	public static final String ALIZMRZ_APP_ID = SecretUtil.getALIZMRZAppId(SoraApplication.getInstance());
	
	/**
	 * 淘宝联盟APP_ID
	 */
	public static final String TAOBAO_UNION_APP_ID = SecretUtil.getTaoBaoUnionAppId(SoraApplication.getInstance());
	/**
	 * 淘宝联盟APP_KEY
	 */
	public static final String TAOBAO_UNION_APP_KEY = SecretUtil.getTaoBaoUnionAppKey(SoraApplication.getInstance());

	/**
	 * 淘宝联盟AdZone
	 */
	public static final String TAOBAO_UNION_AD_ZONE = SecretUtil.getTaoBaoUnionAdZone(SoraApplication.getInstance());
	
	/**
	 * 京东Kepler key
	 */
	public static final String JD_KEPLER_KEY = SecretUtil.getJDKeplerKey(SoraApplication.getInstance());
	
	/**
	 * 京东Kepler secret
	 */
	public static final String JD_KEPLER_SECRET = SecretUtil.getJDKeplerSecret(SoraApplication.getInstance());
	
	
}
