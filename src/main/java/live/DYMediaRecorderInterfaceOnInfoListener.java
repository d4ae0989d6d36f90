/*
 * Receives a recorder's info events, errors, and start and stop notices.
 */
package live;

public interface DYMediaRecorderInterfaceOnInfoListener 
{
	public void onInfo(int type, int what, int extra);
	public void onStartRecorder();
	public void onError(int what, int ext);
	public void onStopRecorder();
}
