/*
 * Defines the int codes that label bus events, in blocks: Main at 0, general events at 1 to 29,
 * the werewolf launch at 201, the Yuba events at 1000 to 1006 and the message-service login and
 * nickname events at 2001 to 2005. No two constants share a value, and a new code has to keep it
 * that way.
 */
package com.evmeto.localbridge.utils;

/**
 * ******************************************************************
 * 文件描述：个人模块使用的常量
 * eventBus:
 * 1.10个数字来表示类型【模块】Main:后期模块化所有模块统一表示 动态扩展每次预留10个数字
 * 如 Main
 * eg:  ((+ 0 "Main")*10) 类型标示
 * 当发出EVENT＝3 时.
 * EventBus(eventBus_type ,......)
 * ******************************************************************
 */
public class BridgeConst {
    //自己未知 模块
    public final static int Main = 0;


    /**
     * 在相应模式下有效，各个模块发送EventBus标识
     * 通用事件(1~??)
     */
    public final static int IS_FRIEND_YUBA = 1;
    public final static int IS_FRIEND_MSG = 2;
    /**
     * GET_UNREAD_COUNT and GET_UNREAD_COUNT_MSG are distinct codes, 3 and 7, just as the YUBA and
     * MSG variants of the friend check and of adding a friend are.
     */
    public final static int GET_UNREAD_COUNT = 3;
    public final static int ADD_FRIEND_YUBA = 4;
    public final static int CHAT = 5;//聊天
    public final static int ADD_FRIEND_MSG = 6;//添加好友
    public final static int GET_UNREAD_COUNT_MSG = 7;//获取未读消息
    public final static int SUPPLEMENT_ONE = 8;
    public final static int SUPPLEMENT_TWO = 9;
    public final static int RECHARGE = 10;//充值
    public final static int TOKEN = 11;
    /**
     * RECHARGE and RECHARGE_FINISH carry the same comment but are separate codes, 10 and 12.
     */
    public final static int RECHARGE_FINISH = 12;//充值
    public final static int DEV_MODE = 13;
    public final static int USERINFO = 14;
    public final static int CONTACT_SETTING = 15;
    public final static int NOTIFICATION_SETTING = 16;
    public final static int NOTIFICATION = 17;//点击通知
    public final static int START_DOUYU_SCAN = 18;//开启斗鱼扫描
    public final static int SCAN_FINISH = 19;//扫描结束
    public final static int CLEAR_NOTIFICATION = 20;
    public final static int OPEN_SELECT_FRIEND = 21;//打开选择好友页面
    public final static int START_LIAN_MAI = 22;//开启斗狼连麦
    public final static int START_ZONE = 23;//开启Zone
    public final static int START_ZONE_SETTING = 24;//开启Zone设置页
    public final static int CHAT_BY_ZONE = 25;//chat by zone
    public final static int GET_ANCHOR_UNREAD_NUMBER = 26;//get anchor unread number
    public final static int AUDIO_MESSAGE = 27;
    public final static int StartYubaPost = 28;//Start yubapost
    /**
     * The general block runs 1 to 29 with no gaps, so the next free code here is 30.
     */
    public final static int START_DOUYU_SHORT_VIDEO = 29;//开启斗鱼短视频
    /**
     * 鱼吧EventBus 标识
     */
    public final static int YUBA = 1000;
    /**
     * YUBA takes 1000 itself and its events follow from 1001 upward.
     */
    public final static int YUBA_NOTIFICATION = 1001;//鱼吧通知
    public final static int YUBA_NEW_POST = 1002; //新贴
    public final static int YUBA_IMAGE_BROWSER = 1003;//图片浏览
    public final static int YUBA_ANCHOR_DYNAMIC = 1004;//全部主播动态
    public final static int YUBA_PERSONAL_SPACE = 1005;//个人空间
    public final static int YUBA_START_EDIT_PAGE = 1006;//发帖页面


    //狼人杀
    public final static int START_WEREWOLF_KILL = 201;

    /**
     * 消息服务标识
     */
    //登录成功
    public final static int SYNCHRONOUS_LOGIN_SUCCESS = 2001;

    //登录失败
    public final static int SYNCHRONOUS_LOGIN_FAIL = 2002;

    //服务登出状态
    public final static int SYNCHRONOUS_LOGOUT_STATE = 2003;

    //登录信息
    public final static int LOGIN_MESSAGE = 2004;

    //同步昵称
    public final static int SYNCHRONOUS_NICKNAME = 2005;
}
