/*
 * Lazy singleton that builds its only SPSystem from the Context passed on the first getInstance
 * call; later calls ignore their Context and return the same instance and SPSystem.
 */
package tv.douyu.nf.core.SharePreference;

import android.content.Context;

import tv.douyu.nf.core.SharePreference.type.SPSystem;

public class SPData {
    private Context context;
    public static SPData instance;
    public SPSystem spSystem;

    public static SPData getInstance(Context context) {
        if (instance == null)
            instance = new SPData(context);
        return instance;
    }

    private void initSpSystem() {
        if (spSystem == null)
            spSystem = new SPSystem(context);
    }

    private SPData(Context context) {
        this.context = context;
        initSpSystem();
    }
}
