package tv.douyu.framework.update;

import android.support.v4.app.FragmentActivity;

/**
 * 首页版本检查：the check MainActivity runs after it is created.
 */
public class MainActCheckAppVersion extends CheckAppVersion {

    public MainActCheckAppVersion(FragmentActivity activity) {
        super(activity);
    }
}
