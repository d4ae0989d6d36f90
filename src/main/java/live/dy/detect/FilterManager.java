package live.dy.detect;

import java.util.Observable;
import java.util.Observer;

import live.dy.media.FaceTracker;
import live.dy.media.Logger2;
import live.recorder.data.FrameInfo;

/**
 * Process-wide registry of the GL filters that follow camera frames, one observable per
 * FilterType. It keeps the last frame size set for each type.
 */
public class FilterManager {
    private static final String TAG = "DYFilterManager";

    public enum FilterType {
        BEAUTYCOLOR, FACEEYE
    }

    private static class FilterObservable extends Observable {
        FrameInfo frameInfo;

        void publish(Object data) {
            setChanged();
            notifyObservers(data);
        }
    }

    private static class Holder {
        public static FilterManager INSTANCE = new FilterManager();
    }

    public static FilterManager getInstance() {
        return Holder.INSTANCE;
    }

    private FilterObservable colorObservable;
    private FilterObservable faceEyeObservable;

    private FilterObservable get(FilterType type, boolean create) {
        if (type == FilterType.BEAUTYCOLOR) {
            if (colorObservable == null && create) {
                colorObservable = new FilterObservable();
            }
            return colorObservable;
        }
        if (faceEyeObservable == null && create) {
            faceEyeObservable = new FilterObservable();
        }
        return faceEyeObservable;
    }

    public synchronized void register(Observer observer, FilterType type) {
        FilterObservable observable = get(type, true);
        observable.addObserver(observer);
        Logger2.error(TAG, "register --- count = " + observable.countObservers() + "  observer = " + observer);
    }

    /**
     * Removing the last observer of a type drops its observable.
     */
    public synchronized void unregister(Observer observer, FilterType type) {
        FilterObservable observable = get(type, false);
        if (observable == null) {
            return;
        }
        observable.deleteObserver(observer);
        if (observable.countObservers() == 0) {
            if (type == FilterType.BEAUTYCOLOR) {
                colorObservable = null;
            } else {
                faceEyeObservable = null;
            }
        }
    }

    /**
     * Stores the frame size of a type and tells its observers about it.
     */
    public synchronized void setFrameInfo(FrameInfo frameInfo, FilterType type) {
        FilterObservable observable = get(type, false);
        if (observable != null) {
            observable.frameInfo = frameInfo;
            observable.publish(frameInfo);
        }
    }

    /**
     * Delivers detection data (face points or a skin mask) to the observers of a type.
     */
    public synchronized void publish(Object data, FilterType type) {
        FilterObservable observable = get(type, false);
        if (observable != null) {
            observable.publish(data);
        }
    }

    /**
     * True while face tracking is registered and its model is ready.
     */
    public synchronized boolean hasFace() {
        return faceEyeObservable != null && FaceTracker.getInstance().isReady();
    }

    public synchronized void release() {
        if (colorObservable != null) {
            colorObservable.deleteObservers();
            colorObservable = null;
        }
        if (faceEyeObservable != null) {
            faceEyeObservable.deleteObservers();
            faceEyeObservable = null;
        }
    }
}
