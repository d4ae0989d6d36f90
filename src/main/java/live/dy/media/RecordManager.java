/*
 * Tracks one AudioMixer through a started flag: start creates and starts a fresh mixer, stop halts
 * the current one but keeps the reference, and getState asks the mixer only while started.
 */
package live.dy.media;

import android.content.Context;

/**
 * Process-wide singleton holding one AudioMixer; start stops and replaces any previous running
 * engine.
 */
public class RecordManager {

    private AudioMixer engine;
    private boolean started = false;
    
    private RecordManager() {
    }
    
    public static RecordManager getInstance() {
        return Holder.instance;
    }
    
    private static class Holder {
        private static RecordManager instance = new RecordManager();
    }

    public void start(Context context) {
        if(started && engine != null) {
            engine.stop();
        }
        started = false;
        engine = new AudioMixer(context);
        if(engine != null) {
            engine.start();
            started = true;
        }
    }

    /**
     * The flag is cleared first, so a later start skips stopping this already halted engine before
     * replacing it.
     */
    public void stop() {
        started = false;
        synchronized (RecordManager.class) {
            if(engine != null) {
                engine.stop();
            }
        }
    }
    
    public boolean isStarted() {
        return started;
    }
    
    /**
     * -1 means not started or no engine yet.
     */
    public int getState() {
        if(engine != null && started) {
            return engine.getState();
        }
        return -1;
    }
}
