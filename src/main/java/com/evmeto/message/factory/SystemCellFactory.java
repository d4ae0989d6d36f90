/*
 * Builds Friend list entries for fixed system conversations, choosing the display name, avatar URI
 * and unread count by uid. createSystemCell fills an ImUserInfo with level 0 and letter "&" and
 * takes the other values from the three lookup methods. Those methods recognise "SYSTEM_1000",
 * "O2peApbwlJMa" and "-1". Any other uid keeps the uid as its name and gets an empty avatar and
 * zero unread.
 */
package com.evmeto.message.factory;

import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.bean.Friend;
import com.evmeto.message.bean.ImUserInfo;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.module.LoginModule;

/**
 * <p>Title:SystemCellFactory </p>
 * <p>Description: </p> 系统会话item创建工厂
 *
 */

public class SystemCellFactory {
  public static Friend createSystemCell(String uid) {
    Friend friend = new Friend();
    ImUserInfo userInfo = new ImUserInfo();
    userInfo.avatar = getSystemCellAvatar(uid);
    userInfo.uid = uid;
    userInfo.nickName = getSystemCellName(uid);
    userInfo.level = 0;
    friend.setLetter("&");
    friend.setUnReadNum(getSystemCellUnReadNum(uid));
    friend.setUserInfo(userInfo);
    return friend;
  }

  /**
   * 根据uid获取对应的系统会话名称
   */
  public static String getSystemCellName(String uid) {
    // The parameter is reused as the result, so an unknown uid comes back unchanged as the name,
    // and a null uid throws because the switch is on a String.
    switch (uid) {
      case "SYSTEM_1000":
        uid = "视频通知";
        break;
      case "O2peApbwlJMa":
        uid = "鲨鱼娘";
        break;
      case "-1":
        uid = "好友申请";
        break;
      default:
        break;
    }
    return uid;
  }

  /**
   * 根据uid获取系统会话的头像
   */
  public static String getSystemCellAvatar(String uid) {
    String avatar = "";
    switch (uid) {
      case "SYSTEM_1000":
        avatar = "res://" + MessageApplication.context.getPackageName() + "/" + R.drawable.im_video;
        break;
      case "O2peApbwlJMa":
        avatar = "res://" + MessageApplication.context.getPackageName() + "/" + R.drawable.im_mail_avatar;
        break;
      case "-1":
        avatar = "res://" + MessageApplication.context.getPackageName() + "/" + R.drawable.im_friend_apply_avatar;
        break;
    }
    return avatar;
  }

  /**
   * 根据uid获取系统会话的未读数
   */
  public static long getSystemCellUnReadNum(String uid) {
    long unreadMum = 0;
    switch (uid) {
      case "SYSTEM_1000":
      case "O2peApbwlJMa":
        break;
      case "-1":
        // Only the "-1" entry has a count. It is read from shared preferences under a key that
        // appends the logged-in uid, so each account keeps its own friend-apply unread count.
        unreadMum = DataManager.getSharePrefreshHelper().getLong("im_friend_apply_unread" + LoginModule.getInstance().getUid());
        break;
    }
    return unreadMum;
  }
}
