/*
 * Holds app-wide constants and mutable static state for the server endpoint. setDevMode and
 * setHost rewrite DYURL.prefix, DYURL.prefix_wb and IS_RELEASE. Once setHost has stored a host,
 * every later setDevMode call reapplies that host instead of its type. Nested classes group intent
 * keys, request and result codes, action strings, storage paths, process names and event names.
 */
package com.evmeto.yuba.util;

public class Const {
	
	/**
	 * Not final: setDevMode and setHost overwrite it, so its value depends on which of them ran
	 * last.
	 */
	public static boolean IS_RELEASE = true;
	public static final boolean JS_BUNDLE_DEBUG = false;
	public static final boolean IS_RUN_LOCAL = false;
	public static final boolean IS_DEBUG = false;
	public static int UPDATE_CHECK_STATE = 0;
	public static final String PRODUCT_ID = "10001";
	public static final String REQUIRE_VERSION = "224";
	
	/**
	 * 更改接口地址，type为 0 表示连接正式环境，否则连接测试环境
	 * @param type
	 */
	public static void setDevMode(int type) {
		// A stored custom host takes priority over type, which is then ignored.
		if (customHost != null) {
			setHost(customHost);
			return;
		}

		if (type == 0) {
			Const.DYURL.prefix = "mapi.release.example";
			Const.DYURL.prefix_wb = "mapi.release.example/wb/v3";
			IS_RELEASE = true;
		} else if (type == 3) {
            Const.DYURL.prefix = "mapi.staging.example";
            Const.DYURL.prefix_wb = "mapi.staging.example/wb/v3";
            IS_RELEASE = false;
        } else {
			Const.DYURL.prefix = "mapi.develop.example";
			Const.DYURL.prefix_wb = "mapi.develop.example/wb/v3";
			IS_RELEASE = false;
		}
	}
	
	/**
	 * Custom host of the debug run mode 5 (e.g. http://127.0.0.1:PORT); once set, setDevMode keeps it.
	 */
	private static String customHost;

	/**
	 * Points the community prefixes at one host given with its scheme; the scheme decides IS_RELEASE.
	 */
	public static void setHost(String host) {
		customHost = host;
		IS_RELEASE = host.startsWith("https://");
		// Keeps everything after the scheme separator.
		DYURL.prefix = host.substring(host.indexOf("://") + 3);
		DYURL.prefix_wb = DYURL.prefix + "/wb/v3";
	}

	/**
	 * The defaults equal what setDevMode(0) sets, so they apply until either setter runs. Each
	 * shown assignment keeps prefix_wb equal to prefix plus "/wb/v3".
	 */
	public static class DYURL{
		public static String prefix = "mapi.release.example";
		public static String prefix_wb = "mapi.release.example/wb/v3";
		/**
		 * No shown code reassigns version.
		 */
		public static String version = "3.0";
	}
	
	/**
	 * String keys, some named after the dynamic comment and reply screens.
	 */
	public static class KeyValue{
		public static final String KEY_POST_PUBLISHED = "published";
		public static final String KEY_DYNAMIC_COMMENT = "dynamic_comment";
		public static final String KEY_DYNAMIC_COMMENT_LIVE = "dynamic_comment_live";
		public static final String KEY_DYNAMIC_REPLY = "dynamic_reply";
		public static final String KEY_DYNAMIC_REPLY_POS = "dynamic_reply_pos";

		public static final String BROADCAST_PARAM_FEED_ID = "feed_id";

	}
	
	/**
	 * RESULT_OK here is 1, not Android's Activity.RESULT_OK, which is -1, so the two are not
	 * interchangeable.
	 */
	public static class IConfig{
		public static final int DRAFT_PROMPT_SAVED = 0;
		public static final int DRAFT_PROMPT_DIALOG = 1;
		public static final int RESULT_OK = 1;
		public static final int RESULT_DYNAMIC_COMMENT = 2004;
		public static final int RESULT_DYNAMIC_REPLY = 2005;
		public static final int RESULT_DYNAMIC_COMMENT_LIVE = 2006;
	}
	
	public static class ConstStat{
		/**
		 * Each path starts and ends with a slash.
		 */
		public static final String CRASH_PATH_TEMP = "/douyu/yuba/crash/temp/";
		public static final String CRASH_PATH_UPLOAD = "/douyu/yuba/crash/upload/";
		public static final String LOG_SERVICES_TEMP = "/douyu/yuba/log/temp/";
		public static final String PIC_COMPRESS_TEMP = "/douyu/yuba/temp/";
		public static final String PIC_SAVED = "/douyu/yuba/image/";
	}
	
	/**
	 * These codes, 1001 to 1003, do not overlap DynamicDetail's 100 to 104.
	 */
	public static class ReqCode{
		public static final int REQUEST_PUBLISH = 1002;

		public static final int REQUEST_PRIZES_SETTING = 1003;

		public static final int Home2Login = 1001;
	}

	public static class Action{

		/**
		 * The first five actions share the com.evmeto.yuba prefix, ACTION_REMARK_NAME uses
		 * com.evmeto.message, and DYNAMIC_QUIT uses another namespace.
		 */
		public static final String COMMENT_RESULT = "com.evmeto.yuba.comment";
		public static final String SHARE_RESULT = "com.evmeto.yuba.share";
		public static final String PUBLISH_RESULT = "com.evmeto.yuba.publish";
		public static final String POST_FINISH="com.evmeto.yuba.post.finish";
		public static final String DYNAMIC_QUIT = "com.douyusdk.dynamicDetailQuit";
		public static final String ACTION_REMARK_NAME = "com.evmeto.message.remarkName";

	}
	
	public static class SharedPer{
		public static final String IM_MESSAGE_START = "im_message_activity_start";
	}
	
