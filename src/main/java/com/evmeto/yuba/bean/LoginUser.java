/*
 * Represents the signed-in user, both as a Gson-mapped record stored in an xUtils table and
 * through static helpers. Login state, token and user details come from LocalBridge. The unread
 * message count lives in the SPUtils.FILE_NAME preferences under unread_msg_yb. getToken and
 * getUnreadMsg both check isLogin first, so they return their defaults when LocalBridge reports no
 * login. setToken and setTokenAvailable write preference keys that the getters here do not read.
 */
package com.evmeto.yuba.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.yuba.util.SPUtils;
import com.evmeto.yuba.util.Util;
import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * Stored by xUtils in the table named loginUser, with id marked as the key column.
 */
@Table(a = "loginUser")
public class LoginUser implements Serializable {

    private static final long serialVersionUID = 1L;


    /**
     * getLoginUser fills this from LocalBridge's anchorTopicId through String.valueOf. It is
     * separate from topicId, which Gson reads from topic_id.
     */
    public String anchorTopicId;

    @Id
    public int id;

    /**
     * mAnswerNum
     */
    @SerializedName("answer_num")
    public int answerNum;

    /**
     * area
     */
    public String areas;

    /**
     * avatarBig
     */
    @SerializedName("avatar_big")
    public String avatarBig;

    /**
     * avatarMiddle
     */
    @SerializedName("avatar_middle")
    public String avatarMiddle;

    /**
     * avatarSmall
     */
    @SerializedName("avatar_small")
    public String avatarSmall;

    /**
     * fans
     */

    public String fansNum;

    /**
     * followNum
     */
    public String followNum;

    /**
     * gender
     */
    @SerializedName("gender")
    public String gender;

    /**
     * isDeleted
     */
    @SerializedName("isDeleted")
    public boolean isDeleted;

    /**
     * lastLogin
     */
    public int lastLogin;

    public int level;

    /**
     * like num
     */
    @SerializedName("liked_num")
    public int likedNum;

    /**
     * auth token
     */
    @SerializedName("token")
    public String token;

    /**
     * lovegame
     */
    @SerializedName("lovegame")
    public String lovegame;

    /**
     * memo
     */
    @SerializedName("memo")
    public String memo;

    /**
     * mEmail
     */
    public String mEmail;

    /**
     * mQQ
     */
    public String mQq;

    /**
     * newuser
     */
    @SerializedName("newuser")
    public int newuser;

    /**
     * user nick
     */
    @SerializedName("nickname")
    public String nickname;

    /**
     * online
     */
    public int online;

    /**
     * phoneNum
     */
    public String phoneNum;

    /**
     * phone status
     */
    public boolean phoneState;

    /**
     * question num
     */
    @SerializedName("question_num")
    public int postNum;

    /**
     * server's sex number
     */
    public String sex;

    /**
     * step
     */
    @SerializedName("step")
    public int step;

    /**
     * user uid
     */
    @SerializedName("uid")
    public int uid;

    /**
     * 是否是主播
     */
    public boolean isAnchor;

    /**
     * 主播话题Id
     */
    @SerializedName("topic_id")
    public String topicId;


