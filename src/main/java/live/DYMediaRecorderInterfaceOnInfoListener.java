package live;

/**
 * Receives recorder info, events and start/stop notices from the engine and encoders.
 */
public interface DYMediaRecorderInterfaceOnInfoListener 
{
	public void onInfo(int i, int ext1, int ext2);
	public void onStartRecorder();
	public void onError(int what, int ext);
	public void onStopRecorder();
}
