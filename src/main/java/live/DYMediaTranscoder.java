/*
 * Runs transcode jobs one at a time on a background thread and reports back on the caller's
 * looper. Each job validates its paths, configures the shared Transcoder with source, output,
 * segment and a progress callback, and then runs it. Every listener call is posted to a Handler,
 * so the listener never runs on the worker thread. Any exception ends the job, deletes the output
 * file if it exists, and is routed to onError or onCancel according to its type. All jobs share
 * the volatile transcoding flag and the single Transcoder instance, and cancel acts on that
 * instance.
 */
package live;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import live.transcoder.exception.CancelException;
import live.transcoder.exception.InvalidInputException;
import live.transcoder.exception.TranscodeException;
import live.transcoder.core.Transcoder;

/**
 * Transcodes media files on a single background worker thread.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class DYMediaTranscoder {
	
	private static final String TAG = DYMediaTranscoder.class.getSimpleName();
	private static final boolean DEBUG = DYLiveCore.enabled;

	// Volatile because the worker thread writes it while isTranscoding reads it from other
	// threads.
	private volatile boolean transcoding = false;
	// One Transcoder is reused for every job, which works because the executor never runs two jobs
	// at once.
	private Transcoder transcoder;
    private ThreadPoolExecutor executor;

    
    public DYMediaTranscoder(){
    	transcoder = new Transcoder();
    	// Core size 0, maximum 1 and an unbounded queue mean extra jobs wait in the queue instead
    	// of getting a second thread. Jobs therefore run one after another in submission order,
    	// and the single thread exits after 60 idle seconds.
    	executor = new ThreadPoolExecutor(0, 1, 60,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "MediaTranscoder-Worker");
                    }
                }
        );
    }
	 
	
    /**
     * Start to Transcode file.
     * @param inputPath : Input file path.
     * @param outputPath : Output file path.
     * @param startTime : The start of transcoding video.
     * @param endTime : The end of transcoding video.
     * @param listener : Transcoder callback.
     */
    public void transcode(final String inputPath, final String outputPath, final long startTime,final long endTime,
       final TranscoderListener listener) {
        final Handler handler;
        // Callbacks go to the calling thread's looper if it has one, otherwise to the main looper.
        // A plain background thread with no looper therefore receives its callbacks on the main
        // thread.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        handler = new Handler(looper);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Exception exception = null;
                try {
            		// Validation, setup and transcoding share one try block, so a failure at any
            		// step reaches the same finally block and is reported the same way.
            		validatePaths(inputPath, outputPath);   
            		if(DEBUG)
            			RecordEngine.logError(TAG, "setDataSource()");
            		transcoder.setDataSource(inputPath, outputPath);
            		
            		if(DEBUG)
            			RecordEngine.logError(TAG, "prepare()");
            		transcoder.prepare();
            		if(DEBUG)
            			RecordEngine.logError(TAG, "setSegment()");
            		transcoder.setSegment(startTime,endTime);
            		if(DEBUG)
            			RecordEngine.logError(TAG, "setProgressCallback()");
                    //进度回调
                    transcoder.setProgressCallback(new Transcoder.ProgressListener() {
                        @Override
                        public void onProgress(final double progress) {
                            // Each progress value is posted separately, so the listener receives
                            // the values in order on the handler thread, possibly after the worker
                            // has moved on.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                    	listener.onProgress(progress);
                                    }
                                }
                            });
                        }
                    });
                    
                    // The start flag is set on the worker thread before transcoding begins;
                    // onStart is posted to the handler thread.
                    transcoding = true;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // The start time is read when the posted task runs on the handler
                                // thread, not at the moment the worker set the flag.
                                listener.onStart(SystemClock.uptimeMillis());
                            }
                        }
                    });
                    
                    if(DEBUG)
                    	RecordEngine.logError(TAG, "startTranscode()");
                    transcoder.startTranscode();
                } catch (final Exception e) {
                    exception = e;
                } finally {
                    // Cleared before the result is posted, so isTranscoding may already read false
                    // when onComplete or onError arrives.
                    transcoding = false;
                    final Exception finalException = exception;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (finalException == null) {
                                if (listener != null) {
                                    listener.onComplete(SystemClock.uptimeMillis());
                                }
                            } else {
                                //无论是TranscodeException或CancelException都删除转码失败生成的文件。
                                if(finalException instanceof TranscodeException){
                                	File output = new File(outputPath);
                                	if(output.exists()){
                                		output.delete();
                                	}
                                    final TranscodeException transcodeException = (TranscodeException) finalException;
                                    if (listener != null) {
                                    	// An exception whose type string equals
                                    	// InvalidInputException's simple name is reported as text
                                    	// via toString. Any other TranscodeException goes to the
                                    	// Exception overload.
                                    	if(transcodeException.getType().equals(InvalidInputException.class.getSimpleName()))
                                            listener.onError(finalException.toString());
                                        else
                                            listener.onError(finalException);
                                    }
                                }else if(finalException instanceof CancelException){
                                	// Reached only for a CancelException that is not also a
                                	// TranscodeException, because the branch above is tested
                                	// first.
                                	File output = new File(outputPath);
                                	if(output.exists()){
                                		output.delete();
                                	}
                                    if (listener != null) {
                                        listener.onCancel();
                                    }
                                }else{
                                	// Any other exception, including unchecked ones from the
                                	// Transcoder, still deletes the output and goes to onError.
                                	File output = new File(outputPath);
                                	if(output.exists()){
                                		output.delete();
                                	}
                                    if (listener != null) {
                                        listener.onError(finalException);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    // Throws TranscodeException when either path is null or empty, when the two strings are equal,
    // or when the input file does not exist. Otherwise it deletes any existing output file.
    // Example: an input of a.mp4 with an output of a.mp4 fails the equality check.
    private void validatePaths(String inputPath, String outputPath)
            throws TranscodeException{
        if (TextUtils.isEmpty(inputPath) || TextUtils.isEmpty(outputPath)) {
           throw new TranscodeException("input file or output file is null!");
        }

        if (inputPath.equals(outputPath)) {
        	throw new TranscodeException("The path of input file cannot be the same as the path of output file");
        }
        
        File inputFile = new File(inputPath);
        File outputFile = new File(outputPath);
        
        if (!inputFile.exists()) {
        	throw new TranscodeException("The path of input file does not exist");
       
        }
        if (outputFile.exists()) {
        	outputFile.delete();
        }
        
    }
    
    public boolean isTranscoding() {
        return transcoding;
    }
    
    /***
     * All executing task will be cancelled
     */
    public void cancel(){
    	// Only sets the canceled flag on the shared Transcoder. When the running job stops depends
    	// on that Transcoder, and the outcome reaches the listener through the finally block.
    	transcoder.setCanceled(true);
    }
  
}
