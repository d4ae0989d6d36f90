package com.evmeto.yuba.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Account and password login of the community login screen: it remembers the last nickname,
 * stores the token on success, tells the community pages through the "com.douyusdk.login"
 * broadcast (as Yuba.loginSuccess does) and closes the login screen.
 */
public class LoginManagerImpl {

    private static final String KEY_LAST_LOGIN_NAME = "last_login_nickname";

    private DYLog logger = new DYLog(getClass().getName());

    /**
     * @return the user who logged in last on this device (only the nickname is kept), or null
     */
    public LoginUser getLastLoginUser(Context context) {
        String nickname = (String) SPUtils.get(context, KEY_LAST_LOGIN_NAME, "");
        if (TextUtils.isEmpty(nickname)) {
            return null;
        }
        LoginUser user = new LoginUser();
        user.nickname = nickname;
        return user;
    }

    public void loginOnDy(final Context context, final String userName, String password) {
        Map<String, String> fields = new HashMap<>();
        fields.put("username", userName);
        fields.put("password", password);
        Map<String, String> headers = new HeaderHelper().getHeaderMap(context, "login", fields, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .login(headers, fields)
                .enqueue(new DefaultCallback<LoginUser>(context) {
                    @Override
                    public void onResponse(LoginUser user) {
                        if (user == null) {
                            logger.i("login answered without user");
                            return;
                        }
                        SPUtils.put(context, KEY_LAST_LOGIN_NAME, TextUtils.isEmpty(user.nickname) ? userName : user.nickname);
                        LoginUser.setToken(context, user.token);
                        LoginUser.setTokenAvailable(context, true);
                        Intent intent = new Intent("com.douyusdk.login");
                        Bundle args = new Bundle();
                        args.putSerializable("LoginUser", user);
                        intent.putExtras(args);
                        context.sendBroadcast(intent);
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }

                    @Override
                    public void onFailure(int code) {
                        logger.i("login failed: " + code);
                    }
                });
    }
}
