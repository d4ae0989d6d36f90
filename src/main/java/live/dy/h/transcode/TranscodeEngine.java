/*
 * Runs a job that demuxes sourcePath, transcodes each track and remuxes into an MP4 at destPath;
 * subclasses choose the format strategy and the two track transcoders. Callers call setDataSource,
 * then prepare, which opens the extractor and muxer, picks tracks and formats and sets up both
 * transcoders. transcode then steps the tracks until both finish and releases everything in its
 * finally block. setCancelled during transcode stops the loop and ends it with AbortException.
 * Progress and free disk space are sampled at fixed loop-iteration intervals.
 */
package live.dy.h.transcode;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import live.dy.DYMediaInfoHolder;
import live.dy.transcoder.exception.AbortException;
import live.dy.transcoder.exception.DemuxException;
import live.dy.transcoder.exception.TranscodeException;
import live.dy.transcoder.format.MediaFormatStrategy;
import live.dy.transcoder.format.TrackFormatUtils;
import live.dy.transcoder.track.AudioSource;
import live.dy.transcoder.track.TrackMuxer;
import live.dy.transcoder.track.TrackTranscoder;
import live.dy.transcoder.util.TrackSelector;
import live.dy.media.Logger2;

public abstract class TranscodeEngine {
    private static final String TAG = "AbstractMediaTranscoderEngine";
    protected static final double MIN_PROGRESS = 0.0;
    protected static final long PROGRESS_INTERVAL_FRAMES = 100;
    protected static final long SPACE_CHECK_INTERVAL = 200;
    protected static final long SLEEP_MS = 2;

    /**
     * Handed to both track transcoders at the start of transcode.
     */
    private AudioSource listener;

    public void setListener(AudioSource listener) {
        this.listener = listener;
    }
    protected TrackTranscoder videoTrack;
    protected TrackTranscoder audioTrack;
    protected MediaExtractor extractor;
    protected MediaMuxer muxer;
    protected long durationUs;
    protected String sourcePath;
    protected String destPath;

    public void setDataSource(String sourcePath, String destPath) {
        Logger2.error(TAG,  TranscodeEngine.class.getSimpleName() + "-setDataSource");
        this.sourcePath = sourcePath;
        this.destPath = destPath;
    }

    /**
     * 取消转码
     */
    protected boolean cancelled = false;

    /**
     * The transcode loop checks the flag once per iteration, after stepping and any sleep, and
     * breaks when it is set.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    protected abstract MediaFormatStrategy createFormatStrategy(boolean isPortrait);

    /**
     * Called after the extractor exists; the track index from TrackSelector arrives in the
     * parameter named rotation.
     */
    protected abstract TrackTranscoder createVideoTrackTranscoder(TrackMuxer muxer, MediaFormat outputFormat, int rotation);

    protected abstract TrackTranscoder createAudioTrackTranscoder(TrackMuxer muxer, MediaFormat outputFormat, int rotation);

    public void prepare() throws TranscodeException {
        Logger2.error(TAG, TranscodeEngine.class.getSimpleName() + "-prepare");
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(destPath)) {
            throw new TranscodeException("DataSource or Path is null,You must call setDataSource() before prepare()");
        }

