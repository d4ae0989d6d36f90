/*
 * A single shared instance that, on initialize, makes sure a face_effect folder exists under the
 * core instance's resource directory. It remembers that it did so until release.
 */
package live.dy.util;

import java.io.File;

import live.dy.DYLiveCoreInstance;

/**
 * Keeps the folder that effect packages are unpacked into ready while a camera view is shown.
 */
public class ResourceManager {
    private static final String TAG = "ResourceManager";
    private static final ResourceManager INSTANCE = new ResourceManager();

    private boolean initialized;

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        String dir = DYLiveCoreInstance.getInstance().getResourceDir();
        // With no resource directory yet, initialized stays false, so a later call tries again.
        if (dir != null) {
            File effects = new File(dir, "face_effect");
            if (!effects.exists() && !effects.mkdirs()) {
                Logger2.error(TAG, "cannot create " + effects);
            }
            // Set even when mkdirs fails, which is only logged, so creation is not retried until
            // release.
            initialized = true;
        }
    }

    public synchronized void release() {
        initialized = false;
    }
}
