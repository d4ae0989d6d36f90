/*
 * Installs a process-wide uncaught exception handler. It writes the Java stack trace, with its
 * cause chain, to crash.log in the app's files directory and then hands the exception to the
 * previously installed default handler. startLogcatCapture instead streams logcat output for the
 * DEBUG tag into the same file on a background thread. loadCrashInfo parses that file through
 * CrashInfo and deletes it once parsing succeeds. install must run first: crashFilePath is static
 * and stays null until then, and new File(null) throws NullPointerException.
 */
package com.tm.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.tm.core.base.Logger2;
import com.tm.sdk.proxy.ProxyManager;
import com.tm.sdk.utils.DeviceInfoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;

public final class LibraryInitializer implements UncaughtExceptionHandler {
	private static String TAG = "CrashHandler";
	/**
	 * Captured in the constructor, before install replaces the default, so the earlier handler
	 * still runs after the crash is written.
	 */
	private final UncaughtExceptionHandler defaultHandler;
	private static String crashFilePath;

	private LibraryInitializer() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	static final class LogcatWriter extends Thread {
		private FileOutputStream outputStream = null;

		public LogcatWriter(FileOutputStream outputStream) {
			this.outputStream = outputStream;
		}

		@Override
		public final void run() {
			try {
				// -s silences every tag except DEBUG; without -d, logcat keeps streaming, so
				// copyStream blocks for as long as that process runs.
				String[] cmd = new String[] { "logcat", "-v", "threadtime", "-s", "DEBUG" };
				Process process = Runtime.getRuntime().exec(cmd);
				InputStream inputStream = process.getInputStream();
				copyStream(inputStream);
				Logger2.debug(TAG, "save crash to file");
			} catch (IOException e) {
				Logger2.debug(TAG, "failed to exec logcat: " + e.getMessage());
			}
		}

		private void copyStream(InputStream inputStream) {
			byte[] buf = new byte[1024];
			int len = 0;
			try {
				// Each chunk is flushed as it arrives, so the file holds everything read so far if
				// the app dies mid-stream; this method also closes the stream it was given.
				while ((len = inputStream.read(buf)) != -1) {
					if (len > 0) {
						Logger2.debug(TAG, "read count: " + len);
						outputStream.write(buf, 0, len);
						outputStream.flush();
					}
				}
				Logger2.debug(TAG, "read -1 break");
			} catch (IOException e) {
				Logger2.error(TAG, "failed to save crash to file: " + e.getMessage());
			} finally {
				try {
					if (outputStream != null)
						outputStream.close();
				} catch (IOException e1) {
				}
			}
		}
	}

	public static void startLogcatCapture() {
		// setNdkCrashMark(true) runs before the file is opened, so the mark stays set even when
		// file creation fails and no logcat thread starts.
		ProxyManager.getTokenInfo().setNdkCrashMark(true);
		FileOutputStream crashFileOutputStream = null;
		try {
			File crashFile = new File(crashFilePath);
			if (!crashFile.exists()) {
				crashFile.createNewFile();
			}
			// Opening without append truncates the file, so this replaces any stack trace already
			// written there.
			crashFileOutputStream = new FileOutputStream(crashFile);
		} catch (IOException e) {
			Logger2.debug(TAG, "create crash file error: " + e.getMessage());
			return;
		}
		new LogcatWriter(crashFileOutputStream).start();
	}

	public static void install(Context context) {
		crashFilePath = DeviceInfoUtil.getFilesDirPath(context) + File.separator + "crash.log";
		LibraryInitializer instance = new LibraryInitializer();
		Thread.setDefaultUncaughtExceptionHandler(instance);
	}

	private static void copyStreamToFile(InputStream inputStream) {
		FileOutputStream crashFileOutputStream = null;
		try {
			File crashFile = new File(crashFilePath);
			if (!crashFile.exists()) {
				crashFile.createNewFile();
			}
			crashFileOutputStream = new FileOutputStream(crashFile);

			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = inputStream.read(buf)) != -1) {
				if (len > 0) {
					Logger2.debug(TAG, "read count: " + len);
					crashFileOutputStream.write(buf, 0, len);
					crashFileOutputStream.flush();
				}
			}
			Logger2.debug(TAG, "read -1 break");
		} catch (IOException e) {
			Logger2.error(TAG, "failed to save crash to file: " + e.getMessage());
		} finally {
			try {
				if (crashFileOutputStream != null)
					crashFileOutputStream.close();
			} catch (IOException e1) {
			}
		}
	}

	private void saveException(Throwable ex) {
		Logger2.debug(TAG, "handle exception");
		if (ex != null) {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			// printStackTrace already prints the "Caused by" sections, and each cause is then
			// printed again on its own, so an exception with a chain of two causes yields three
			// traces.
			Throwable cause = ex.getCause();
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();
			String result = writer.toString();
			writeCrashFile(result);
		}
	}

	/**
	 * Returns false for null or empty text, on any write error, or when closing fails, since the
	 * return in finally overrides; it returns true only after write and close both succeed.
	 */
	private static boolean writeCrashFile(String content) {

		if (TextUtils.isEmpty(content)) {
			Logger2.debug(TAG, "crash content is empty!");
			return false;
		}

		FileOutputStream crashFileOutputStream = null;
		try {
			File crashFile = new File(crashFilePath);
			if (!crashFile.exists()) {
				crashFile.createNewFile();
			}
			crashFileOutputStream = new FileOutputStream(crashFile);

			crashFileOutputStream.write(content.getBytes("utf-8"));
		} catch (IOException e) {
			Logger2.error(TAG, "failed to save crash to file: " + e.getMessage());
			return false;
		} finally {
			try {
				if (crashFileOutputStream != null)
					crashFileOutputStream.close();
			} catch (IOException e1) {
				return false;
			}
		}

		Logger2.debug(TAG, "succeed to save crash to file");
		return true;
	}

	private static String getCrashFilePath() {
		return crashFilePath;
	}

	private static String stackTraceToString(Throwable throwable) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		Throwable cause = throwable.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		return writer.toString();
	}

	/**
	 * Same as startLogcatCapture but leaves setNdkCrashMark uncalled.
	 */
	private static void startCrashLogcat() {
		FileOutputStream outputStream = null;
		try {
			File crashFile = new File(crashFilePath);
			if (!crashFile.exists()) {
				crashFile.createNewFile();
			}
			outputStream = new FileOutputStream(crashFile);
		} catch (IOException e) {
			Logger2.debug(TAG, "create crash file error: " + e.getMessage());
			return;
		}
		new LogcatWriter(outputStream).start();
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		Logger2.debug(TAG, "handle exception");
		if (ex != null) {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			// Builds the same multi-trace text as saveException before forwarding.
			Throwable cause = ex.getCause();
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();
			String result = writer.toString();
			writeCrashFile(result);
		}
		// Forwarding after the write keeps the earlier handler's behavior; with no earlier
		// handler, nothing further runs here.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private static CrashInfo loadCrashInfo() {
		String crashFilePath = LibraryInitializer.getCrashFilePath();
		File file = new File(crashFilePath);
		CrashInfo loadCrashFile = null;
		if (!file.exists()) {
			Logger2.debug("CrashInfo", crashFilePath + " is not exist");
		} else {
			loadCrashFile = CrashInfo.parseCrashFile(file);
		}

		// The file is deleted only when parsing returned an instance, so an empty or unreadable
		// crash.log stays on disk.
		if (loadCrashFile != null) {
			new File(LibraryInitializer.getCrashFilePath()).delete();
		}
		return loadCrashFile;
	}

}
