/*
 * Process-wide holder, created lazily in getInstance with double-checked locking, for an
 * application Context and a Callback that resolves string ids. Until init runs, getString,
 * getContext, getFilesDirPath and getResourceDir all return null; release does nothing.
 */
package live.dy;

import android.content.Context;

public class DYLiveCoreInstance {
    private Context context;
    private static DYLiveCoreInstance instance;
    private Callback callback;

    private DYLiveCoreInstance() {
    }

    public static DYLiveCoreInstance getInstance() {
        if (instance == null) {
            synchronized (DYLiveCoreInstance.class) {
                if (instance == null)
                    instance = new DYLiveCoreInstance();
            }
        }
        return instance;
    }

    public void init(Context context, Callback cl) {
        this.context = context;
        this.callback = cl;
    }

    public void release() {
    }

    public String getString(int id) {
        return callback == null ? null : callback.getString(id);
    }

    public Context getContext() {
        return context;
    }

    /**
     * The path comes from the Context's private files directory, so it is only available after
     * init.
     */
    public String getFilesDirPath(){
        return context != null ? context.getFilesDir().getAbsolutePath() : null;
    }

    /** Effect packages are unpacked under the files directory. */
    public String getResourceDir() { return getFilesDirPath(); }

    public interface Callback  {
        String getString(int id);
    }

}
