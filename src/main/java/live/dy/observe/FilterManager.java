/*
 * Process-wide registry that owns at most one ColorObservable and one FaceEyeObservable and
 * attaches callers' observers to them. The first addObserver for a type creates that observable
 * and calls stopObserving, which registers it with the camera manager and starts it. Removing the
 * last observer, or releaseAll, calls startObserving, which unregisters and stops it, then drops
 * the reference so the next add builds a fresh one. Every method that touches the two fields is
 * synchronized on the manager.
 */
package live.dy.observe;

import java.util.Observer;

import live.recorder.data.FrameInfo;
import live.dy.media.Logger2;

public class FilterManager {
    private ColorObservable colorObservable;
    private FaceEyeObservable faceEyeObservable;

    /**
     * INSTANCE is built when getInstance first loads Holder.
     */
    private static class Holder{
        public static FilterManager INSTANCE = new FilterManager();
    }

    public static FilterManager getInstance(){
        return Holder.INSTANCE;
    }

    public enum FilterType{
        BEAUTYCOLOR, FACEEYE
    }

    public synchronized void addObserver(Observer observer, FilterType type){
        if (type == FilterType.BEAUTYCOLOR){
            if (colorObservable == null) {
                colorObservable = new ColorObservable();
                colorObservable.stopObserving();
            }
            colorObservable.addObserver(observer);
            Logger2.error("######", "addObserver --- count = "+ colorObservable.countObservers() + "  observer = " + observer);
        }else if (type == FilterType.FACEEYE){
            if (faceEyeObservable == null) {
                faceEyeObservable = new FaceEyeObservable();
                faceEyeObservable.stopObserving();
            }
            faceEyeObservable.addObserver(observer);
            Logger2.error("######", "addObserver --- count = "+ faceEyeObservable.countObservers() + "  observer = " + observer);
        }
    }

    /**
     * Does nothing when the observable for that type does not exist yet, so call it after
     * addObserver.
     */
    public synchronized void setCameraInfo(FrameInfo cameraInfo, FilterType type) {
        if (type == FilterType.BEAUTYCOLOR) {
            if (colorObservable != null) {
                colorObservable.setCameraInfo(cameraInfo);
            }
        } else if (type == FilterType.FACEEYE) {
            if (faceEyeObservable != null) {
                faceEyeObservable.setCameraInfo(cameraInfo);
            }
        }
    }

    public void release() { releaseAll(); }

    public synchronized void releaseAll(){
        // Observers are deleted first, then the observable is stopped and dropped.
        if (colorObservable != null){
            colorObservable.deleteObservers();
            colorObservable.startObserving();
            colorObservable = null;
        }
        if (faceEyeObservable != null){
            faceEyeObservable.deleteObservers();
            faceEyeObservable.startObserving();
            faceEyeObservable = null;
        }
    }

    public synchronized void removeObserver(Observer observer, FilterType type){
        if (type == FilterType.BEAUTYCOLOR){
            if (colorObservable != null) {
                colorObservable.deleteObserver(observer);
                // Stops and drops the observable only when this removal leaves it with no
                // observers; removing an unknown observer leaves the count unchanged.
                if (colorObservable.countObservers() == 0) {
                    colorObservable.startObserving();
                    colorObservable = null;
                }
            }
        }else if (type == FilterType.FACEEYE){
            if (faceEyeObservable != null) {
                faceEyeObservable.deleteObserver(observer);
                if (faceEyeObservable.countObservers() == 0) {
                    faceEyeObservable.startObserving();
                    faceEyeObservable = null;
                }
            }
        }
    }

    public synchronized boolean isFaceEyeRunning(){
        // Reports whether the face model is loaded, and false when no face-eye observable exists.
        return faceEyeObservable != null ? faceEyeObservable.hasFaceModel() : false;
    }
}