        cancelled = false;
        try {
            DYMediaInfoHolder holder = new DYMediaInfoHolder();
            holder.setDataSource(sourcePath);
            Logger2.error(TAG, "" + holder.toString());

            extractor = new MediaExtractor();
            extractor.setDataSource(sourcePath);

            // The muxer is created before any track is known and is stopped and released only in
            // transcode's finally block.
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            Logger2.error("#########", "mediaInfoUtils.getRotation() = " + holder.getRotation());
            // The container orientation hint stays 0; the source rotation goes to TrackMuxer below
            // instead.
            try {
                muxer.setOrientationHint(0);
            } catch (NumberFormatException exception) {
            }

            // Scales the holder's duration by 1000 into microseconds; a zero or negative result
            // turns off periodic progress updates in transcode.
            durationUs = holder.getDuration() * 1_000L;

            TrackSelector.SelectedTracks selectedTracks = TrackSelector.selectTracks(extractor);

            MediaFormatStrategy formatStrategy = createFormatStrategy(holder.isPortrait());

            MediaFormat videoOutputFormat = formatStrategy.createVideoOutputFormat(selectedTracks.videoFormat);
            MediaFormat audioOutputFormat = formatStrategy.createAudioOutputFormat(selectedTracks.audioFormat);
            // A null format for just one track is let through here; only both being null aborts.
            if (videoOutputFormat == null && audioOutputFormat == null) {
                throw new TranscodeException("Failed to Obtain MediaFormat of MediaCodec!");
            }

            Logger2.error(TAG, selectedTracks.videoFormat.toString());
            Logger2.error(TAG, selectedTracks.audioFormat.toString());

            TrackFormatUtils.validateVideoFormat(selectedTracks.videoFormat);
            TrackFormatUtils.validateAudioFormat(selectedTracks.audioFormat);

            Logger2.error(TAG, "prepare -- rotation = " + holder.getRotation());
            TrackMuxer trackMuxer = new TrackMuxer(muxer, holder.getRotation(), new TrackMuxer.TrackMuxerCallback() {

                @Override
                public void onFormatsDetermined() {
                    TrackFormatUtils.validateVideoFormat(videoTrack.getDeterminedFormat());
                    TrackFormatUtils.validateAudioFormat(audioTrack.getDeterminedFormat());
                }
            });

            Logger2.error(TAG, "VideoTrackTranscoder and AudioTrackTranscoder init");
            videoTrack = createVideoTrackTranscoder(trackMuxer, videoOutputFormat, selectedTracks.videoTrackIndex);
            audioTrack = createAudioTrackTranscoder(trackMuxer, audioOutputFormat, selectedTracks.audioTrackIndex);

            videoTrack.setup();
            audioTrack.setup();
            Logger2.error(TAG, "VideoTrackTranscoder and AudioTrackTranscoder init end");
            holder.release();
        } catch (Exception e) {
            throw new TranscodeException(e);
        }
    }

    public void transcode(ProgressListener progressListener) throws TranscodeException, AbortException {
        Logger2.error(TAG, "startTranscode");
        try {
            // prepare must have succeeded. Both fields are nulled at the end of transcode, so a
            // second transcode without another prepare fails here.
            if ((videoTrack == null) || (audioTrack == null)) {
                throw new TranscodeException("音频或视频转换器初始化失败");
            }

            if (durationUs <= 0 && progressListener != null) {
                progressListener.onProgress(MIN_PROGRESS);
            }

            if (progressListener != null) {
                progressListener.onProgress(MIN_PROGRESS);
            }

            videoTrack.setAudioSource(listener);
            audioTrack.setAudioSource(listener);

            long loopCount = 0;
            while (!(videoTrack.isFinished() && audioTrack.isFinished())) {
                // Because of ||, the audio track is stepped only when the video track made no
                // progress this iteration, so video is drained first.
                boolean stepped = videoTrack.stepPipeline() || audioTrack.stepPipeline();

                loopCount++;
                // Every 100 iterations, each track reports written time over duration, capped at
                // 1.0 or set to 1.0 once finished, and the two values are averaged. With a 10 s
                // duration, video written to 5 s and audio finished, progress is (0.5 + 1.0) / 2 =
                // 0.75.
                if (durationUs > 0 && loopCount % PROGRESS_INTERVAL_FRAMES == 0) {
                    double videoProgress = videoTrack.isFinished() ? 1.0 : Math.min(1.0, (double) videoTrack.getWrittenPresentationTimeUs() / durationUs);
                    double audioProgress = audioTrack.isFinished() ? 1.0 : Math.min(1.0, (double) audioTrack.getWrittenPresentationTimeUs() / durationUs);

                    double progress = (videoProgress + audioProgress) / 2.0;
                    if (progress < MIN_PROGRESS) {
                        progress = MIN_PROGRESS;
                    }

                    if (progressListener != null) {
                        if (progress < MIN_PROGRESS) {
                            progress = MIN_PROGRESS;
                        }
                        progressListener.onProgress(progress);
                    }
                }

                // Every 200 iterations, free space on external storage is checked; zero bytes
                // fails the job with a DemuxException, which the catch below wraps.
                if (loopCount % SPACE_CHECK_INTERVAL == 0) {
                    long minFileSize = getAvailableBytes();
                    if (minFileSize <= 0) {
                        throw new DemuxException("sdcard does not have enough free space!");
                    }
                }
                // Sleeping 2 ms only when neither track advanced avoids a busy spin while the
                // codecs wait; an interrupt is swallowed.
                if (!stepped) {
                    try {
                        Thread.sleep(SLEEP_MS);
                    } catch (InterruptedException e) {
                    }
                }
                if (cancelled) {
                    break;
                }
            }
        } catch (Exception e) {
            throw new TranscodeException(e);
        } finally {
            // Release runs on success, failure and cancel alike, and stopping the muxer here
            // finalizes the output file.
            try {
                if (videoTrack != null) {
                    videoTrack.release();
                    videoTrack = null;
                }

                if (audioTrack != null) {
                    audioTrack.release();
                    audioTrack = null;
                }

                if (extractor != null) {
                    extractor.release();
                    extractor = null;
                }

                if (muxer != null) {
                    muxer.stop();
                    muxer.release();
                    muxer = null;
                }
                // Cancellation is reported only after cleanup, and the flag is reset so the engine
                // can be prepared again.
                if (cancelled) {
                    cancelled = false;
                    throw new AbortException("transcode cancel!");
                }
            } catch (AbortException e) {
                throw e;
            } catch (Exception e) {
                throw new TranscodeException(e);
            }
        }
        Logger2.error(TAG, "startTranscode end");
    }

    public long getAvailableBytes() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // API 18 and later return long values directly. Older versions cast each int to long
        // before multiplying, so 4096-byte blocks times one million blocks, about 4.1e9 bytes,
        // does not overflow an int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        }
        return (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
    }

}
