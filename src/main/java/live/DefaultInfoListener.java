package live;

/**
 * The listener a DYMediaRecorder starts with, until its owner sets its own: it only logs what the
 * engine and the encoders report.
 */
public class DefaultInfoListener implements DYMediaRecorderInterfaceOnInfoListener {

    private static final String TAG = "ZC_JAVA_DefaultInfoListener";

    @Override
    public void onInfo(int type, int what, int extra) {
        RecordEngine.logInfo(TAG, "[onInfo] " + type + "," + what + "," + extra);
    }

    @Override
    public void onStartRecorder() {
        RecordEngine.logInfo(TAG, "[onStartRecorder]");
    }

    @Override
    public void onError(int what, int ext) {
        RecordEngine.logError(TAG, "[onError] " + what + "," + ext);
    }

    @Override
    public void onStopRecorder() {
        RecordEngine.logInfo(TAG, "[onStopRecorder]");
    }
}
