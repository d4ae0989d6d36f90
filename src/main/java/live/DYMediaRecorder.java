/*
 * Drives a live recording in which a video encoder and an audio encoder feed encoded buffers into
 * a RecordEngine. The engine is prepared and started only once the video encoder reports that it
 * is prepared. The expected order is setParameters, setVideoEncoder and setInputData, then prepare
 * to initialise both encoders, then startVideoEncoder. After that, the video callback's onPrepared
 * prepares the engine with the stored parameters and, if that succeeds, starts the audio encoder
 * and then the engine. The engine and both encoders share one info listener, which is rebound
 * whenever an encoder or the listener changes. DeviceUtils2.flag is static state shared beyond
 * this class: it is zeroed on construction and on release, and set by setBufferSeconds.
 */
package live;

import android.graphics.Bitmap;
import android.view.Surface;

import java.util.Map;

import live.encoder.AudioEncoder;
import live.encoder.VideoEncoder;
import live.config.DeviceUtils2;

public class DYMediaRecorder{
	
	private static final String TAG = "ZC_JAVA_DYMediaRecorder";
       
	private static boolean DEBUG = DYLiveCore.enabled;
	
	private VideoEncoder videoEncoder;	
	private AudioEncoder audioEncoder;
	
	/**
	 * Supplies raw video buffers to the video encoder. It may be set after the encoder, because
	 * the callback reads this field on every call.
	 */
	private InputDataInterface inputData;
	
	private String outputPath;
	private String diskPath;
	
	private int videoWidth;
	private int videoHeight;
	private int videoBitrate;	
	private int videoFrameRate;
	private int videoAngle;
	private int audioBitrate;
	private int audioChannels;
	private int audioSampleRate;
	private int audioFormat;
    private int videoType;
    private DYMediaRecorderInterfaceOnInfoListener infoListener;
    /**
     * Created with the recorder and never reassigned, so the default audio encoder and every
     * instance-level engine call share this one engine.
     */
    private RecordEngine recordEngine = new RecordEngine();

    public DYMediaRecorder() {
		super(); 
		
        DeviceUtils2.flag = 0;	
        // The audio encoder is set only here and is always a DefaultAudioEncoder, which the
        // unchecked audioEncoder calls and the casts in setAudioMuted and writeAudio rely on. At
        // this point infoListener is still null, so bindListener passes null, and the next line
        // rebinds the real listener.
        setAudioEncoder(new DefaultAudioEncoder(recordEngine));
        setInfoListener(new DefaultInfoListener());
	}
	
	/**
	 * Bitmap frames go straight to the video encoder and are dropped without notice when none is
	 * set.
	 */
	public void encodeFrame(Bitmap bitmap)
	{
		if(videoEncoder != null)
			videoEncoder.encodeFrame(bitmap);
	}
	
	/**
	 * Mutes through both encoders, whereas setAudioMuted and setMuteValue reach only the audio
	 * encoder, each through a different encoder method.
	 */
	public void setMuted(boolean bo) 
	{
		if(videoEncoder != null)
			videoEncoder.setMuted(bo);
		
		if(audioEncoder != null)
			audioEncoder.setMuted(bo);
	}
	
	public boolean isVideoReady()
	{
		boolean bo = true;
		if(videoEncoder != null)
			bo = videoEncoder.isReady();
		else
			RecordEngine.logError(TAG, "Invalid EncoderCoreVideo");
			
		return bo;
	}
	
	public void setAudioMuted(boolean muted)
	{
		DefaultAudioEncoder encoder = (DefaultAudioEncoder)audioEncoder;
		if(encoder != null)
			encoder.setAudioMuted(muted);
	}
	
	/**
	 * Raw audio enters here rather than through the encoder callback, whose takeInput always
	 * returns null for audio.
	 */
	public void writeAudio(byte[] audiobuf, int nowAudiostamp)
	{
		DefaultAudioEncoder encoder = (DefaultAudioEncoder)audioEncoder;
		encoder.writeAudio(audiobuf, nowAudiostamp);
	}
	
