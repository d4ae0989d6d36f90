/*
 * Base for secure preference files: it stores a Context and a file name, opens a SecurePreferences
 * through SecureFactory in the constructor, and getPreferences reopens it if the field was set to
 * null.
 */
package tv.douyu.nf.core.SharePreference.type;

import android.content.Context;

import com.evmeto.dputils.SharePreferenceUtils.SecureFactory;
import com.evmeto.dputils.SharePreferenceUtils.SecurePreferences;

/**
 * @desc SP父类基础类
 */
public class SPBase {
    public SecurePreferences preferences;
    public Context context;
    public String spName;

    public SecurePreferences getPreferences() {
        if (preferences == null) {
            initPreferences();
        }
        return preferences;
    }

    public SPBase(Context context, String spName) {
        this.context = context;
        this.spName = spName;
        if (preferences == null) {
            initPreferences();
        }
    }

    public void initPreferences() {
        // Only spName varies per instance; the key string and the final flag are the same for
        // every file.
        preferences = SecureFactory.create(context, spName, "YOUR_SECURE_PREFERENCES_KEY", true);
    }
}
