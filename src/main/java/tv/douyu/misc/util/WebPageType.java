/*
 * Names each in-app web page and pairs it with a title string resource and a URL source. getTitle
 * resolves the title through the application context when called. getUrl sends the constant
 * through a switch to a getter on APIHelper or DYApiManager, fetched anew on every call, so the
 * enum stores nothing but the resource id.
 */
package tv.douyu.misc.util;

import air.tv.douyu.king.R;

import com.dy.live.api.DYApiManager;

import java.io.Serializable;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;

/**
 * 配置所有web页面的路径、标题
 */
public enum WebPageType implements Serializable {
    // 找密码
    FIND_PWD(R.string.web_title_find_pwd),
    // 修改密码
    CHANGE_PWD(R.string.web_title_change_pwd),
    // 主播个人认证
    IDENT(R.string.web_title_ident),
    // 我的兑换券
    TICKET(R.string.web_title_ticket),
    // 招募中心
    RECRUIT_ANCHOR(R.string.web_title_recruit_anchor),
    // 自动录播
    LOOKBACK(R.string.web_title_time_machine),
    // 转盘配置
    TURNTABLE_SETTING(R.string.web_title_turntable_setting),
    // 粉丝牌
    FANS_SYMBOL(R.string.fans_symbol),
    // 连麦PK符号
    LINK_PK_SYMBOL(R.string.link_pk_record_symbol),
    // 贵族记录
    NOBLE_RECORD(R.string.web_title_noble_record),
    // 直播规则
    LIVE_RULES(R.string.title_DouyuLiveRules),
    // dns助手
    DNS_HELPER(R.string.title_help),
    // 系统徽章
    BADGE_DETAIL(R.string.badge_system),
    // 首页活动
    HOME_ACTIVE(R.string.title_active),
    // 注册协议
    REGISTRATION_AGREEMENT(R.string.web_title_register_agreement),
    // 我的等级
    MY_LEVEL(R.string.my_level),
    // 封面审核标准
    COVER_REVIEW_CRITERIA(R.string.web_title_cover_review_criteria),
    // 直播指南
    LIVE_GUIDE(R.string.web_title_live_guide),
    // 转盘设置协议
    TURNTABLE_AGREEMENT(R.string.web_title_turntable_agreement),
    // 能量任务设置
    ENERGY_TASK_SETTING(R.string.web_title_energy_setting),
    // 能量任务协议
    ENERGY_TASK_AGREEMENT(R.string.web_title_energy_agreement),
    // 我的主播等级
    MY_ANCHOR_LEVEL(R.string.my_anchor_level),
    //粉丝日奖励
    FANS_DAY_REWARD(R.string.fans_day_reward),
    //主播直播设置页面
    ANCHOR_LIVE_SETTING(R.string.anchor_live_setting),
//    连麦PK简介
    LINK_PK_INTRO(R.string.link_pk_intro),
//    王卡免流激活
    WANGKA_ACTIVATE(R.string.free_flow_wangka_activate);

    /**
     * Turned into text only in getTitle. Enum serialization writes just the constant's name, so
     * this id comes from the constant on the receiving side, not from the stream.
     */
    private int titleRes;

    /**
     * The id is not checked here; a wrong one fails only when getTitle runs, as getString throws
     * Resources.NotFoundException.
     */
    WebPageType(int titleRes) {
        this.titleRes = titleRes;
    }

    /**
     * Shorthand for the static getUrl with this constant.
     */
    public String getUrl() {
        return getUrl(this);
    }

    /**
     * Needs SoraApplication.getInstance() to return the running application; the text is looked up
     * on each call, not cached, so it follows the resources active at that moment.
     */
    public String getTitle() {
        return SoraApplication.getInstance().getString(titleRes);
    }

    /**
     * A null argument throws NullPointerException at the switch, since switching on an enum reads
     * its ordinal. All 26 constants have a case, so the default branch is reached only by a
     * constant added without one.
     */
    public static String getUrl(WebPageType webType) {
        // Stays the empty string for any constant that reaches default.
        String url = "";
        switch (webType) {
            case FIND_PWD:
                // Each getter is reached through getInstance() at call time, so the returned URL
                // depends on that object's state when getUrl runs.
                url = APIHelper.getInstance().getFindPasswordUrl();
                break;
            case CHANGE_PWD:
                url = APIHelper.getInstance().getChangePasswordWebUrl();
                break;
            case IDENT:
                url = APIHelper.getInstance().getCheckUserNameUrl();
                break;
            case TICKET:
                url = APIHelper.getInstance().getTicketUrl();
                break;
            case RECRUIT_ANCHOR:
                url = APIHelper.getInstance().getRecruitAnchorH5Url();
                break;
            case LOOKBACK:
                url = APIHelper.getInstance().getAutoMakeReplayH5Url();
                break;
            case TURNTABLE_SETTING:
                url = APIHelper.getInstance().getTurntableSettingsH5Url();
                break;
            case FANS_SYMBOL:
                url = APIHelper.getInstance().getFansSymbolNicknameUrl();
                break;
            case LINK_PK_SYMBOL:
                url = APIHelper.getInstance().getH5WelcomeUrl31();
                break;
            case NOBLE_RECORD:
                url = APIHelper.getInstance().getPageUrlId10();
                break;
            case LIVE_RULES:
                url = DYApiManager.getInstance().getDeviceId();
                break;
            case DNS_HELPER:
                url = APIHelper.getInstance().getHelperUrl();
                break;
            case BADGE_DETAIL:
                url = APIHelper.getInstance().getFansSysDescUrl();
                break;
            case HOME_ACTIVE:
                url = APIHelper.getInstance().getWelcomeH5UrlVariant13();
                break;
            case REGISTRATION_AGREEMENT:
                url = APIHelper.getInstance().getProtocolUrl();
                break;
            case MY_LEVEL:
                url = APIHelper.getInstance().getWelcomeH5Url();
                break;
            case COVER_REVIEW_CRITERIA:
                url = DYApiManager.getInstance().getUserToken();
                break;
            case LIVE_GUIDE:
                url = APIHelper.getInstance().getWelcomeH5UrlVariant15();
                break;
            case TURNTABLE_AGREEMENT:
                url = APIHelper.getInstance().getTurntableSettingsH5UrlVariant23();
                break;
            case MY_ANCHOR_LEVEL:
                url = APIHelper.getInstance().getWelcomeUrl19();
                break;
            case FANS_DAY_REWARD:
                url = APIHelper.getInstance().getWelcomeUrl24();
                break;
            case ANCHOR_LIVE_SETTING:
                url = APIHelper.getInstance().getWelcomeUrl25();
                break;
            // Case order does not affect the result, since every case ends in break.
            case ENERGY_TASK_SETTING:
                url = APIHelper.getInstance().getEnergyTaskSettingH5Url();
                break;
            case ENERGY_TASK_AGREEMENT:
                url = APIHelper.getInstance().getEnergyTaskAgreementH5Url();
                break;
            case WANGKA_ACTIVATE:
                url = APIHelper.getInstance().getH5WelcomeUrl29();
                break;
            case LINK_PK_INTRO:
                url = APIHelper.getInstance().getLinkPkIntroUrl();
                break;
            // url keeps its initial empty string here.
            default:
                break;
        }
        return url;
    }

}
