package com.umeng.share;

public final class R {
	public static final class anim {
		public static final int umeng_socialize_fade_in = 0x7f0500a9;
		public static final int umeng_socialize_fade_out = 0x7f0500aa;
		public static final int umeng_socialize_shareboard_animation_in = 0x7f0500ab;
		public static final int umeng_socialize_shareboard_animation_out = 0x7f0500ac;
		public static final int umeng_socialize_slide_in_from_bottom = 0x7f0500ad;
		public static final int umeng_socialize_slide_out_from_bottom = 0x7f0500ae;
	}

	public static final class color {
		public static final int umeng_socialize_color_group = 0x7f0e01ec;
		public static final int umeng_socialize_comments_bg = 0x7f0e01ed;
		public static final int umeng_socialize_divider = 0x7f0e01ee;
		public static final int umeng_socialize_edit_bg = 0x7f0e01ef;
		public static final int umeng_socialize_grid_divider_line = 0x7f0e01f0;
		public static final int umeng_socialize_list_item_bgcolor = 0x7f0e01f1;
		public static final int umeng_socialize_list_item_textcolor = 0x7f0e01f2;
		public static final int umeng_socialize_text_friends_list = 0x7f0e01f3;
		public static final int umeng_socialize_text_share_content = 0x7f0e01f4;
		public static final int umeng_socialize_text_time = 0x7f0e01f5;
		public static final int umeng_socialize_text_title = 0x7f0e01f6;
		public static final int umeng_socialize_text_ucenter = 0x7f0e01f7;
		public static final int umeng_socialize_ucenter_bg = 0x7f0e01f8;
	}

	public static final class drawable {
		public static final int umeng_socialize_fav = 0x7f020b02;
		public static final int umeng_socialize_more = 0x7f020b03;
		public static final int umeng_socialize_qq = 0x7f020b04;
		public static final int umeng_socialize_qzone = 0x7f020b05;
		public static final int umeng_socialize_share_music = 0x7f020b06;
		public static final int umeng_socialize_share_pic = 0x7f020b07;
		public static final int umeng_socialize_share_video = 0x7f020b08;
		public static final int umeng_socialize_shareboard_item_background = 0x7f020b09;
		public static final int umeng_socialize_sina = 0x7f020b0a;
		public static final int umeng_socialize_title_back_bt = 0x7f020b0b;
		public static final int umeng_socialize_title_back_bt_normal = 0x7f020b0c;
		public static final int umeng_socialize_title_back_bt_selected = 0x7f020b0d;
		public static final int umeng_socialize_title_right_bt = 0x7f020b0e;
		public static final int umeng_socialize_title_right_bt_normal = 0x7f020b0f;
		public static final int umeng_socialize_title_right_bt_selected = 0x7f020b10;
		public static final int umeng_socialize_wechat = 0x7f020b11;
		public static final int umeng_socialize_window_shadow_pad = 0x7f020b12;
		public static final int umeng_socialize_wxcircle = 0x7f020b13;
		public static final int umeng_socialize_x_button = 0x7f020b14;
	}

	public static final class dimen {
		public static final int alphabet_size = 0x7f09006a;
		public static final int umeng_socialize_pad_window_height = 0x7f090185;
		public static final int umeng_socialize_pad_window_width = 0x7f090186;
	}

