/*
 * Records to a local output through a VodSource rather than a RecordEngine. Both encoder callbacks
 * ignore the encoded buffers they receive, and a VodSource built from the output path is handed to
 * both encoders when recording starts. The expected order is setParameters, addVideoEncoder,
 * setInputData, prepare, then startRecording, after which the video encoder's onPrepared starts
 * the audio encoder. Pausing and resuming only toggle the encoders' running state, stopping stops
 * and resets them, and finish also releases them.
 */
package live;

import live.encoder.AudioEncoder;
import live.encoder.VideoEncoder;
import live.config.DeviceUtils2;
import live.vod.VodSource;

public class DYMediaVODRecord {

	 private static boolean DEBUG = DYLiveCore.enabled;
	 private static final String TAG = DYLiveCore.class.getSimpleName();

	 private VideoEncoder videoEncoder;
	 private AudioEncoder audioEncoder;
	 private InputDataInterface inputData;
	 private int videoWidth;
	 private int videoHeight;
	 private int videoBitrate;
	 private int videoFrameRate;
	 private int videoAngle;
	 private String outputPath;
	 private int audioBitrate;
	 private int audioChannels;
	 private int audioSampleRate;
	 private int audioFormat;
	 private int videoType;
	 private DYMediaRecorderInterfaceOnInfoListener infoListener;
	 private VodSource vodSource = null;
	 private boolean recording = false;
	 
     public void setInputData(InputDataInterface inputData) {
        this.inputData = inputData; 
    }
      
    /**
     * Zeroes the static DeviceUtils2.flag, stops and resets both encoders, and then releases them.
     * It always returns -1.
     */
    public int finish() {  
    	DeviceUtils2.flag = 0;
        stopRecording();
        if(audioEncoder != null)
            audioEncoder.release();
        if(videoEncoder != null)
            videoEncoder.release();
        return -1;
    }

    public void setInfoListener(DYMediaRecorderInterfaceOnInfoListener listener) {
        this.infoListener = listener;
    }
    
    /**
     * Only stores the values. prepare later reads the encoder settings, and startRecording reads
     * outputPath.
     */
    public void setParameters(String outputPath,int vWidth, int vHeight,
            int vBitrate, int vFrameRate, int vAngle, int aBitrate,
            int aSampleRate, int aChannels, int aFormat , int vType) {
       this.outputPath = outputPath;
       this.videoWidth = vWidth;
       this.videoHeight = vHeight;
       this.videoBitrate = vBitrate;
       this.videoFrameRate = vFrameRate;
       this.videoAngle = vAngle;
       this.audioBitrate = aBitrate;
       this.audioSampleRate = aSampleRate;
       this.audioChannels = aChannels;
       this.audioFormat = aFormat;
       this.videoType = vType;
    }
    
    public String getOutputPath(){
    	 return outputPath;
    }

    /**
     * Requires addVideoEncoder first, because that call also supplies the audio encoder
     * initialised here without a null check. Returns 0 on success, -1 without a video encoder or
     * when audio fails, and -2 when video fails.
     */
    public int prepare() {
        int iRet = -1;
        if (videoEncoder != null) {
            boolean bo;
            bo = audioEncoder.initEncoder(audioBitrate, audioSampleRate, audioChannels,
                    audioFormat);

            if (!bo) {
                RecordEngine.logError(TAG, "[prepare] initAudioEncoder failed .bo = " + bo);
            } else {
                bo = videoEncoder.initEncoder(videoWidth, videoHeight, videoBitrate,
                        videoFrameRate, videoType);
                if (!bo) {
                    RecordEngine.logError(TAG, "[prepare] initVideoEncoder failed .bo = " + bo);
                    iRet = -2;
                } else {
                    iRet = 0;
                }

            }
        }

        return iRet;
    }

