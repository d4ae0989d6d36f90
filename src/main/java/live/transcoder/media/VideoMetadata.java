package live.transcoder.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Wraps one MediaMetadataRetriever. Getters return 0 or null until setSource succeeds. Width,
 * height, rotation and duration are cached only once a positive value has been read.
 */
@SuppressWarnings("all")
public class VideoMetadata{
	private MediaMetadataRetriever retriever;
	private long duration;
	private int width;
	private int height;
	private int rotation;
	private String path;
	private boolean valid= false;

	public VideoMetadata(){
		retriever = new MediaMetadataRetriever();
	}

	/**
	 * An empty path or any exception marks the instance invalid. path keeps its last successful
	 * value.
	 */
	public void setSource(String path){
		try{
			if(!TextUtils.isEmpty(path) && retriever != null){
				retriever.setDataSource(path);
				this.path = path;
				valid = true;
			}else{
				valid = false;
			}
		}catch(Exception rte){
			valid = false;
		}
	}

	public boolean isValid(){
		return valid;
	}

	public String getPath(){
		return this.path;
	}

	public String getFileName(){
		String filename = null;
		if(!TextUtils.isEmpty(this.path)){
			File mFile = new File(this.path);
			if(mFile.exists()){
				filename = mFile.getName();
			}
		}
		return filename;
	}

	public String getExtension(){
		String extension = null;
		if(!TextUtils.isEmpty(this.path)){
			File mFile = new File(this.path);
			if(mFile.exists()){
				String filename = mFile.getName();
				// Without a dot, lastIndexOf returns -1 and the whole file name is returned.
				extension = filename.substring(filename.lastIndexOf(".")+1);
			}
		}
		return extension;
	}

	/**
	 * Size comes from available() on a fresh stream. Any failure, or a path that is not an
	 * existing file, gives 0.
	 */
	public long getFileSize(){
		long size = 0;
		if(!TextUtils.isEmpty(path)){
			File mFile = new File(path);
			if(mFile.isFile() && mFile.exists()){
				FileInputStream mFileInputStream = null;
				try{
					mFileInputStream = new FileInputStream(mFile);
					size = (long) mFileInputStream.available();
				}catch(FileNotFoundException e){
					// size stays 0
				}catch(IOException e){
					// size stays 0
				}catch(Throwable e){
					// size stays 0
				}finally{
					if(mFileInputStream != null){
						try{
							mFileInputStream.close();
						}catch(IOException e){
							// nothing more to do
						}
					}
				}
			}
		}
		return size;
	}

	/**
	 * Get the video width
	 * 
	 * @return int - the video width in pixels
	 */
	public int getWidth(){
		if(valid && retriever != null){
			// A value of 0 is not cached, so a missing value is queried again on every call.
			if(width > 0){
				return width;
			}
			String value = retriever.extractMetadata(18);
			if(!TextUtils.isEmpty(value) && isNumeric(value)){
				width = Integer.valueOf(value);
				return width;
			}
		}
		return 0;
	}

	/**
	 * Get the video height in pixels
	 * 
	 * @return int - the video height in pixels
	 */
	public int getHeight(){
		if(valid && retriever != null){
			if(height > 0){
				return height;
			}
			String value = retriever.extractMetadata(19);
			if(!TextUtils.isEmpty(value) && isNumeric(value)){
				height = Integer.valueOf(value);
				return height;
			}
		}
		return 0;
	}

	public int getRotation(){
		if(valid && retriever != null){
			if(rotation > 0){
				return rotation;
			}
			String value = retriever.extractMetadata(24);
			if(!TextUtils.isEmpty(value) && isNumeric(value)){
				rotation = Integer.valueOf(value);
				return rotation;
			}
		}
		return 0;
	}

	/**
	 * The duration of the video (milli-seconds)
	 * 
	 * @return Duration (milli-seconds)
	 */
	public long getDuration(){
		if(valid && retriever != null){
			if(duration > 0){
				return this.duration;
			}
			String value = retriever.extractMetadata(9);
			if(!TextUtils.isEmpty(value) && isNumeric(value)){
				duration = Long.valueOf(value);
				return duration;
			}
		}
		return 0;
	}

	/**
	 * 得到视频的角度，并且根据视频角度判断该视频是否旋转过
	 */
	public boolean isRotated(){
		// True for a landscape or square size with rotation 0 or 180, or a portrait size with
		// rotation 90 or 270. Every other combination returns false.
		if(getWidth() >= getHeight()){
			if(getRotation() == 0 || getRotation() == 180){
				return true;
			}
		}else{
			if(getRotation() != 0 && getRotation() != 180 && (getRotation() == 90 || getRotation() == 270)){
				return true;
			}
		}
		return false;
	}

	/**
	 * 得到视频的缩略图，截取的是视频总长度 0.38 处的那一帧.
	 * 
	 * @return Bitmap or null
	 */
	public Bitmap getThumbnail(){
		// Needs a positive duration. For example, 10000 ms asks for the frame near 3800000 us.
		if(valid && retriever != null && getDuration() > 0){
			return retriever.getFrameAtTime(getDuration() * 380);// 毫秒 * 380 -> 微秒
		}
		return null;
	}

	/**
	 * 默认的缩略帧 This method uses a default data source when choosing a frame to
	 * retrieve.This frame may not be the representative frame. Using this
	 * method outside of the MediaMetadataRetriever context is not
	 * recommended.
	 * 
	 * @return Bitmap or null
	 */
	public Bitmap getDefaultFrame(){
		return retriever != null ? retriever.getFrameAtTime() : null;
	}

	/**
	 * 在指定位置获取桢 Call this method to retrieve a frame of the video located at a
	 * desired time instant. This method uses a default data source when
	 * choosing a frame and may not return the actual frame at the exact
	 * desired time instant.
	 * 
	 * @param time
	 *            The time instant, in microseconds
	 * @return Bitmap or null
	 */
	public Bitmap getFrameAt(long time){
		return retriever != null ? retriever.getFrameAtTime(time) : null;
	}

	/**
	 * 在指定位置以指定配置获取桢 Call this method to retrieve a frame of the video located at a
	 * desired time instant. This method uses a default data source when
	 * choosing the frame at the desired time instant.It might not return the
	 * actual frame at the exact desired time instant.
	 * 
	 * @param time
	 *            The time instant, in microseconds
	 * @param option
	 *            The selection option of the frame to be retrieved.
	 *            {@link MediaMetadataRetriever#OPTION_CLOSEST},{@link MediaMetadataRetriever#OPTION_CLOSEST_SYNC},
	 *            {@link MediaMetadataRetriever#OPTION_NEXT_SYNC},{@link MediaMetadataRetriever#OPTION_PREVIOUS_SYNC}
	 * @return Bitmap or null
	 */
	public Bitmap getFrameAtOption(long time, int option){
		return retriever != null ? retriever.getFrameAtTime(time, option) : null;
	}

	public void release() throws IOException{
		if(retriever != null){
			retriever.release();
		}
	}

	/**
	 * Accepts only digits and spaces. null returns false; an empty sequence returns true.
	 */
	private boolean isNumeric(CharSequence chars){
		if(chars != null){
			for(int i = 0; i < chars.length(); i++){
				if(!Character.isDigit(chars.charAt(i))){
					if(chars.charAt(i) == ' '){
						continue;
					}else{
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}
}
