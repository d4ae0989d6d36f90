package com.umeng.message.lib;

public final class R {
    public static final class raw {
        public static final int keep = 2131165186;
    }

    public static final class layout {
        public static final int getui_notification = 2130968952;
        public static final int push_expandable_big_image_notification = 2130969422;
        public static final int push_expandable_big_text_notification = 2130969423;
        public static final int push_pure_pic_notification = 2130969424;
    }

    public static final class id {
        public static final int getui_big_bigtext_defaultView = 2131691345;
        public static final int getui_big_bigview_defaultView = 2131691344;
        public static final int getui_big_defaultView = 2131691336;
        public static final int getui_big_default_Content = 2131691335;
        public static final int getui_big_imageView_headsup = 2131691333;
        public static final int getui_big_imageView_headsup2 = 2131691328;
        public static final int getui_big_notification = 2131691340;
        public static final int getui_big_notification_content = 2131691343;
        public static final int getui_big_notification_date = 2131691338;
        public static final int getui_big_notification_icon = 2131691337;
        public static final int getui_big_notification_icon2 = 2131691339;
        public static final int getui_big_notification_title = 2131691341;
        public static final int getui_big_notification_title_center = 2131691342;
        public static final int getui_big_text_headsup = 2131691334;
        public static final int getui_bigview_banner = 2131691325;
        public static final int getui_bigview_expanded = 2131691324;
        public static final int getui_headsup_banner = 2131691327;
        public static final int getui_icon_headsup = 2131691329;
        public static final int getui_message_headsup = 2131691332;
        public static final int getui_notification_L = 2131691354;
        public static final int getui_notification_L_context = 2131691359;
        public static final int getui_notification_L_icon = 2131691347;
        public static final int getui_notification_L_line1 = 2131691351;
        public static final int getui_notification_L_line2 = 2131691355;
        public static final int getui_notification_L_line3 = 2131691358;
        public static final int getui_notification_L_right_icon = 2131691360;
        public static final int getui_notification_L_time = 2131691357;
        public static final int getui_notification__style2_title = 2131691318;
        public static final int getui_notification_bg = 2131691310;
        public static final int getui_notification_date = 2131691312;
        public static final int getui_notification_download_L = 2131691348;
        public static final int getui_notification_download_content = 2131691322;
        public static final int getui_notification_download_content_L = 2131691352;
        public static final int getui_notification_download_info_L = 2131691353;
        public static final int getui_notification_download_progressBar_L = 2131691350;
        public static final int getui_notification_download_progressbar = 2131691323;
        public static final int getui_notification_download_title_L = 2131691349;
        public static final int getui_notification_headsup = 2131691326;
        public static final int getui_notification_icon = 2131691311;
        public static final int getui_notification_icon2 = 2131691313;
        public static final int getui_notification_l_layout = 2131691346;
        public static final int getui_notification_style1 = 2131691314;
        public static final int getui_notification_style1_content = 2131691316;
        public static final int getui_notification_style1_title = 2131691315;
        public static final int getui_notification_style2 = 2131691317;
        public static final int getui_notification_style3 = 2131691319;
        public static final int getui_notification_style3_content = 2131691320;
        public static final int getui_notification_style4 = 2131691321;
        public static final int getui_notification_title_L = 2131691356;
        public static final int getui_root_view = 2131691309;
        public static final int getui_time_headsup = 2131691331;
        public static final int getui_title_headsup = 2131691330;
        public static final int push_big_bigtext_defaultView = 2131692673;
        public static final int push_big_bigview_defaultView = 2131692674;
        public static final int push_big_defaultView = 2131692665;
        public static final int push_big_notification = 2131692668;
        public static final int push_big_notification_content = 2131692671;
        public static final int push_big_notification_date = 2131692669;
        public static final int push_big_notification_icon = 2131692666;
        public static final int push_big_notification_icon2 = 2131692667;
        public static final int push_big_notification_title = 2131692670;
        public static final int push_big_pic_default_Content = 2131692664;
        public static final int push_big_text_notification_area = 2131692672;
        public static final int push_pure_bigview_banner = 2131692676;
        public static final int push_pure_bigview_expanded = 2131692675;
    }

    public static final class drawable {
        public static final int push = 2130839801;
        public static final int push_small = 2130839802;
    }
}
