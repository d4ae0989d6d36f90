/*
 * Transcodes one video track: extractor samples feed a MediaCodec decoder, each decoded YUV frame
 * is copied out, passed through YUVCore.convert sized for the input and encoder dimensions, and
 * queued into an encoder whose output goes to the muxer's video track. setup must run first; it
 * builds both codecs around a color format, trying semi-planar and, if anything throws, restarting
 * with planar. stepPipeline is then called repeatedly, and its three stages share one BufferInfo
 * and the yuvInput/yuvOutput arrays. End of stream passes from inputEos to decoderEos to
 * encoderEos, which isFinished reports.
 */
package live.transcoder.codec;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import live.DYLiveCore;
import live.RecordEngine;
import live.transcoder.exception.TranscodeException;
import live.transcoder.media.ColorConverter;
import live.transcoder.media.MediaConstants;
import live.transcoder.yuv.YUVCore;
import live.dy.codec.CodecBuffers;

/**
 * yuv(yuv420p/yuv420sp) to MediaFormat(h264)<br/>
 */
public class TrackTranscoder implements Transcoder2
{
	private static boolean DEBUG = DYLiveCore.enabled;
	private static final String TAG = DYLiveCore.class.getSimpleName();

	/**
	 * Drain results: DRAIN_NONE means nothing more can be done now, DRAIN_RETRY means a format or
	 * buffer change was handled and the stage should be drained again at once, DRAIN_ADVANCED
	 * means a buffer moved through.
	 */
	private static final int DRAIN_NONE = 0;
	private static final int DRAIN_RETRY = 1;
	private static final int DRAIN_ADVANCED = 2;

	private final MediaExtractor extractor;
	private final Muxer muxer;
	private final MediaFormat encoderFormat;
	private final int trackIndex;

	private MediaCodec decoder;
	private MediaCodec encoder;
	private CodecBuffers decoderBuffers;
	private CodecBuffers encoderBuffers;
	/**
	 * Shared by drainDecoder and drainEncoder; every dequeue overwrites it, so its fields only
	 * hold until the next dequeue call.
	 */
	private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

	/**
	 * Set in order: inputEos once the extractor has no more samples, decoderEos when the decoder
	 * emits its end flag, encoderEos when the encoder ends or idles after the decoder ended.
	 */
	private boolean inputEos;
	private boolean decoderEos;
	private boolean encoderEos;

	/**
	 * Only a codec marked started is stopped before release, in both releaseCodecs and release.
	 */
	private boolean decoderStarted;
	private boolean encoderStarted;
	
	private long lastPresentationTimeUs = 0;
	
	/**
	 * Sized in setupConverter as width*height*3/2 bytes, e.g. 1280x720 gives 1382400.
	 */
	private byte[] yuvInput;
	private byte[] yuvOutput;
	
	/**
	 * Color format the frames really arrive in; -1 until startWithColorFormat reads it from the
	 * decoder or falls back to the requested format.
	 */
	private int decoderColorFormat = -1;

	private int triedColorFormat = -1; //用来记录已经尝试过的colorFormat

	/**
	 * Read from the track format and used only to unpack SEMI_PLANAR_QCOM_FORMAT frames; they stay
	 * 0 if the keys are absent.
	 */
	private int inputWidth = 0;

	private int inputHeight = 0;

	private MediaFormat outputFormat;

	private MediaFormat inputFormat;

	public TrackTranscoder(MediaExtractor extractor,Muxer muxer, MediaFormat encoderFormat, int trackIndex)
	{
		this.extractor = extractor;
		this.muxer = muxer;
		this.encoderFormat = encoderFormat;
		this.trackIndex = trackIndex;
	}