	public static final class id {
		public static final int progress_bar_parent = 0x7f0f0d37;
		public static final int umeng_socialize_follow = 0x7f0f0d35;
		public static final int umeng_socialize_follow_check = 0x7f0f0d36;
		public static final int umeng_socialize_follow_layout = 0x7f0f0d3b;
		public static final int umeng_socialize_location_ic = 0x7f0f0d3d;
		public static final int umeng_socialize_location_progressbar = 0x7f0f0d3e;
		public static final int umeng_socialize_share_at = 0x7f0f0d3f;
		public static final int umeng_socialize_share_bottom_area = 0x7f0f0d3a;
		public static final int umeng_socialize_share_edittext = 0x7f0f0d44;
		public static final int umeng_socialize_share_image = 0x7f0f0d40;
		public static final int umeng_socialize_share_location = 0x7f0f0d3c;
		public static final int umeng_socialize_share_previewImg = 0x7f0f0d41;
		public static final int umeng_socialize_share_previewImg_progressbar = 0x7f0f0d43;
		public static final int umeng_socialize_share_previewImg_remove = 0x7f0f0d42;
		public static final int umeng_socialize_share_root = 0x7f0f0d38;
		public static final int umeng_socialize_share_titlebar = 0x7f0f0d39;
		public static final int umeng_socialize_share_word_num = 0x7f0f0d45;
		public static final int umeng_socialize_shareboard_image = 0x7f0f0d46;
		public static final int umeng_socialize_shareboard_pltform_name = 0x7f0f0d47;
		public static final int umeng_socialize_title_bar_leftBt = 0x7f0f0d48;
		public static final int umeng_socialize_title_bar_middleTv = 0x7f0f0d49;
		public static final int umeng_socialize_title_bar_middle_tab = 0x7f0f0d4a;
		public static final int umeng_socialize_title_bar_rightBt = 0x7f0f0d4d;
		public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f0f0d4e;
		public static final int umeng_socialize_title_middle_left = 0x7f0f0d4b;
		public static final int umeng_socialize_title_middle_right = 0x7f0f0d4c;
		public static final int umeng_socialize_titlebar = 0x7f0f0d34;
		public static final int webView = 0x7f0f03ed;
	}

	public static final class layout {
		public static final int umeng_socialize_oauth_dialog = 0x7f0403a1;
		public static final int umeng_socialize_post_share = 0x7f0403a2;
		public static final int umeng_socialize_shareboard_item = 0x7f0403a3;
		public static final int umeng_socialize_titile_bar = 0x7f0403a4;
	}