	public void setEngineMode(int mode)
	{
		if(recordEngine != null)
			recordEngine.setMode(mode);
	}
	
	public static void setLogEnabled(boolean enabled)
	{
		RecordEngine.setLogEnabled(enabled?true:false);
	}
	
	public static boolean isEngineActive()
	{
		return RecordEngine.isActive();
	}
	
	public static void setLogPath(String path)
	{
		RecordEngine.setLogPath(path);
	}
	
	/**
	 * Setting an encoder installs a fresh callback on it and rebinds the listener. Set it before
	 * prepare, which returns -1 when no video encoder is present.
	 */
	public void setVideoEncoder(VideoEncoder encoder)
	{		
		this.videoEncoder = encoder;	
		attachVideoEncoder();
		bindListener(infoListener);
	}
	
	/**
	 * Encoded video frames go to writeVideoData, which yields 0 when there is no engine. Input
	 * buffers are pulled from inputData and handed back through notifyCallback.
	 */
	private void attachVideoEncoder()
	{
		if(videoEncoder != null)
			videoEncoder.setCallback(new MediaEncoder.EncoderCallback(){

				public int onEncodedData(byte[] buf, int info, long timestamp, int flag) 
				{
					return (recordEngine != null)?recordEngine.writeVideoData(buf, info, timestamp, flag):0;
				}

				public byte[] takeInput() 
				{
					return (inputData != null)?inputData.take():null;
				}

				public void returnInput(byte[] buf) 
				{
					if(inputData != null) inputData.notifyCallback(buf);
				}

				public void onPrepared() 
				{
					if(DEBUG) RecordEngine.logInfo(TAG, "[onPrepared]");
					if(videoEncoder != null)
					{						
						// voiced first holds the encoder type, which becomes the last prepare
						// argument, and is then reused for prepare's result. The engine starts
						// only when that result is 0, so a failed prepare leaves it unstarted and
						// raises no error here.
						int voiced = videoEncoder.getEncoderType();
						// Uses the values stored by setParameters, so they must be set before the
						// video encoder becomes prepared. The result is -1 when there is no
						// engine, which also skips the start.
						voiced = (recordEngine != null)?recordEngine.prepare(outputPath, diskPath, videoWidth, videoHeight, videoBitrate, videoFrameRate, videoAngle, audioBitrate, audioChannels, audioSampleRate, 1, (DeviceUtils2.hasAudioHardEncoder())?1:0, voiced):-1;
						if(voiced == 0) startEngine();
					}
				}
				
			});
	}
	
	/**
	 * Starts the audio encoder before the engine, then returns the engine's start result, or -1
	 * without an engine.
	 */
	private int startEngine()
	{
		audioEncoder.start();
		return (recordEngine != null)?recordEngine.start():-1;
	}
	
	private void setAudioEncoder(AudioEncoder encoder)
	{		
		this.audioEncoder = encoder;
		attachAudioEncoder();
		bindListener(infoListener);
	}
	
	/**
	 * Encoded audio goes to writeAudioData. takeInput supplies no buffer because raw audio arrives
	 * through writeAudio.
	 */
	private void attachAudioEncoder()
	{
		if(audioEncoder != null)
			audioEncoder.setCallback(new MediaEncoder.EncoderCallback(){

				public int onEncodedData(byte[] buf, int info, long timestamp, int flag) 
				{
					return (recordEngine != null)?recordEngine.writeAudioData(buf, info, timestamp, flag):0;
				}

				public byte[] takeInput() 
				{
					return null;
				}

				public void returnInput(byte[] buf) 
				{
					//nop
				}

				public void onPrepared() 
				{
					if(DEBUG) RecordEngine.logInfo(TAG, "[onPrepared]");
				}
				
			});
	}
	
	public void setInputData(InputDataInterface inputData)
	{
		this.inputData = inputData;
	}

