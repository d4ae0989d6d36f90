/*
 * Decides whether a stored login token needs attention by comparing the server's time with the
 * saved expiry. When the token is close to expiring, it refreshes it through the SSO API.
 * checkToken picks the long token by type, and refreshToken reports the outcome through
 * CheckTokenCallback. The user is logged out when the token is absent or rejected.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.ssobean.SsoTokenBean;

public class TokenManager {

    /**
     * Two days in seconds, which is 172800, so serverTime and expireIn are compared as seconds.
     */
    private static final long DANGER_TIME_WINDOW = 2 * 24 * 60 * 60;

    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;

    /**
     * Returns true when the token needs handling: the token is missing, a time value is 0, or
     * expiry falls within the window, in which case a refresh also starts. It returns false only
     * when the token is comfortably valid. For example, an expiry 100000 s ahead is below 172800,
     * so a refresh starts and the method returns true.
     */
    public boolean checkToken(final int type, String serverTime, final CheckTokenCallback callback) {
        long currentTime = NumberUtils.toLong(serverTime);
        long deadline = NumberUtils.toLong(UserInfoManger.getInstance().getExpireIn());
        MasterLog.c("tokencheck","serverTime: " + currentTime);
        MasterLog.c("tokencheck","expireTime: " + deadline);
        MasterLog.c("tokencheck","expireTime - serverTime: " + (deadline - currentTime));
        MasterLog.c("tokencheck","DANGEROUS_TIME: " + DANGER_TIME_WINDOW);
        // A type other than the two constants leaves this null, which makes the method return true
        // without refreshing.
        String longToken = null;
        switch (type) {
            case TYPE_PRIMARY:
                longToken = UserInfoManger.getInstance().getLongToken();
                break;

            case TYPE_SECONDARY:
                longToken = UserInfoManger.getInstance().getUserInfoLongToken();
                break;
        }
        boolean tokenMissing = TextUtils.isEmpty(longToken);
        // No refresh is attempted here, so callers learn about a missing token or unreadable times
        // only from the true result.
        if (tokenMissing || currentTime == 0 || deadline == 0) {
            return true;
        }
        if (deadline - currentTime < DANGER_TIME_WINDOW) {

            //当前时间和失效时间小于2天时，后台自动刷新token
            refreshToken(type, longToken, callback);
            return true;
        }
        return false;
    }

    public void refreshToken(final int type, String longToken, final CheckTokenCallback callback) {
        if (TextUtils.isEmpty(longToken)) {
            UserInfoManger.getInstance().logout2();
            if (callback != null) {
                callback.onFailure("本地信息不存在,请重新登录");
            }
            return;
        }
        APIHelper.getInstance().refreshToken(longToken, new DefaultCallback<SsoTokenBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess2(SsoTokenBean ssoTokenBean) {
                // The new tokens are saved under the same type that was checked.
                UserInfoManger.getInstance().saveSsoToken(type, ssoTokenBean);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure2(String errCode, String msg) {
                // These two codes drop the local session and fire onLogout instead of onFailure.
                if (TextUtils.equals(errCode, "120012") ||
                        TextUtils.equals(errCode, "120013")) {
                    UserInfoManger.getInstance().logout2();
                    if (callback != null) {
                        callback.onLogout();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(msg);
                    }
                }
            }
        });
    }

    public interface CheckTokenCallback {
        void onSuccess();

        void onFailure(String msg);

        void onLogout();
    }
}
