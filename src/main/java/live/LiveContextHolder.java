package live;

import android.content.Context;

/**
 * Holds the context of the camera view while its GL surface exists: GLCameraView sets it when the
 * surface is created and clears it when the view is released. The application context is kept,
 * so no activity outlives its window through this holder.
 */
public class LiveContextHolder {

    private static LiveContextHolder instance;

    private Context context;

    public static synchronized LiveContextHolder getInstance() {
        if (instance == null) {
            instance = new LiveContextHolder();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized void release() {
        context = null;
    }
}