    /**
     * Stores the token under the key token in the SPUtils.FILE_NAME preferences. Mode 0 is
     * MODE_PRIVATE, and apply updates memory at once and writes to disk in the background. Any
     * exception is printed and swallowed.
     */
    public static void setToken(Context context, String token) {
        try {
            SharedPreferences settings = context.getSharedPreferences(SPUtils.FILE_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("token", token);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户token
     *
     * @param context
     * @return
     */
    public static String getToken(Context context) {
        // The empty string is the result when LocalBridge reports no login or when either call
        // throws, so callers can test for emptiness instead of null.
        String token = "";
        try {
            if (isLogin(context)) {
                // The token comes from LocalBridge, not from the token preference that setToken
                // writes.
                token = LocalBridge.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Writes tokenAvailable to the same preferences; exceptions are printed and dropped.
     */
    public static void setTokenAvailable(Context context, boolean isAvailable) {
        try {
            SharedPreferences settings = context.getSharedPreferences(SPUtils.FILE_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("tokenAvailable", isAvailable);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过 LocalBridge 判断是否已登入
     *
     * @param context
     * @return
     */
    public static boolean getTokenAvailable(Context context) {
        // Stays false if LocalBridge.isLogin throws, so a failure reads as logged out.
        boolean available = false;
        try {
            available = LocalBridge.isLogin();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }

    /**
     * Returns exactly getTokenAvailable's result, so login state is whatever LocalBridge reports.
     */
    public static boolean isLogin(Context context) {
        boolean isLogin;
        if (getTokenAvailable(context)) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        return isLogin;
    }



    /**
     * 获取当前登入的用户信息
     *
     * @param context
     * @return
     */
    public static LoginUser getLoginUser(Context context) {

        // Builds a fresh object on each call. Only uid, nickname, token, level, avatarMiddle,
        // isAnchor, phoneState and anchorTopicId are filled; every other field keeps its default.
        // No try block guards getLoginInfo, so its exceptions reach the caller.
        LoginUser loginUser = new LoginUser();
        com.evmeto.localbridge.bean.LoginUser userInfo = LocalBridge.getLoginInfo();

        if (userInfo != null) {
            loginUser.uid = Util.parseInt(userInfo.uid);
            loginUser.nickname = Util.parseString(userInfo.nickname);
            loginUser.token = Util.parseString(userInfo.token);
            loginUser.level = userInfo.level;
            loginUser.avatarMiddle = Util.parseString(userInfo.avatar);
            // isAnchor is true only when the parsed value equals 1. phoneState likewise is true
            // only for a phoneStatus of 1, so 0 or 2 give false.
            loginUser.isAnchor = Util.parseInt(userInfo.isAnchor) ==1;
            loginUser.phoneState = userInfo.phoneStatus == 1;
            loginUser.anchorTopicId = String.valueOf(userInfo.anchorTopicId);
        } else {
            // A null from LocalBridge yields null rather than an empty user, so callers must
            // null-check the result.
            loginUser = null;
        }
        return loginUser;
    }

    /**
     * 获取未读消息数
     *
     * @param context
     * @return
     */
    public static int getUnreadMsg(Context context) {
        // Returns 0 when context is null, the user is not logged in, the key is absent or the read
        // throws.
        int unread_msg = 0;
        try {
            if (context != null) {
                if (isLogin(context)) {
                    // MODE_MULTI_PROCESS asks the platform to reload the file if another process
                    // changed it, so counts written there are seen here.
                    SharedPreferences settings = context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                    unread_msg = settings.getInt("unread_msg_yb", 0);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unread_msg;
    }

    /**
     * 设置未读消息数
     *
     * @param context
     * @param unread_msg
     */
    public static void setUnreadMsg(Context context, int unread_msg) {
        // Writes whether or not a user is logged in. A null context makes the call do nothing.
        try {
            if (context != null) {
                SharedPreferences settings = context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("unread_msg_yb", unread_msg);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public no-argument constructor, used by getLoginUser and available for reflective creation.
     */
    public LoginUser() {
    }

    @Override
    public String toString() {
        // Prints only some of the fields, including the token. postNum appears under the label
        // questionNum, which matches its question_num JSON key.
        return "LoginUser{" +
                "id=" + id +
                ", uid=" + uid +
                ", token='" + token + '\'' +
                ", nickname='" + nickname + '\'' +
                ", memo='" + memo + '\'' +
                ", lovegame=" + lovegame +
                ", questionNum=" + postNum +
                ", answerNum=" + answerNum +
                ", likedNum='" + likedNum + '\'' +
                ", followNum='" + followNum + '\'' +
                ", fansNum='" + fansNum + '\'' +
                ", online=" + online +
                '}';
    }
}
