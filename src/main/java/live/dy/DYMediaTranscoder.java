/*
 * Converts an audio file on a background worker, either by copying it byte for byte or by running
 * it through a TranscodeEngine that can mix in PCM decoded from an MP3. startDecoding fills a ring
 * buffer with that PCM; transcode then takes the copy path when no decoder exists and tempo is 1,
 * otherwise the engine path, whose audio source pulls each chunk through processAudioChunk. The
 * decoder, ring buffer, tempo, pitch and cancelled fields are shared between caller threads, the
 * worker and decoder callbacks. Every listener callback is posted to the main thread. The engine
 * path drops the decoder and ring buffer when it ends, so startDecoding must run again before each
 * mixing transcode.
 */
package live.dy;

import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import live.dy.transcode.engine.Mp3Decoder;
import live.dy.transcode.engine.NoOpTranscodeEngine;
import live.dy.transcode.engine.ProgressListener;
import live.dy.transcode.engine.TranscodeEngine;
import live.dy.transcode.exception.AbortException;
import live.dy.transcode.exception.CancelException;
import live.dy.transcode.exception.DecoderException;
import live.dy.transcode.exception.DemuxException;
import live.dy.transcode.exception.EncoderException;
import live.dy.transcode.exception.InvalidPathException;
import live.dy.transcode.exception.TranscodeException;
import live.dy.transcode.source.AudioSource;
import live.dy.transcode.pcm.PcmUtils;
import live.dy.transcode.pcm.RingBuffer;
import live.dy.util.Logger2;
import live.dy.util.PcmMixer;

public class DYMediaTranscoder {

    public static final int ERROR_UNSUPPORTED_FORMAT = -1;//不支持的音频编码格式
    public static final int ERROR_ENCODER = -2;//编码失败
    public static final int ERROR_DECODER = -3;//解码失败
    public static final int ERROR_UNKNOWN = -4;//未知错误
    public static final int ERROR_DEMUX = -5;
    public static final int ERROR_INVALID_PATH = -6;
    private static final String TAG = "DYMediaTranscoder";
    private Mp3Decoder decoder;
    private float tempo = 1.f;
    private float pitch = 1.f;
    private boolean transcoding = false;
    /**
     * Bound to the main looper in the constructor, so every listener callback runs on the main
     * thread in the order it was posted.
     */
    private Handler handler = null;
    /**
     * Read by the copy loop between chunks; copyFile resets it to false when it begins, so a
     * cancel issued before a queued copy starts does not stop that copy.
     */
    private boolean cancelled = false;
    private TranscodeEngine engine = new NoOpTranscodeEngine();
    /**
     * Core size 0, maximum 1 and an unbounded queue: submitted jobs run one at a time in
     * submission order, and the single worker thread ends after 60 idle seconds.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "MediaTranscoder-Worker");
        }
    });

    /**
     * Holds decoded MP3 PCM written by the decoder callback and read by processAudioChunk; it is
     * null when no decoder is set up or after an engine run ends.
     */
    private RingBuffer ringBuffer;

    public DYMediaTranscoder() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Does nothing when the path is empty or the file does not exist, leaving any earlier decoder
     * and buffer in place. Otherwise it makes a new 3 MiB buffer (3 * 1024 * 1024 = 3145728 bytes)
     * and a decoder whose output is appended to it.
     */
    public void startDecoding(String dataSource) {
        if (!TextUtils.isEmpty(dataSource) && new File(dataSource).exists()) {
            ringBuffer = new RingBuffer(3 * 1024 * 1024);
            ringBuffer.clear();
            decoder = new Mp3Decoder(dataSource, new Mp3Decoder.DecoderListener() {
                @Override
                public void onData(byte[] data, int startIndex, int endIndex) {
                    // Writes endIndex - startIndex bytes taken from the start of data; for
                    // example, startIndex 0 and endIndex 4608 append 4608 bytes.
                    if (ringBuffer != null) ringBuffer.write(data, endIndex - startIndex);
                }

                @Override
                public void onFormatChanged(MediaFormat format) {

                }

                @Override
                public void onEndOfStream() {
                    decoder.finish();
                }

                @Override
                public void onError(Exception e) {
                    if (decoder != null) decoder.stop();
                    Logger2.debug(TAG, "MP3DecoderEngine onError : " + e.toString());
                }
            });
            decoder.start();
            decoder.finish();
        }
    }