	@Override
	public void setup() throws TranscodeException 
	{
		startWithColorFormat(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
	}

	/**
	 * Tears down both codecs so startWithColorFormat can rebuild them; YUVCore is left alone
	 * because setupConverter releases and reinitializes it.
	 */
	private void releaseCodecs() {
		if (decoder != null) {
			if (decoderStarted) decoder.stop();
			decoder.release();
			decoder = null;
		}
		if (encoder != null) {
			if (encoderStarted) encoder.stop();
			encoder.release();
			encoder = null;
		}
		decoderStarted = false;
		encoderStarted = false;
	}

	private void startWithColorFormat(int colorFormat) throws TranscodeException {
		try {
			//start decoder
			triedColorFormat = colorFormat;
			extractor.selectTrack(trackIndex);
			inputFormat = extractor.getTrackFormat(trackIndex);

			// Rotation is zeroed so the decoder is configured without it.
			if (inputFormat.containsKey(MediaConstants.ROTATION_DEGREES)){
				inputFormat.setInteger(MediaConstants.ROTATION_DEGREES, 0);
			}
			if ( inputFormat.containsKey(MediaFormat.KEY_WIDTH)) {
				inputWidth = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
			}
			if ( inputFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
				inputHeight = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
			}
			// Asks the decoder for the color format being tried; the decoder may still report
			// another one below.
			inputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);

			try {
				decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			decoder.configure(inputFormat, null, null, 0);
			decoder.start();
			decoderStarted = true;
			decoderBuffers = new CodecBuffers(decoder);

			//start encoder
			try {
				//色彩空间会根据inputFormat来进行适配
				if(decoder.getOutputFormat().containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
					// When the decoder reports its output color format, the encoder is configured
					// with the same one so frames cross without a format change; any error here
					// leaves the value at -1.
					decoderColorFormat = decoder.getOutputFormat().getInteger(MediaFormat.KEY_COLOR_FORMAT);
					encoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, decoderColorFormat);
				}
			} catch (Exception e) {
				decoderColorFormat = -1;
			}
			// Fallback to the requested format, so the encoder format always carries a color key.
			if(decoderColorFormat == -1){
				decoderColorFormat = colorFormat;
				encoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, decoderColorFormat);
			}

			try {
				encoder = MediaCodec.createEncoderByType(encoderFormat.getString(MediaFormat.KEY_MIME));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			encoder.configure(encoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			encoder.start();
			encoderStarted = true;
			encoderBuffers = new CodecBuffers(encoder);

			//setupConverter
			setupConverter(inputFormat,encoderFormat);
		} catch (Exception e) {
			// Unless the format just tried is 19, both codecs are released and setup reruns with
			// the planar format; this check is what ends the retry chain, turning a failure into a
			// TranscodeException.
			if (triedColorFormat == 19){
				throw new TranscodeException("Codec does not support for the phone!");
			}
			releaseCodecs();
			//由于部分手机无法支持MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar色彩格式，所以在此进行色彩空间的重试
			startWithColorFormat(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
		}
	}

	// 2 for planar formats, 1 for semi-planar formats, -1 if unsupported
	private int classifyColorFormat(int colorFormat) {
		if (DEBUG){
			RecordEngine.log(TAG,"colorFormat="+colorFormat);
		}
		int format;
		// The 2 or 1 is passed to YUVCore.init as its layout argument.
		switch (colorFormat) {
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
				format = 2;
				break;
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
			case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
			case ColorConverter.SEMI_PLANAR_QCOM_FORMAT:
				format = 1;
				break;
			default:
				format = -1;
				break;
		}
		return format;
	}

	private Bitmap getOverlayBitmap(){
		return DYLiveCore.getInstance().getMaskBitmap();
	}

	/**
	 * Runs at setup and again on every decoder INFO_OUTPUT_FORMAT_CHANGED, so it must be
	 * repeatable: an initialized YUVCore is released first and both frame arrays are reallocated
	 * for the current sizes.
	 */
	private void setupConverter(MediaFormat iformat, MediaFormat oformat) throws TranscodeException {
		if(!iformat.containsKey(MediaFormat.KEY_WIDTH)
				|| !iformat.containsKey(MediaFormat.KEY_HEIGHT)
				|| !oformat.containsKey(MediaFormat.KEY_WIDTH)
				|| !oformat.containsKey(MediaFormat.KEY_HEIGHT)){
			throw new TranscodeException("mediaFormat of input or output is exception!");
		}
		int oWidth = oformat.getInteger(MediaFormat.KEY_WIDTH);
		int oHeight = oformat.getInteger(MediaFormat.KEY_HEIGHT);
		int iWidth = iformat.getInteger(MediaFormat.KEY_WIDTH);
		int iHeight = iformat.getInteger(MediaFormat.KEY_HEIGHT);
		
		if(YUVCore.initialized){
			YUVCore.release();
		}
		// The format's own color key wins over decoderColorFormat, which is then overwritten so
		// drainDecoder unpacks frames by the format in force.
		int colorFormat = decoderColorFormat;
		if(iformat.containsKey(MediaFormat.KEY_COLOR_FORMAT)){
			colorFormat = iformat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
		}
		int format = classifyColorFormat(colorFormat);
		if(format == -1){
			throw new TranscodeException("colorFormat does not support："+format);
		}
		decoderColorFormat = colorFormat;
		if(!YUVCore.init(iWidth, iHeight, oWidth, oHeight, getOverlayBitmap(), muxer.getOverlayParams(), format)){
			throw new TranscodeException("initYUVCore exception!");
		}
		
		// A 4:2:0 frame is width*height luma bytes plus half that again for chroma, e.g. 640x480
		// gives 307200+153600=460800.
		yuvInput = new byte[iWidth*iHeight*3/2];
		yuvOutput = new byte[oWidth*oHeight*3/2];
	}

	@Override
	public void release() {
		if (decoder != null) 
		{
			if (decoderStarted) decoder.stop();
			decoder.release();
			decoder = null;
		}
		if (encoder != null)
		{
			if (encoderStarted) encoder.stop();
			encoder.release();
			encoder = null;
		}
		YUVCore.release();
	}

	@Override
	public boolean stepPipeline() throws TranscodeException 
	{
		// True when any stage moved a buffer or handled a change, telling the caller another step
		// may make progress.
		boolean busy = false;
		try {
			int status;
			while (drainExtractor(1000) != DRAIN_NONE) busy = true;
			// Loops only on DRAIN_RETRY, so at most one decoded frame reaches the encoder per
			// step, while the extractor and encoder loops run until DRAIN_NONE.
			do {
				status = drainDecoder(1000);
				if (status != DRAIN_NONE) busy = true;
			} while (status == DRAIN_RETRY);
			while (drainEncoder(1000) != DRAIN_NONE) busy = true;
		}catch (Exception e){
			// Same restart as in startWithColorFormat; the end-of-stream flags and the extractor
			// position are kept as they are.
			if (triedColorFormat == 19){
				throw new TranscodeException(e);
			}
			releaseCodecs();
			//由于部分手机无法支持MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar色彩格式，所以在此进行色彩空间的重试
			startWithColorFormat(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
		}
		return busy;
	}

	@Override
	public boolean isFinished() {
		// True after the encoder reports end of stream, or after it goes idle once the decoder
		// has ended.
		return encoderEos;
	}

	@Override
	public long getLastPresentationTimeUs() {
		return lastPresentationTimeUs;
	}
	
	@Override
	public MediaFormat getOutputFormat() {
		return outputFormat;
	}

	private int drainExtractor(long timeoutUs)
	{
		if (inputEos) return DRAIN_NONE;

		int trackIndex = extractor.getSampleTrackIndex();
		// The next sample belongs to another track, so this track waits; a negative index means
		// the extractor has no samples left.
		if (trackIndex >= 0 && trackIndex != this.trackIndex) return DRAIN_NONE;

		final int result = decoder.dequeueInputBuffer(timeoutUs);
		// No free decoder input within timeoutUs; the sample stays in the extractor for a later
		// call.
		if (result < 0) return DRAIN_NONE;
		if (trackIndex < 0)
		{
			inputEos = true;
			if(DEBUG){
				RecordEngine.log(TAG, "drainExtractor检测到MediaCodec.BUFFER_FLAG_END_OF_STREAM");
			}
			// An empty buffer carrying the end flag tells the decoder no more input follows.
			decoder.queueInputBuffer(result, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			return DRAIN_NONE;
		}

		final int sampleSize = extractor.readSampleData(decoderBuffers.getInputBuffer(result), 0);
		final boolean isKeyFrame = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
		decoder.queueInputBuffer(result, 0, sampleSize, extractor.getSampleTime(), 
				isKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
		// Advancing only after queueing means a sample is never skipped when no input buffer was
		// free.
		extractor.advance();
		
		return DRAIN_ADVANCED;
	}

	private int drainDecoder(long timeoutUs) throws TranscodeException
	{
		if (decoderEos) return DRAIN_NONE;

		final int result = decoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
		switch (result)
		{
		case MediaCodec.INFO_TRY_AGAIN_LATER:
			return DRAIN_NONE;
		case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
			
			// The new decoder format may change size or color format, so the converter and frame
			// arrays are rebuilt before any frame is read.
			setupConverter(decoder.getOutputFormat(), encoderFormat);
			if(DEBUG){
				RecordEngine.log(TAG,"dencoder channge ---- " + decoder.getOutputFormat().toString());
			}
			return DRAIN_RETRY;
		case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
			// Buffers from before the change are stale, so CodecBuffers is recreated.
			decoderBuffers = new CodecBuffers(decoder);
			return DRAIN_RETRY;
		}

		if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0){
			// Size is cleared so the flagged buffer's data is not encoded, and the encoder gets an
			// empty end-of-stream buffer with a zero timeout; if no encoder input is free the flag
			// is not sent and drainEncoder ends the track by going idle.
			decoderEos = true;
			if(DEBUG){
				RecordEngine.log(TAG,"drainDecoder检测到MediaCodec.BUFFER_FLAG_END_OF_STREAM");
			}
			bufferInfo.set(0, 0, 0, bufferInfo.flags);
			final int encoderInputIndex = encoder.dequeueInputBuffer(0);
			if(encoderInputIndex >= 0){
				encoder.queueInputBuffer(encoderInputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			}
		}
		// A frame is converted only if an encoder input buffer frees up within timeoutUs;
		// otherwise it is released below without being encoded.
		if (bufferInfo.size > 0) {
			final int encoderInputIndex = encoder.dequeueInputBuffer(timeoutUs);
			if (encoderInputIndex >= 0) {
				ByteBuffer buf = decoderBuffers.getOutputBuffer(result);
				((Buffer) buf).position(bufferInfo.offset);
				// SEMI_PLANAR_QCOM_FORMAT frames are copied out whole and unpacked into yuvInput;
				// other formats are read straight in, exactly yuvInput.length bytes from the
				// buffer offset.
				if (decoderColorFormat == ColorConverter.SEMI_PLANAR_QCOM_FORMAT) {
					byte[] tmp = new byte[bufferInfo.size];
					buf.get(tmp, 0, bufferInfo.size);
					ColorConverter.convertSemiPlanarToPlanar(decoderColorFormat, tmp, yuvInput, inputWidth, inputHeight);
				} else {
					buf.get(yuvInput, 0, yuvInput.length);
				}
				// yuvInput is handed to YUVCore.convert, and yuvOutput, sized for the encoder, is
				// what gets queued.
				YUVCore.convert(yuvInput, yuvOutput);

				((Buffer) encoderBuffers.getInputBuffer(encoderInputIndex)).clear();
				encoderBuffers.getInputBuffer(encoderInputIndex).put(yuvOutput, 0, yuvOutput.length);
				// The decoder's key-frame flag and presentation time carry over to the encoder
				// input.
				final boolean isKeyFrame = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
				encoder.queueInputBuffer(encoderInputIndex, 0, yuvOutput.length, bufferInfo.presentationTimeUs,
						isKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
			}	
		}	
		

		// The decoder buffer is returned without rendering whether or not the frame was encoded.
		decoder.releaseOutputBuffer(result, false);
		return DRAIN_ADVANCED;
	}

	private int drainEncoder(long timeoutUs) throws TranscodeException
	{ try {
		if (encoderEos) return DRAIN_NONE;

		final int status = encoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
		switch (status)
		{
		case MediaCodec.INFO_TRY_AGAIN_LATER:
			// once the decoder has ended, an idle encoder counts as finished
			if (decoderEos) {
				encoderEos = true;
				if(DEBUG){
					RecordEngine.log(TAG,"drainEncoder检测到MediaCodec.BUFFER_FLAG_END_OF_STREAM");
				}
			}
			return DRAIN_NONE;
		case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
			// The muxer's video format is set once, from the first INFO_OUTPUT_FORMAT_CHANGED; a
			// second change throws.
			if (outputFormat != null) throw new RuntimeException("Video output format changed twice.");
			//更新视频编码格式
			outputFormat = encoder.getOutputFormat();
			muxer.setOutputFormat(Muxer.TrackType.VIDEO, encoder.getOutputFormat());
			if(DEBUG){
				RecordEngine.log(TAG,"encoder channge ---- " + encoder.getOutputFormat().toString());
			}
			return DRAIN_RETRY;
		case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
			encoderBuffers = new CodecBuffers(encoder);
			return DRAIN_RETRY;
		}

		// A data buffer before any format change can't be muxed, so this throws and the catch
		// wraps it.
		if (outputFormat == null) throw new RuntimeException("Could not determine actual output format.");
		
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
        {
            // The encoder's end flag ends the track; the flagged buffer is not written to the
            // muxer.
            encoderEos = true;
			bufferInfo.set(0, 0, 0, bufferInfo.flags);
			if(DEBUG){
				RecordEngine.log(TAG,"drainEncoder检测到MediaCodec.BUFFER_FLAG_END_OF_STREAM");
			}
			return DRAIN_NONE;
    	}
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
        {
            // SPS or PPS, which should be passed by MediaFormat.
            encoder.releaseOutputBuffer(status, false);
            // DRAIN_RETRY makes stepPipeline pull the next buffer at once.
            return DRAIN_RETRY;
        }
            // Each written sample updates lastPresentationTimeUs, which getLastPresentationTimeUs
            // reports.
            muxer.writeSampleData(Muxer.TrackType.VIDEO, encoderBuffers.getOutputBuffer(status), bufferInfo);
            lastPresentationTimeUs = bufferInfo.presentationTimeUs;
            encoder.releaseOutputBuffer(status, false);
            return DRAIN_ADVANCED;
	}catch (Exception e){
		// Every failure here, including the RuntimeExceptions above, leaves as a
		// TranscodeException.
		throw new TranscodeException(e);
		}
	}

	protected long getMonotonicTimeUs() {
		final long result = System.nanoTime() / 1000L;
		// Never below lastPresentationTimeUs: with the clock at 500 and the last sample at 800,
		// 500 + (800 - 500) gives 800.
		return result < lastPresentationTimeUs ? result + (lastPresentationTimeUs - result) : result;
	}
}
