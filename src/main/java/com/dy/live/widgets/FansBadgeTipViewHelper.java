/*
 * Asks the API for the fan badge name and reports through Callback when no badge is set. A failed
 * request also counts as unset, while a successful reply with null data or with a badge set
 * produces no callback at all.
 */
package com.dy.live.widgets;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.GetFansBadgeNameBean;

/**
 * 一些与粉丝勋章相关的逻辑。
 */
public class FansBadgeTipViewHelper {

    public void checkFansBadgeSetting(final Callback callback) {
        APIHelper.getInstance().getFansBadgeName(new DefaultCallback<GetFansBadgeNameBean>() {
            // A failure is treated like an unset badge, so the tip is shown when the check cannot
            // complete.
            @Override public void onFailure2(String error, String error2) {
                super.onFailure2(error, error2);
                callback.onFansBadgeUnset();
            }

            @Override public void onSuccess2(GetFansBadgeNameBean data) {
                super.onSuccess2(data);
                if (data != null && data.notSetting()) {
                    callback.onFansBadgeUnset();
                }
            }
        });
    }

    public interface Callback {
        void onFansBadgeUnset();
    }

}