	public static final class string {
		public static final int pull_to_refresh_pull_label = 0x7f080030;
		public static final int pull_to_refresh_refreshing_label = 0x7f080031;
		public static final int pull_to_refresh_release_label = 0x7f080032;
		public static final int pull_to_refresh_tap_label = 0x7f0805de;
		public static final int umeng_example_home_btn_plus = 0x7f080729;
		public static final int umeng_socialize_back = 0x7f08072a;
		public static final int umeng_socialize_cancel_btn_str = 0x7f08072b;
		public static final int umeng_socialize_comment = 0x7f08072c;
		public static final int umeng_socialize_comment_detail = 0x7f08072d;
		public static final int umeng_socialize_content_hint = 0x7f08072e;
		public static final int umeng_socialize_friends = 0x7f08072f;
		public static final int umeng_socialize_img_des = 0x7f080730;
		public static final int umeng_socialize_login = 0x7f080731;
		public static final int umeng_socialize_login_qq = 0x7f080732;
		public static final int umeng_socialize_mail = 0x7f080733;
		public static final int umeng_socialize_msg_hor = 0x7f080734;
		public static final int umeng_socialize_msg_min = 0x7f080735;
		public static final int umeng_socialize_msg_sec = 0x7f080736;
		public static final int umeng_socialize_near_At = 0x7f080737;
		public static final int umeng_socialize_network_break_alert = 0x7f080738;
		public static final int umeng_socialize_send = 0x7f080739;
		public static final int umeng_socialize_send_btn_str = 0x7f08073a;
		public static final int umeng_socialize_share = 0x7f08073b;
		public static final int umeng_socialize_share_content = 0x7f08073c;
		public static final int umeng_socialize_sina = 0x7f08073d;
		public static final int umeng_socialize_sms = 0x7f08073e;
		public static final int umeng_socialize_text_add_custom_platform = 0x7f08073f;
		public static final int umeng_socialize_text_alipay_key = 0x7f080740;
		public static final int umeng_socialize_text_authorize = 0x7f080741;
		public static final int umeng_socialize_text_choose_account = 0x7f080742;
		public static final int umeng_socialize_text_comment_hint = 0x7f080743;
		public static final int umeng_socialize_text_douban_key = 0x7f080744;
		public static final int umeng_socialize_text_evernote_key = 0x7f080745;
		public static final int umeng_socialize_text_facebook_key = 0x7f080746;
		public static final int umeng_socialize_text_flickr_key = 0x7f080747;
		public static final int umeng_socialize_text_foursquare_key = 0x7f080748;
		public static final int umeng_socialize_text_friend_list = 0x7f080749;
		public static final int umeng_socialize_text_googleplus_key = 0x7f08074a;
		public static final int umeng_socialize_text_instagram_key = 0x7f08074b;
		public static final int umeng_socialize_text_kakao_key = 0x7f08074c;
		public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f08074d;
		public static final int umeng_socialize_text_line_key = 0x7f08074e;
		public static final int umeng_socialize_text_linkedin_key = 0x7f08074f;
		public static final int umeng_socialize_text_loading_message = 0x7f080750;
		public static final int umeng_socialize_text_login_fail = 0x7f080751;
		public static final int umeng_socialize_text_more_key = 0x7f080752;
		public static final int umeng_socialize_text_pinterest_key = 0x7f080753;
		public static final int umeng_socialize_text_pocket_key = 0x7f080754;
		public static final int umeng_socialize_text_qq_key = 0x7f080755;
		public static final int umeng_socialize_text_qq_zone_key = 0x7f080756;
		public static final int umeng_socialize_text_renren_key = 0x7f080757;
		public static final int umeng_socialize_text_sina_key = 0x7f080758;
		public static final int umeng_socialize_text_tencent_key = 0x7f080759;
		public static final int umeng_socialize_text_tencent_no_connection = 0x7f08075a;
		public static final int umeng_socialize_text_tencent_no_install = 0x7f08075b;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f08075c;
		public static final int umeng_socialize_text_tencent_version_no_match = 0x7f08075d;
		public static final int umeng_socialize_text_tumblr_key = 0x7f08075e;
		public static final int umeng_socialize_text_twitter_key = 0x7f08075f;
		public static final int umeng_socialize_text_ucenter = 0x7f080760;
		public static final int umeng_socialize_text_unauthorize = 0x7f080761;
		public static final int umeng_socialize_text_visitor = 0x7f080762;
		public static final int umeng_socialize_text_waitting = 0x7f080763;
		public static final int umeng_socialize_text_waitting_message = 0x7f080764;
		public static final int umeng_socialize_text_waitting_qq = 0x7f080765;
		public static final int umeng_socialize_text_waitting_qzone = 0x7f080766;
		public static final int umeng_socialize_text_waitting_redirect = 0x7f080767;
		public static final int umeng_socialize_text_waitting_share = 0x7f080768;
		public static final int umeng_socialize_text_waitting_weixin = 0x7f080769;
		public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f08076a;
		public static final int umeng_socialize_text_waitting_yixin = 0x7f08076b;
		public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f08076c;
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f08076d;
		public static final int umeng_socialize_text_weixin_fav_key = 0x7f08076e;
		public static final int umeng_socialize_text_weixin_key = 0x7f08076f;
		public static final int umeng_socialize_text_wenxin_fav = 0x7f080770;
		public static final int umeng_socialize_text_whatsapp_key = 0x7f080771;
		public static final int umeng_socialize_text_ydnote_key = 0x7f080772;
		public static final int umeng_socialize_text_yixin_key = 0x7f080773;
		public static final int umeng_socialize_text_yixincircle_key = 0x7f080774;
		public static final int umeng_socialize_tip_blacklist = 0x7f080775;
		public static final int umeng_socialize_tip_loginfailed = 0x7f080776;
		public static final int umeng_socialize_ucenter_login_title_guide = 0x7f080777;
		public static final int umeng_socialize_ucenter_login_title_platform = 0x7f080778;
	}

	public static final class style {
		public static final int ACPLDialog = 0x7f0a0093;
		public static final int Theme_UMDefault = 0x7f0a0198;
		public static final int Theme_UMDialog = 0x7f0a0199;
		public static final int umeng_socialize_action_bar_item_im = 0x7f0a024d;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f0a024e;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f0a024f;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f0a0250;
		public static final int umeng_socialize_dialog_animations = 0x7f0a0251;
		public static final int umeng_socialize_divider = 0x7f0a0252;
		public static final int umeng_socialize_edit_padding = 0x7f0a0253;
		public static final int umeng_socialize_list_item = 0x7f0a0254;
		public static final int umeng_socialize_popup_dialog = 0x7f0a0255;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f0a0256;
		public static final int umeng_socialize_shareboard_animation = 0x7f0a0257;
	}
}