	public void setInfoListener(DYMediaRecorderInterfaceOnInfoListener listener)
	{
		this.infoListener = listener;
		if(recordEngine != null)
			recordEngine.setInfoListener(infoListener);
		
		bindListener(infoListener);
	}
	
	/**
	 * Pushes the listener to whichever encoders exist. It runs after every encoder or listener
	 * change so that all parts report to the same listener.
	 */
	private void bindListener(DYMediaRecorderInterfaceOnInfoListener listener)
	{		
		if(audioEncoder != null)
			audioEncoder.setInfoListener(listener);
		if(videoEncoder != null)
			videoEncoder.setInfoListener(listener);
	}

	/**
	 * Only stores and logs the values, with emptyPath kept as diskPath. Nothing reaches the
	 * encoders until prepare, or the engine until the video onPrepared callback. Note that
	 * aSampleRate comes before aChannels in this argument list.
	 */
	public void setParameters(String mediaPath, String emptyPath, int vWidth, int vHeight, int vBitrate, int vFrameRate, int vAngle, int aBitrate, int aSampleRate, int aChannels, int aFormat,int vType)
	{
		this.outputPath = mediaPath;
		this.diskPath = emptyPath;
		
		this.videoWidth  = vWidth;
		this.videoHeight = vHeight;
		this.videoBitrate = vBitrate;
		this.videoFrameRate = vFrameRate;
		this.videoAngle = vAngle;
		this.audioBitrate = aBitrate;
		this.audioSampleRate = aSampleRate;
		this.audioChannels = aChannels;
		this.audioFormat = aFormat;
        this.videoType =  vType;

		if(DEBUG) RecordEngine.logInfo(TAG, "[setParameters] mOutPath:"+this.outputPath+", diskPath:"+this.diskPath);
		if(DEBUG) RecordEngine.logInfo(TAG, "[setParameters] mVideoWidth:"+this.videoWidth+",mVideoHeight:"+this.videoHeight+",mVideoBitrate:"+this.videoBitrate+",mVideoframeRate:"+this.videoFrameRate+",mVideoAngle:"+this.videoAngle);
		if(DEBUG) RecordEngine.logInfo(TAG, "[setParameters] mAudioBitrate:"+this.audioBitrate+",mAudioSampleRate:"+this.audioSampleRate+",mAudioChannels:"+this.audioChannels+",mAudioFormat:"+this.audioFormat+",mVideoType:"+this.videoType);
	}
	
	public void setOptions(Map<String, String> options)
	{
		if(recordEngine != null)
			recordEngine.setOptions(options);
	}
	
	/**
	 * Initialises the audio encoder first and the video encoder only if audio succeeds. Returns 0
	 * when both succeed, -2 when video fails, and -1 when there is no video encoder or audio
	 * fails. Example: audio returns true and video returns false, giving -2.
	 */
	public int prepare()
	{
		int iRet = -1;
		if(DEBUG) RecordEngine.logInfo(TAG, "[prepare] ");
		if(videoEncoder != null)
		{			
			boolean bo;
			bo = audioEncoder.initEncoder(audioBitrate, audioSampleRate, audioChannels, audioFormat);
			
			if(!bo)
			{
				if(DEBUG) RecordEngine.logError(TAG, "[prepare] initAudioEncoder failed .bo = "+bo);
			}
			else
			{
				bo = videoEncoder.initEncoder(videoWidth, videoHeight, videoBitrate, videoFrameRate, videoType);
				if(!bo)
				{
					if(DEBUG) RecordEngine.logError(TAG, "[prepare] initVideoEncoder failed .bo = "+bo);
					
					iRet = -2;
				}
				else
				{										
					iRet = 0;
				}				
			}
		}
		
		return iRet;
	}
	public int getVideoBitrate(){
		return videoBitrate;
	}
	
	public Surface getSurface()
	{
		return (videoEncoder == null)?null:videoEncoder.getSurface();
	}
	
	public boolean isEncodingReady()
	{
		return (recordEngine != null)?recordEngine.isReady():true;
	}
	