	/**
	 * 动态详情页发起点赞，回复请求和返回状态
	 */
	public static class  DynamicDetail{
		/**
		 * Request codes run consecutively from 100 to 104.
		 */
		public static final int REQUEST_CODE = 100;
		
		public static final int HOT_COMMENT_REPLY_REQUEST_CODE = 101;
		
		public static final int COMMENT_REPLY_REQUEST_CODE = 102;
		
		public static final int HOT_COMMENT_ALLREPLY_REQUEST_CODE = 103;
		
		public static final int COMMENT_ALLREPLY_REQUEST_CODE = 104;
		
		
		/**
		 * Action types sit in their own range, 200 and 201, apart from the request codes.
		 */
		public static final int TYPE_ZAN = 200;
		
		public static final int TYPE_REPLY = 201;
		
	}
	
	public static class SpaceFrom{
		/**
		 * Value 4 is not defined, so the origins go 1, 2, 3, 5.
		 */
		public static final int FROM_DOUYU = 1;
		public static final int FROM_MAIL = 2;
		public static final int FROM_YUBA = 3;
		public static final int FROM_SEARCH = 5;
	}
	
	public static class WebViewAction {
		public static final String WEB_TITLE_DNS = "公告";
		/**
		 * The URL pairs with WEB_TITLE_DNS as the content and title of one page.
		 */
		public static final String WEB_URL_DNS = "https://www.site.example/api/v1/getCmsContent/3118";
	}

	//进程名定义
	public static class ProcessName{
		//main process
		public static final String dy = "air.tv.douyu.android";
		//message process
		public static final String msg = "air.tv.douyu.android:msg";
		//yuba process
		public static final String yb = "air.tv.douyu.android:yuba";
	}

	public static class DotEvent{
		/**
		 * Each value joins an event name and a page name with "|", the page part naming the screen
		 * where the click happens.
		 */
		public static final String CLICK_NAVI_PAGE_DISCOVERY = "click_navi_icon|page_discovery";
		public static final String CLICK_TREND_POST = "click_trend_post|page_publish";
		public static final String CLICK_TREND_VOTE = "click_trend_vote|page_publish";
		public static final String CLICK_TREND_LOTTERY = "click_trend_lottery|page_publish";
		public static final String CLICK_TREND_VEDIO = "click_trend_mvedio|page_publish";
		public static final String CLICK_TREND_SEND = "click_trend_send|page_publish";
		public static final String CLICK_TREND_FORWARD_SEND = "click_trend_forward_send|page_publish";
		public static final String CLICK_POST_PUBLISH = "click_post_publish|page_publish";
		public static final String CLICK_VOTE_PUBLISH = "click_vote_publish|page_publish";
		public static final String CLICK_LOTTERY_PUBLISH = "click_lottery_publish|page_publish";
		public static final String CLICK_TAG_ALL_NEWS_PAGE_LIVE = "click_tag_all_news|page_live";

		public static final String CLICK_ANCHOR_TREND_LIST = "click_hanchor_trend_list|page_studio_l";
		public static final String CLICK_ANCHOR_TREND_TYPE = "click_hanchor_trend_type|page_studio_l";

		public static final String CLICK_TAB_CHOICE = "click_tab_choice|page_discovery";
		public static final String CLICK_TAB_TEAM = "click_tab_team|page_discovery";
		public static final String CLICK_TAB_LIST = "click_tab_list|page_discovery";

		public static final String CLICK_NAVI_RANK_PAGE_DISCOVERY = "click_navi_rank|page_discovery";
		public static final String CLICK_NAVI_HRECOM_PAGE_DISCOVERY = "click_navi_hrecom|page_discovery";
		public static final String CLICK_NAVI_HOTV_PAGE_DISCOVERY = "click_navi_hotv|page_discovery";
		public static final String CLICK_GAMEC_GAME_PAGE_DISCOVERY = "click_gamec_game|page_discovery";
		public static final String CLICK_GAMEC_MORE_PAGE_DISCOVERY = "click_gamec_more|page_discovery";
		public static final String CLICK_CMS_POST_PAGE_DISCOVERY = "click_cms_post|page_discovery";
		public static final String CLICK_CMS_POST_FOLLOW_PAGE_DISCOVERY = "click_cms_post_follow|page_discovery";
		public static final String CLICK_CMS_POST_AVATAR_PAGE_DISCOVERY = "click_cms_post_avatar|page_discovery";
		public static final String CLICK_CMS_POST_COMMENT_PAGE_DISCOVERY = "click_cms_post_comment|page_discovery";
		public static final String CLICK_CMS_POST_SHARE_PAGE_DISCOVERY = "click_cms_post_share|page_discovery";
		public static final String CLICK_CMS_POST_TEAM_PAGE_DISCOVERY = "click_cms_post_team|page_discovery";
		public static final String CLICK_CMS_POST_PRAISE_PAGE_DISCOVERY = "click_cms_post_praise|page_discovery";

		/**
		 * The same trend-post event name also appears here under page_follow, so only the page
		 * part tells the two apart.
		 */
		public static final String CLICK_TREND_POST_PAGE_FOLLOW = "click_trend_post|page_follow";
		public static final String CLICK_TREND_POST_AVATAR_PAGE_FOLLOW = "click_trend_post_avatar|page_follow";
		public static final String CLICK_TREND_POST_PRAISE_PAGE_FOLLOW = "click_trend_post_praise|page_follow";
		public static final String CLICK_TREND_POST_COMMENT_PAGE_FOLLOW = "click_trend_post_comment|page_follow";
		public static final String CLICK_TREND_POST_SHARE_PAGE_FOLLOW = "click_trend_post_share|page_follow";

	}

}
