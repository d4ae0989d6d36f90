/*
 * Builds the app's storage paths and does file, bitmap and text I/O around them. External folders
 * (image, download, face, cache, crash, logs, transcode) sit under getRootDir, which uses external
 * storage when it is mounted and the app cache dir otherwise. Those getters create their folder
 * only when external storage is mounted. Private folders (face effect, model, sticker, fans medal,
 * paster) sit under the app files dir and are never created by their getters. Delete, size and
 * read helpers mostly catch exceptions and return false, null, empty or -1 instead of throwing.
 * The aliases near the end forward to the main methods.
 */
package tv.douyu.misc.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;

/**
 * 文件操作工具类
 */
public class FileUtil {
	/** 抑制媒体扫描 */
	public static final String NOMEDIA_FILE_NAME = ".nomedia";

	/** ROOT目录名称 */
	public static final String ROOT_DIR_NAME = "";
	/** IMAGE目录名称 */
	public static final String IMAGE_DIR_NAME = "image";
	/** FACE目录名称 */
	public static final String FACE_DIR_NAME = "face";
	/** CACHE目录名称 */
	public static final String CACHE_DIR_NAME = "cache";
	/** CRASH目录名称 */
	public static final String CRASH_DIR_NAME = "crash";
	/** DOWNLOAD目录名称 */
	public static final String DOWNLOAD_DIR_NAME = "download";
	/** TRANSCODE目录名称 */
	public static final String TRANSCODE_DIR_NAME = "transcode";
	/**
	 * Folder name under getInternalFilesDir. STICKER_DIR_NAME and UNZIP_PASTER_DIR_NAME are paths
	 * nested below this same folder.
	 */
	public static final String FACE_EFFECT_DIR_NAME = "face_effect";
	/**
	 * Used by getFaceModelDir in the private files dir, so media scanners and other apps do not
	 * see it.
	 */
	public static final String FACE_MODEL_DIR_NAME = "face_model";
	/** DOWNLOAD目录名称 */
	public static final String DOWNLOAD_FILES_DIR_NAME = "download";
	/** 下载的临时文件目录 */
	public static final String DOWNLOAD_TEMP_DIR_NAME = "download";
	/** 表情贴纸目录名称 */
	public static final String STICKER_DIR_NAME = "face_effect/sticker";
	/** 粉丝牌解压目录名称 */
	public static final String UNZIP_FANS_METAL_DIR_NAME = "unzip_fans_metal";
	/** 粉丝牌压缩包目录名称 */
	public static final String ZIP_FANS_METAL_DIR_NAME = "zip_fans_metal";
	/** LOGS目录名称 */
	public static final String LOGS_DIR_NAME = "logs";

	/**
	 * Checks if external storage is available for read and write
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts. A read-only mount state returns false, so every caller then
		// falls back to internal storage.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取存储根目录
	 * 
	 * @return
	 */
	public static File getRootDir() {
		// Chooses the base once per call, so the result can switch between external and cache
		// storage while the app runs.
		File dir = null;
		if (isExternalStorageMounted()) {
			// 有SDCard,则获取外部存储目录
			dir = new File(Environment.getExternalStorageDirectory(), ROOT_DIR_NAME);
		} else {
			// 无SDCard,则获取内部缓冲目录
			dir = new File(SoraApplication.getInstance().getCacheDir(), ROOT_DIR_NAME);
		}

		// The .nomedia marker is written only when this call itself created the folder.
		// createNoMediaFile calls getRootDir again, but the folder exists by then, so the nested
		// call skips this block and no loop occurs.
		if (!dir.exists()) {
			if (dir.mkdirs()) {
				createNoMediaFile();
			}
		}
		return dir;
	}

	public static File getInternalFilesDir() {
		File dir = null;
		// Reads the application singleton, so this must not run before the application instance
		// exists.
		dir = SoraApplication.getInstance().getFilesDir();
		return dir;
	}

