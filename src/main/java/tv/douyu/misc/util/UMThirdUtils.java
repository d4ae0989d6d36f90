/*
 * Answers whether a share or login platform's client app is on the device, in two ways: through
 * the share SDK for an activity, or by asking the package manager for the platform's client
 * package. UMShareHandler.Type values are mapped to SDK platforms before the SDK is asked, and
 * truncateShareContent cuts text to the weibo limit.
 */
package tv.douyu.misc.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import tv.douyu.misc.share.UMShareHandler;

/**
 * Helpers around the third-party platforms (share and login): whether a platform's client app is
 * installed, and the weibo text limit.
 */
public class UMThirdUtils {

    /** QQ open-platform app id; it comes with the platform configuration, which this build lacks. */
    public static String qqAppId = "";

    /** Weibo takes at most 140 characters of text. */
    private static final int SINA_MAX_LENGTH = 140;

    /**
     * Asks the share SDK instance obtained for this activity.
     */
    public static boolean isPlatformInstalled(Activity activity, SHARE_MEDIA platform) {
        return UMShareAPI.get(activity).isInstall(activity, platform);
    }

    public static boolean isPlatformInstalled(Activity activity, UMShareHandler.Type type) {
        return isPlatformInstalled(activity, toShareMedia(type));
    }

    public static boolean isWeixinInstalled(Context context) {
        return isClientInstalled(context, SHARE_MEDIA.WEIXIN);
    }

    public static boolean isQQInstalled(Context context) {
        return isClientInstalled(context, SHARE_MEDIA.QQ);
    }

    /**
     * Keeps the first 140 chars: a 150-char text loses its last 10, while null and shorter text
     * come back unchanged.
     */
    public static String truncateShareContent(String text) {
        if (text == null || text.length() <= SINA_MAX_LENGTH) {
            return text;
        }
        return text.substring(0, SINA_MAX_LENGTH);
    }

    private static boolean isClientInstalled(Context context, SHARE_MEDIA platform) {
        if (context == null) {
            return false;
        }
        try {
            // A NameNotFoundException here means the package is absent; a null context also counts
            // as not installed.
            context.getPackageManager().getPackageInfo(platform.getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static SHARE_MEDIA toShareMedia(UMShareHandler.Type type) {
        switch (type) {
            case QQ:
                return SHARE_MEDIA.QQ;
            case QZONE:
                return SHARE_MEDIA.QZONE;
            case WECHAT:
                return SHARE_MEDIA.WEIXIN;
            case WECHAT_CIRCLE:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            // Every type not listed above maps to SINA.
            default:
                return SHARE_MEDIA.SINA;
        }
    }
}