    /**
     * Each start builds a new VodSource from the current outputPath and gives it to both encoders
     * before the video encoder starts. Both encoders must already be set, since setVodSource is
     * called on them unchecked.
     */
    public void startRecording() {
        if (DEBUG)  RecordEngine.logDebug(TAG , DYMediaVODRecord.class.getSimpleName() + "-start");

        recording = true;
        vodSource = new VodSource(outputPath);
        videoEncoder.setVodSource(vodSource);
        audioEncoder.setVodSource(vodSource);
        if (videoEncoder != null) {
            videoEncoder.start();
        }

    }

    /**
     * Stops and then resets each encoder, audio first. Unlike finish, it does not release them.
     */
    public void stopRecording() {
        if (DEBUG)  RecordEngine.logDebug(TAG , DYMediaVODRecord.class.getSimpleName() + "-stop");
        
        recording = false; 
        if(audioEncoder != null)
        	{
		        audioEncoder.stop();
		        audioEncoder.reset();
        	}
        if (videoEncoder != null)
        	{
                videoEncoder.stop();
                videoEncoder.reset();
        	}
      
    }

    /**
     * Pause and resume only flip the encoders' running flag and leave the VodSource untouched.
     */
    public void pauseRecording() {
        if (DEBUG)  RecordEngine.logDebug(TAG , DYMediaVODRecord.class.getSimpleName() + "-pause");
        if(audioEncoder != null)
       	 	audioEncoder.setRunning(false);
        
        if (videoEncoder != null)
       	 videoEncoder.setRunning(false);
    }
    
    public void resumeRecording() {
        if (DEBUG)  RecordEngine.logDebug(TAG, DYMediaVODRecord.class.getSimpleName() + "-resume");
        if(audioEncoder != null)
        	audioEncoder.setRunning(true);
        if (videoEncoder != null)
        	videoEncoder.setRunning(true);
        
    }
    
    private void startAudio() {
        if (DEBUG)  RecordEngine.logDebug(TAG , DYMediaVODRecord.class.getSimpleName() + "-startAudio");
        if(audioEncoder != null)
            audioEncoder.start();
    }
    
    /**
     * Every call replaces the audio encoder with a new DefaultAudioEncoder(null) and then sets the
     * video encoder. This is the only place the audio encoder gets set.
     */
    public void addVideoEncoder(VideoEncoder encoder) {
        if (DEBUG)  RecordEngine.logDebug(TAG , DYMediaVODRecord.class.getSimpleName() + "-addVideoEncoder");
        setAudioEncoder(new DefaultAudioEncoder(null));
        setVideoEncoder(encoder);
    }
    
	public void setVideoEncoder(VideoEncoder encoder) {
		if (DEBUG)
			RecordEngine.logDebug(TAG,
					DYMediaVODRecord.class.getSimpleName()
							+ "-setVideoEncoder");
		this.videoEncoder = encoder;
		attachVideoEncoder();
	}

	/**
	 * Video input comes from inputData and is handed back through notifyCallback. Encoded output
	 * is ignored, and onPrepared starts the audio encoder.
	 */
	private void attachVideoEncoder() {
		if (videoEncoder != null)
			videoEncoder.setCallback(new MediaEncoder.EncoderCallback() {

				public int onEncodedData(byte[] buf, int info, long timestamp, int flag) {
					return 0;
				}

				public byte[] takeInput() {
					return (inputData != null) ? inputData.take() : null;
				}

				public void returnInput(byte[] buf) {
					if (inputData != null)
						inputData.notifyCallback(buf);
				}

				public void onPrepared() {
					if (videoEncoder != null) {

						startAudio();
					}
				}

			});
	}

	private void setAudioEncoder(AudioEncoder encoder) {
		this.audioEncoder = encoder;
		attachAudioEncoder();

	}

	/**
	 * The audio callback does nothing: it takes no encoded data, supplies no input, and its
	 * onPrepared has no action.
	 */
	private void attachAudioEncoder() {
		if (audioEncoder != null)
			audioEncoder.setCallback(new MediaEncoder.EncoderCallback() {

				public int onEncodedData(byte[] buf, int info, long timestamp, int flag) {
					return 0;
				}

				public byte[] takeInput() {
					return null;
				}

				public void returnInput(byte[] buf) {
					// nop
				}

				public void onPrepared() {

				}

			});
	}

}