	/**
	 * 在根目录下创建抑制媒体自动扫描文件
	 */
	private static void createNoMediaFile() {
		File file = new File(getRootDir(), NOMEDIA_FILE_NAME);
		try {
			if (!file.exists()) {
				// createNewFile returns false if the file is already there. An IOException is
				// printed and swallowed, so a failed marker never stops getRootDir.
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取图片目录,用于存储图片
	 * 
	 * @return
	 */
	public static File getImageDir() {
		File dir = new File(getRootDir(), IMAGE_DIR_NAME);
		// The subfolder is created only on external storage. On the cache fallback the returned
		// File may not exist yet, so callers writing into it must create it.
		if (isExternalStorageMounted()) {
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	/**
	 * 获取下载目录,用于存储下载的文件
	 * 
	 * @return
	 */
	public static File getDownloadDir() {
		File dir = new File(getRootDir(), DOWNLOAD_DIR_NAME);
		// Same creation rule as getImageDir.
		if (isExternalStorageMounted()) {
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	public static File getFaceEffectDir() {
		// No mkdirs here or in the other private-folder getters below. Callers must create the
		// folder before writing into it.
		File dir = new File(getInternalFilesDir(), FACE_EFFECT_DIR_NAME);
		return dir;
	}

	public static File getFaceModelDir() {
		File dir = new File(getInternalFilesDir(), FACE_MODEL_DIR_NAME);
		return dir;
	}

	public static File getInternalDownloadDir() {
		// DOWNLOAD_DIR_NAME and DOWNLOAD_TEMP_DIR_NAME hold the same value, so this and
		// getInternalDownloadTempDir give the same path.
		File dir = new File(getInternalFilesDir(), DOWNLOAD_DIR_NAME);
		return dir;
	}

	public static File getStickerDir() {
		// Nested inside getFaceEffectDir's folder, because the constant contains a separator.
		File dir = new File(getInternalFilesDir(), STICKER_DIR_NAME);
		return dir;
	}

	public static File getUnzipFansMetalDir() {
		File dir = new File(getInternalFilesDir(), UNZIP_FANS_METAL_DIR_NAME);
		return dir;
	}

	public static File getZipFansMetalDir() {
		File dir = new File(getInternalFilesDir(), ZIP_FANS_METAL_DIR_NAME);
		return dir;
	}

	public static File getInternalDownloadTempDir() {
		File dir = new File(getInternalFilesDir(), DOWNLOAD_TEMP_DIR_NAME);
		return dir;
	}

	/**
	 * 获取人脸目录
	 * 
	 * @return
	 */
	public static File getFaceDir() {
		File dir = new File(getRootDir(), FACE_DIR_NAME);
		if (isExternalStorageMounted()) {
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	/**
	 * 获取缓存目录,用于存储缓存文件
	 * 
	 * @return
	 */
	public static File getCacheDir2() {
		// Target folder of saveBitmapAsPng and of the getCacheDir and getCacheDirectory aliases.
		// It is created only when external storage is mounted.
		File dir = new File(getRootDir(), CACHE_DIR_NAME);
		if (isExternalStorageMounted()) {
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	public static File getCrashDir() {
		File dir = new File(getRootDir(), CRASH_DIR_NAME);
		if (isExternalStorageMounted()) {
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	/**
	 * 获取日志目录,用于存储日志文件
	 * 
	 * @return
	 */
	public static File getLogsDir() {
		File dir = new File(getRootDir(), LOGS_DIR_NAME);
		if (isExternalStorageMounted()) {
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	/**
	 * 获取转码目录,用于存储转码文件
	 * 
	 * @return
	 */
	public static File getTranscodeDir() {
		File dir = new File(getRootDir(), TRANSCODE_DIR_NAME);
		if (isExternalStorageMounted()) {
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	public static String getDcimDir() {
		// Returns a String ending in a separator, so callers append a bare file name. The folder
		// is made on the first call and the creation is logged.
		String cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator
				+ ROOT_DIR_NAME + File.separator;
		File dir = new File(cameraDir);
		if (!dir.exists()) {
			if (dir.mkdirs()) {
				MasterLog.f(TAG, "make dir");
			}
		}
		return cameraDir;
	}

	public static String buildPhotoFilePath() {
		String cameraDir = getDcimDir();
		// Locale.CHINA fixes the digit style of the timestamp whatever the device locale is.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
		String timestamp = sdf.format(new Date());
		// No extension is added. The result is the DCIM path, then the current nickname, then "-",
		// then a time such as yyyy-MM-dd-HH-mm-ss. Callers add a suffix if they need one.
		String fileName = UserInfoManger.getInstance().getNickname() + "-" + timestamp + "";
		return cameraDir + fileName;
	}

	/******************************** 系统截图存储路径 begin **********************************/
	private static final String TAG = "FileUtil";

	public static String getScreenshotsDir() {
		// Uses the system Screenshots folder under DCIM rather than an app folder, and ends the
		// path with a separator like getDcimDir.
		String cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Screenshots" + File.separator;
		File dir = new File(cameraDir);
		if (!dir.exists()) {
			if (dir.mkdirs()) {
				MasterLog.f(TAG, "make dir");
			}
		}
		return cameraDir;
	}
	
	/******************************** 系统截图存储路径 end **********************************/

	/**
	 * bitmap 保存为 .png文件
	 * 
	 * @param bitmap
	 * @param fileName
	 * @return
	 */
	public static File saveBitmapAsPng(Bitmap bitmap, String fileName) {
		File f = null;
		// 声明一个计算机指定编码格式的文件输出流
		FileOutputStream out = null;
		try {
			f = new File(getCacheDir2(), fileName);
			// If the stream cannot be opened, the File is still returned. A non-null result
			// therefore does not prove the PNG was written.
			out = new FileOutputStream(f);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return f;
		}

		// 将Bitmap转换为PNG格式的文件
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

		return f;
	}

	public static File createFileInFilesDir(Context context, String fileName) {
		// Returns the existing file, the newly created one, or null when creation returns false or
		// throws.
		File file = new File(context.getFilesDir(), fileName);
		if (!file.exists()) {
			try {
				if (file.createNewFile()) {
					return file;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		return file;
	}

	/**
	 * 删除文件或文件夹
	 * 
	 * @param filePathName
	 */
	public static void deleteFileOrDir(String filePathName) {
		try {
			// For a plain file, clearDirectory returns at once, so only the delete below runs. For
			// a folder, its contents are removed first, because File.delete cannot remove a
			// non-empty directory.
			clearDirectory(filePathName);
			File toFile = new File(filePathName.toString());
			toFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 清空文件夹中的所有文件
	public static boolean clearDirectory(String filepath) {
		// Returns true only if at least one subdirectory was met and removed. A folder holding
		// only files is emptied but still yields false.
		boolean flag = false;
		File file = new File(filepath);
		if (!file.exists()) {// 判断是否存在
			return flag;
		}
		if (!file.isDirectory()) {// 判断是否为文件夹
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// Avoids a doubled separator. "/a/b" and "/a/b/" both give "/a/b/c" for the entry "c".
			if (filepath.endsWith(File.separator)) {
				temp = new File(filepath + tempList[i]);
			} else {
				temp = new File(filepath + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				// Empties the subfolder, then removes it through deleteFileOrDir, which clears it
				// again before deleting.
				clearDirectory(filepath + File.separator + tempList[i]);
				deleteFileOrDir(filepath + File.separator + tempList[i]);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 取得文件夹大小
	 * 
	 * @param file
	 * @return
	 */
	public static long getDirectorySize(File file) {
		// Sums file lengths recursively, and also adds each subdirectory entry's own length. A
		// null or non-directory argument gives 0.
		long size = 0;
		if (file != null && file.isDirectory()) {
			File[] files = file.listFiles();
			for (File fil : files) {
				if (fil.isFile()) {
					size += fil.length();
				} else if (fil.isDirectory()) {
					size += fil.length();
					size += getDirectorySize(fil);
				}
			}
		}
		return size;
	}

	/**
	 * 格式化文件大小(以MB为单位)
	 * 
	 * @param size
	 * @return
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// 1048576 is 1024*1024, so bytes become MB with two decimals. For example, 1572864 gives
		// "1.50" and 0 gives "0.00".
		return df.format((double) size / 1048576) + "";
	}

	/**
	 * 删除文件或目录
	 * 
	 * @param path
	 * @return
	 */
	public static boolean deletePath(String path) {
		File file = new File(path);
		// Routes to deleteFile or deleteDirectory. A path that does not exist returns false
		// without any attempt.
		if (file.exists()) {
			if (file.isFile()) {
				return deleteFile(path);
			} else {
				return deleteDirectory(path);
			}
		}

		return false;
	}

	/**
	 * 删除文件
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean deleteFile(String fileName) {
		boolean flag = false;
		File file = new File(fileName);
		// 路径为文件且不为空则进行删除
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}

	/**
	 * 删除文件夹
	 * 
	 * @param dirName
	 * @return
	 */
	public static boolean deleteDirectory(String dirName) {
		boolean flag = false;
		// The appended separator does not change which File is resolved. The path is normalized
		// before the checks below.
		if (!dirName.endsWith(File.separator)) {
			dirName = dirName + File.separator;
		}
		File dirFile = new File(dirName);
		// 如果dir对应的文件不存在，则退出
		if (!dirFile.exists()) {
			return flag;
		}
		if (!dirFile.isDirectory()) {
			return flag;
		}
		flag = true;
		// Children are deleted depth first. The loop stops at the first failure, which leaves any
		// remaining entries in place.
		File[] files = dirFile.listFiles();
		// 删除文件夹下的所有文件(包括子目录)
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				// 删除子文件
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag) {
					break;
				}
			}
			// 删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag) {
					break;
				}
			}
		}
		if (!flag) {
			return false;
		}
		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	public static Bitmap decodeBitmapFromPath(String path) {
		Bitmap bitmap = null;
		try {
			// BitmapFactory returns null for a missing or undecodable file, and other exceptions
			// also leave null.
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Drawable toDrawable(Bitmap bitmap) {
		Drawable drawable = null;
		try {
			// Builds the drawable without Resources, so no density scaling is applied to the
			// bitmap.
			drawable = new BitmapDrawable(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public static Drawable loadDrawableFromPath(String path) {
		Drawable drawable = null;
		// Null whenever decoding fails, and toDrawable is then skipped.
		Bitmap bitmap = decodeBitmapFromPath(path);
		if (bitmap != null) {
			drawable = FileUtil.toDrawable(bitmap);
		}
		return drawable;
	}

	public static String getEmojiPath(String emojicon, int emoji_size) {
		// Prefers the downloaded copy in the local emoji folder. Otherwise it returns a path
		// relative to the APK assets, whose existence is not checked here. That path only works
		// with AssetManager, not with File.
		String path = DisPlayUtil.getEmojiLocalDir(emoji_size) + File.separator + emojicon;
		String realEmojiPath = "";
		try {
			File file = new File(path);
			if (file.exists()) {
				MasterLog.c("cici12", "本地存在该表情");
				realEmojiPath = path;
			} else {
				MasterLog.c("cici12", "");
				path = DisPlayUtil.getEmojiAssetDir(emoji_size) + File.separator + emojicon;
				realEmojiPath = path;
			}
		} catch (Exception e) {
			return realEmojiPath;
		}
		return realEmojiPath;
	}

	/**
	 * 表情加载
	 * 
	 * @param emojicon
	 * @param emoji_size
	 * 
	 * @return
	 */
	public static Bitmap loadEmojiBitmap(String emojicon, int emoji_size) {
		// Same lookup order as getEmojiPath, but it decodes the image. A missing asset makes open
		// throw, so the method returns null.
		String path = DisPlayUtil.getEmojiLocalDir(emoji_size) + File.separator + emojicon;
		Bitmap bitmap = null;
		try {
			File file = new File(path);
			if (file.exists()) {
				MasterLog.c("cici12", "本地存在该表情");
				bitmap = BitmapFactory.decodeFile(path);
			} else {
				MasterLog.c("cici12", "");
				path = DisPlayUtil.getEmojiAssetDir(emoji_size) + File.separator + emojicon;
				InputStream is = SoraApplication.getInstance().getAssets().open(path);
				bitmap = BitmapFactory.decodeStream(is);
			}
		} catch (Exception e) {
			return bitmap;
		}
		return bitmap;
	}

	/**
	 * Write to the SD card Write a String-to-file
	 *
	 * @param filePath
	 *            file path
	 * @param fileName
	 * @param fileContent
	 */
	public static boolean writeStringToFile(String filePath, String fileName, String fileContent) {
		boolean flag = false;
		// Does nothing and returns false unless external storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			FileOutputStream fos = null;
			try {
				File dirs = new File(filePath);
				if (!dirs.exists()) {
					dirs.mkdirs();
				}
				// filePath and fileName are joined with no separator, so filePath must end with
				// one.
				fos = new FileOutputStream(filePath + fileName);
				// getBytes uses the platform default charset, while the read helpers below decode
				// as UTF-8.
				fos.write(fileContent.getBytes());
				fos.flush();
				fos.close();
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != fos) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 将文件内容读取到字符串中
	 *
	 * @param file
	 * @return 文件内容
	 * @throws IOException
	 */
	public static String readFileToString(File file) throws IOException {
		String result = "";
		try {
			FileInputStream fis = new FileInputStream(file);
			// The buffer size comes from available(), and the file is read with a single read
			// call. Any error is printed, and the method then returns "" instead of throwing.
			int length = fis.available();

			byte[] buffer = new byte[length];
			fis.read(buffer);

			result = EncodingUtils.getString(buffer, "UTF-8");

			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 将文件内容读取到字节流中
	 * 
	 * @param file
	 * @return 文件内容
	 * @throws IOException
	 */
	public static byte[] readFileToBytes(File file) throws IOException {
		byte[] buffer = null;

		try {
			FileInputStream fis = new FileInputStream(file);
			// Same sizing as readFileToString. The result is null on any failure.
			int length = fis.available();

			buffer = new byte[length];
			fis.read(buffer);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
			buffer = null;
		}

		return buffer;
	}

	/**
	 * 将asset目录下的文件读取到字符串中
	 *
	 * @param appCtx
	 * @param fileName
	 * @return
	 */
	public static String readAssetAsString(Context appCtx, String fileName) {
		String body = "";
		try {
			// Opens the file by its path inside the APK assets. Any error leaves "" as the result.
			InputStream in = appCtx.getResources().getAssets().open(fileName);

			int length = in.available();

			byte[] buffer = new byte[length];
			in.read(buffer);

			body = EncodingUtils.getString(buffer, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return body;
	}

	public static String getPathFromUri(Context context, Uri uri) {
		String path = null;
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// Asks only for the DATA column and reads the first row. No row, or no such column,
			// leaves null. The cursor is closed in both cases.
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA },
					null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						path = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return path;
	}

	public static String getFileNameFromPath(String path) {
		// Takes the text after the last '/'. "dir/sub/a.jpg" gives "a.jpg", and "a.jpg" with no
		// slash gives "".
		int last_index = path.lastIndexOf("/");
		String photoName = "";
		if (last_index != -1) {
			photoName = path.substring(last_index + 1);
		}
		return photoName;
	}

	public static long getFileSize(String path) {
		if (TextUtils.isEmpty(path)) {
			// -1 covers an empty path, a missing path, a directory and a zero-length file alike.
			// Only a positive length is returned as is.
			return -1;
		} else {
			File fileObj = new File(path);
			if (fileObj.isFile() && fileObj.exists()) {
				long len = fileObj.length();
				if (len > 0) {
					return len;
				} else {
					return -1;
				}
			} else {
				return -1;
			}
		}
	}

	// Names the callers use for the members above.

	public static boolean isExternalStorageAvailable() {
		return isExternalStorageMounted();
	}

	public static File getCacheDir() {
		return getCacheDir2();
	}

	public static File getCacheDirectory() {
		return getCacheDir2();
	}

	public static String getScreenshotDir() {
		return getScreenshotsDir();
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return toDrawable(bitmap);
	}

	public static Bitmap getFaceBitmap(String emojicon, int emoji_size) {
		return loadEmojiBitmap(emojicon, emoji_size);
	}

	public static Bitmap getEmoticonBitmap(String emojicon, int emoji_size) {
		return loadEmojiBitmap(emojicon, emoji_size);
	}

	public static String formatSize(long size) {
		return formatFileSize(size);
	}

	public static long getFileSize(File file) {
		// Delegates to getDirectorySize, so a plain file passed here gives 0, not its length.
		return getDirectorySize(file);
	}

	/**
	 * 本地下载的表情目录（默认尺寸）
	 */
	public static File getEmojiDir() {
		return new File(DisPlayUtil.getEmojiLocalDir(0));
	}

	/**
	 * 表情码对应的 drawable 资源 id，没有时为 0
	 */
	public static int getFaceResId(String emojicon, int emoji_size) {
		Context context = SoraApplication.getInstance();
		// Looks up the code as a drawable resource name in the app package.
		return context.getResources().getIdentifier(emojicon, "drawable", context.getPackageName());
	}

	public static final String ZIP_PASTER_DIR_NAME = "zip_paster";
	/** Stickers unpack where the recorders' face-effect loaders read a package: face_effect/effect/IDENT/params.json */
	public static final String UNZIP_PASTER_DIR_NAME = "face_effect/effect";

	public static File getPasterZipDir() {
		// Private folder for downloaded paster archives, not created here.
		File dir = new File(getInternalFilesDir(), ZIP_PASTER_DIR_NAME);
		return dir;
	}

	public static File getPasterUnzipDir() {
		// Resolves inside getFaceEffectDir's folder, as the path in the constant's comment shows.
		File dir = new File(getInternalFilesDir(), UNZIP_PASTER_DIR_NAME);
		return dir;
	}

}