	public boolean isEngineStarted()
	{
		return (recordEngine != null)?recordEngine.isStarted():false;
	}
	
	public boolean isEngineStopped()
	{
		// Every caller (the services' isRecording, the anchor away/back reports, the bitrate level)
		// asks whether the engine is pushing: the engine's recording state answers it.
		return (recordEngine != null)?recordEngine.isRecording():false;
	}
	
	public boolean isEngineIdle()
	{
		return (recordEngine != null)?recordEngine.isIdle():false;
	}
	
	public boolean isEngineBusy()
	{
		return (recordEngine != null)?recordEngine.isBusy():false;
	}
	
	public int getEngineStatus()
	{
		return (recordEngine != null)?recordEngine.getStatus():-1;
	}
	
	/**
	 * Always returns 0, whether or not a video encoder is set.
	 */
	public int startVideoEncoder()
	{
		int iRet = 0;	
		if(videoEncoder != null)
			videoEncoder.start();
 		return iRet;
	}
	
	/**
	 * Stops the audio encoder, then the video encoder, then the engine, passing bDisplay and false
	 * to the engine. Returns the engine's result, or -1 without an engine.
	 */
	public int stopRecording(boolean bDisplay)
	{
		int iRet = -1;
		
		if(DEBUG) RecordEngine.logInfo(TAG, "[stop]");
		
		audioEncoder.stop();
		if(videoEncoder != null)
			videoEncoder.stop();
		
	    iRet = (recordEngine != null)?recordEngine.stop(bDisplay,false):iRet;
		return iRet;
	}
	
	public boolean isSupported()
	{
		return true;
	}

	
	/**
	 * Zeroes the shared DeviceUtils2.flag and stops recording with bDisplay true. It then releases
	 * the audio encoder, the video encoder and the engine in that order, returning the engine's
	 * release result or -1.
	 */
	public int release()
	{
		int iRet;
        DeviceUtils2.flag = 0;
		stopRecording(true);
		audioEncoder.release();
		if(videoEncoder != null)
			videoEncoder.release();
		iRet = (recordEngine != null)?recordEngine.release():-1;
		return iRet;
	}
	
	public double getDuration()
	{
		return (recordEngine != null)?recordEngine.getDuration():0.0;
	}
	public int getBufferedFrames(long[] result){
		int iRet = (recordEngine != null)?recordEngine.getBufferedFrames(result):0;
		return iRet;
	}
	/**
	 * Logs whether or not DEBUG is set. The value is copied both into the static DeviceUtils2.flag
	 * and into the engine, and release or a new recorder resets the flag to 0.
	 */
	public void setBufferSeconds(int seconds){
		RecordEngine.logInfo(TAG, "[setBufferSeconds] seconds:"+seconds);
        DeviceUtils2.flag = seconds;
		if(recordEngine != null)
			recordEngine.setBufferSeconds(seconds);
	}
	public void resetBufferList(){
		RecordEngine.logInfo(TAG, "[resetBufferList] ");
		if(recordEngine != null)
			recordEngine.resetBufferList();
	}
	/**
	 * Affects only the audio encoder, whose isMuted is what isAudioMuted reads back.
	 */
	public void setMuteValue(boolean mute){
		RecordEngine.logInfo(TAG, "[setMuteValue] mute:"+mute);
		if(audioEncoder != null)
			audioEncoder.setMuteValue(mute);
	}

	public boolean isAudioMuted(){
		return (audioEncoder != null) ? audioEncoder.isMuted() : false;
	}
	/**
	 * This method and setZoomLevel return -1 when there is no engine; otherwise they pass the
	 * engine's result through unchanged.
	 */
	public int setFilterParams(boolean enabled, float width, float height,	float fS, float fGap){
		return (recordEngine != null)?recordEngine.setFilterParams(enabled, width, height, fS, fGap):-1;
	}
	public int setZoomLevel(int level){
		return (recordEngine != null)?recordEngine.setZoomLevel(level):-1;
	}
	

}
