/*
 * Plain data holder with public fields for several event kinds: show state, user info and lists,
 * conversation and user-info event types, login and connect state, and assorted flags, counts and
 * ids. Callers fill only the fields their event needs.
 */
package com.evmeto.message.bean;

import com.evmeto.message.event.ConversationEvent;
import com.evmeto.message.event.LoginEvent;
import com.evmeto.message.event.UserInfoEvent;
import com.tencent.TIMUserProfile;

import java.util.List;

public class RxBus {
    public State mState;
    public ImUserInfo userInfo;
    public ConversationEvent.Type cType;
    public UserInfoEvent.Type uType;
    public UserInfoEvent.Type uSystem;
    public List<ImUserInfo> userInfoList;
    public List<TIMUserProfile> systemInfoList;
    public LoginEvent.LoginState loginState;
    public LoginEvent.ConnectState connectState;
    public String type;
    public boolean isHideDialog;
    public int position;
    public String remarkName;
    public int stateCode;
    public String uid;
    public boolean hideOffLine;
    public boolean isShow;
    public int voiceState;
    public long offLineTime;

    /**
     * Three states: SHOW, HIDE and SHOWFAIL.
     */
    public enum State {
        SHOW, HIDE, SHOWFAIL
    }
}
