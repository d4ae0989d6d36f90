/*
 * An Observable that is also registered with CameraManager2 as an Observer, relaying results to
 * its own observers. stopObserving registers it and calls onStart, leaving running false.
 * startObserving unregisters it, calls onStop and sets running true, which subclasses read in
 * their worker tasks as the signal to abandon work.
 */
package live.dy.observe;

import java.util.Observable;
import java.util.Observer;

import live.recorder.camera.CameraManager2;
import live.recorder.data.FrameInfo;
import live.dy.media.Logger2;

public abstract class CameraObservable extends Observable implements Observer{
    protected FrameInfo cameraInfo;
    private boolean running = false;

    public synchronized void stopObserving(){
        CameraManager2.getInstance().registerObserver(this);
        onStart();
        running = false;
    }

    public synchronized void setCameraInfo(FrameInfo cameraInfo){
        Logger2.error("##########", "AbstractDYCameraObservable setCameraInfo");
        this.cameraInfo = cameraInfo;
    }

    public synchronized void startObserving(){
        CameraManager2.getInstance().unregisterObserver(this);
        onStop();
        running = true;
    }

    public boolean isRunning(){
        return running;
    }

    protected abstract void onStart();
    protected abstract void onStop();
}