    /**
     * Takes percentages and caps both results at 1: setScale(150, 80) gives tempo 1.0 and pitch
     * 0.8. Because tempo then equals 1, a later transcode with no decoder takes the copy path.
     */
    public void setScale(int tempo, int pitch) {
        this.tempo = Math.min(tempo / 100f, 1f);
        this.pitch = Math.min(pitch / 100f, 1f);
    }

    /**
     * Returns at once; the work runs on the single worker thread. The path is chosen when the job
     * runs, not when it is submitted, so a startDecoding or setScale made in between still
     * applies.
     */
    public void transcode(final String inputPath, final String outputPath, final DYTranscoderListener listener) {
        // Clears PCM left from an earlier run only when no decoder feeds the buffer, so that
        // startDecoding output can still be read.
        if (ringBuffer != null && decoder == null) ringBuffer.clear();

        DYMediaInfoHolder mediaInfo = new DYMediaInfoHolder();
        mediaInfo.setDataSource(inputPath);
        mediaInfo.getRotation();
        mediaInfo.release();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (decoder == null && tempo == 1f) {
                    copyFile(inputPath, outputPath, listener);
                } else {
                    transcodeWithEngine(inputPath, outputPath, listener);
                }
            }
        });
    }

    /**
     * Copies in 4096-byte chunks and reports progress after each one as bytes copied before that
     * chunk divided by the file length. For a 10000-byte file the updates are 0, 0.4096 and
     * 0.8192, then onFinish. The loop stops at end of file or once cancel() sets the flag; a
     * cancelled copy reports onCancelled and keeps the partial output file.
     */
    private void copyFile(final String inputPath, final String outputPath, final DYTranscoderListener listener) {
        cancelled = false;
        Exception exception;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            validatePaths(inputPath, outputPath);

            // The flag is set only when a listener is given, so isTranscoding stays false for a
            // run without a listener.
            if (listener != null) transcoding = true;
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart(System.currentTimeMillis());
                    }
                }
            });

            File input = new File(inputPath);
            File output = new File(outputPath);
            fis = new FileInputStream(input);
            fos = new FileOutputStream(output);
            inputChannel = fis.getChannel();
            outputChannel = fos.getChannel();
            final long length = input.length();
            long position = 0;
            long count;
            ByteBuffer buffer = ByteBuffer.allocate(4096);
            while ((count = inputChannel.read(buffer)) != -1 && !cancelled) {
                buffer.flip();
                outputChannel.write(buffer);
                final double progress = (double) position / length;
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }
                });
                buffer.clear();
                position += count;
            }
            exception = null;
        } catch (TranscodeException e) {
            exception = e;
        } catch (FileNotFoundException e) {
            exception = e;
        } catch (IOException e) {
            exception = e;
        } finally {
            // Cleared in finally so that it drops back to false whether the copy succeeds, fails
            // or is cancelled.
            transcoding = false;
            try {
                if (fis != null) fis.close();
                if (inputChannel != null) inputChannel.close();
                if (fos != null) fos.close();
                if (outputChannel != null) outputChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (exception == null) {
            if (!cancelled) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFinish(System.currentTimeMillis());
                        }
                    }
                });
            } else {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCancelled();
                        }
                    }
                });
            }
        } else {
            // On any failure the partial output is removed before the error is reported.
            final File outputFile = new File(outputPath);
            if (outputFile.exists()) {
                outputFile.delete();
            }
            final Exception error = exception;
            postToMain(new Runnable() {
                @Override
                public void run() {
                    // FileNotFoundException and TranscodeException both map to ERROR_INVALID_PATH;
                    // every other exception maps to ERROR_UNKNOWN.
                    if (error instanceof FileNotFoundException) {
                        if (listener != null) {
                            listener.onError(error, ERROR_INVALID_PATH);
                        }
                    } else if (error instanceof TranscodeException) {
                        if (listener != null) {
                            listener.onError(error, ERROR_INVALID_PATH);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(error, ERROR_UNKNOWN);
                        }
                    }
                }
            });

        }
    }

    /**
     * Steps run in a fixed order: validate paths, set the engine's data source, prepare it, attach
     * the audio source, report onStart, then startTranscode with a progress callback. Any
     * exception from these steps is held and turned into a single result callback in finally.
     */
    private void transcodeWithEngine(String inputPath, final String outputPath, final DYTranscoderListener listener) {
        Exception exception = null;
        try {
            validatePaths(inputPath, outputPath);
            Logger2.debug(TAG, "setDataSource()");
            engine.setDataSource(inputPath, outputPath);
            Logger2.debug(TAG, "prepare()");
            engine.prepare();
            Logger2.debug(TAG, "setProgressCallback()");
            engine.setAudioSource(new AudioSource() {
                @Override
                public int read(byte[] buffer, int offsetInBuffer, int sizeInBytes) throws TranscodeException {
                    // Reads the ringBuffer field each time it is called, so a buffer cleared by
                    // the finally block below is seen as null by any later read.
                    return processAudioChunk(ringBuffer, buffer, offsetInBuffer, sizeInBytes, tempo, pitch);
                }

                @Override
                public int read(byte[] buffer, int offsetInBuffer, int sizeInBytes, boolean readMax) {
                    // This overload returns sizeInBytes and leaves the buffer untouched.
                    return sizeInBytes;
                }
            });
            if (listener != null) transcoding = true;
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart(SystemClock.uptimeMillis());
                    }
                }
            });
            Logger2.debug(TAG, "startTranscode()");
            engine.startTranscode(new ProgressListener() {
                @Override
                public void onProgress(final double progress) {
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onProgress(progress);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            exception = e;
        } finally {
            transcoding = false;
            // Dropping the buffer and stopping the decoder here means the next transcode takes the
            // copy path unless startDecoding is called again.
            if (ringBuffer != null) ringBuffer = null;
            if (decoder != null) {
                decoder.stop();
                decoder = null;
            }
            final Exception error = exception;
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        if (listener != null) {
                            listener.onFinish(SystemClock.uptimeMillis());
                        }
                    } else {
                        // Result routing: success gives onFinish; a CancelException gives onError
                        // with ERROR_UNSUPPORTED_FORMAT; a TranscodeException is mapped by its
                        // source name; an AbortException gives onCancelled; anything else gives
                        // ERROR_UNKNOWN. Every error branch except CancelException deletes the
                        // output file first.
                        if (error instanceof CancelException) {
                            if (listener != null) {
                                listener.onError(error, ERROR_UNSUPPORTED_FORMAT);
                            }
                        } else if (error instanceof TranscodeException) {
                            File file = new File(outputPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            TranscodeException te = (TranscodeException) error;
                            if (listener != null) {
                                // The source name is compared with exception class simple names,
                                // so a source name matching none of the four listed classes falls
                                // through to ERROR_UNKNOWN.
                                if (te.getSourceName().equals(EncoderException.class.getSimpleName())) {
                                    listener.onError(error, ERROR_ENCODER);
                                } else if (te.getSourceName().equals(DecoderException.class.getSimpleName())) {
                                    listener.onError(error, ERROR_DECODER);
                                } else if (te.getSourceName().equals(DemuxException.class.getSimpleName())) {
                                    listener.onError(error, ERROR_DEMUX);
                                } else if (te.getSourceName().equals(InvalidPathException.class.getSimpleName())) {
                                    listener.onError(error, ERROR_INVALID_PATH);
                                } else {
                                    listener.onError(error, ERROR_UNKNOWN);
                                }
                            }
                        } else if (error instanceof AbortException) {
                            File file = new File(outputPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            if (listener != null) {
                                listener.onCancelled();
                            }
                        } else {
                            File file = new File(outputPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            if (listener != null) {
                                listener.onError(error, ERROR_UNKNOWN);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Empty or identical paths raise TranscodeException, and a missing input raises
     * InvalidPathException. Equality is plain string comparison, so two different strings naming
     * one file pass the check. An existing output file is deleted before any work starts.
     */
    private void validatePaths(String inputPath, String outputPath) throws TranscodeException {
        if (TextUtils.isEmpty(inputPath) || TextUtils.isEmpty(outputPath)) {
            throw new TranscodeException("input file or output file is null!");
        }
        if (inputPath.equals(outputPath)) {
            throw new TranscodeException("The path of input file cannot be the same as the path of output file");
        }
        File input = new File(inputPath);
        File output = new File(outputPath);
        if (!input.exists()) {
            throw new InvalidPathException("The path of input file does not exist");
        }
        if (output.exists()) {
            output.delete();
        }
    }

    public boolean isTranscoding() {
        return this.transcoding;
    }

    /**
     * Acts on both paths at once: the flag stops the copy loop, the engine gets a cancel request,
     * and a running decoder is stopped.
     */
    public void cancel() {
        this.cancelled = true;
        engine.requestCancel(true);//请求取消转码
        if (decoder != null) decoder.stop();
    }

    /**
     * The working size is sizeInBytes minus offsetInBuffer, so offset 0 and size 4096 give 4096.
     * With no decoder and tempo other than 1, only the caller's samples are run through PcmUtils
     * with tempo. Otherwise, when a ring buffer exists, the same number of bytes is read from it
     * and converted with pitch, the caller's samples are converted with tempo, the two are mixed,
     * and the result is written back from index 0. In every other case the size is returned
     * unchanged.
     */
    private int processAudioChunk(RingBuffer ringBuffer, byte[] buffer, int offsetInBuffer, int sizeInBytes, float tempo, float pitch) throws TranscodeException {
        int bufferSize = sizeInBytes - offsetInBuffer;
        if (ringBuffer != null || (decoder == null && this.tempo != 1f)) {
            if (decoder == null && this.tempo != 1f) {
                short[] tempSamples = PcmUtils.toShorts(buffer, bufferSize, tempo, false);
                byte[] tempData = PcmUtils.toBytes(tempSamples, tempSamples.length, false);
                System.arraycopy(tempData, 0, buffer, 0, tempData.length);
                bufferSize = tempData.length;
            } else {
                try {
                    byte[] input = ringBuffer.read(bufferSize);
                    // A null read leaves the caller's buffer as it is and returns the original
                    // size.
                    if (input != null) {
                        short[] mixSamples = PcmUtils.toShorts(input, input.length, pitch, false);
                        short[] tempSamples = PcmUtils.toShorts(buffer, bufferSize, tempo, false);
                        PcmMixer.mix(tempSamples, mixSamples);
                        byte[] mixData = PcmUtils.toBytes(tempSamples, tempSamples.length, false);
                        System.arraycopy(mixData, 0, buffer, 0, mixData.length);
                        bufferSize = mixData.length;
                    }
                } catch (Exception e) {
                    // Wraps any failure from reading or mixing so that the engine path reports it
                    // through its TranscodeException handling.
                    throw new TranscodeException(e);
                }
            }
        }
        return bufferSize;
    }

    /**
     * With no handler the runnable is dropped rather than run on the calling thread.
     */
    private void postToMain(Runnable runnable) {
        if (this.handler != null) this.handler.post(runnable);
    }
}
