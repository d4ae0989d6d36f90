/*
 * Turns a crash log file into a CrashInfo. parseCrashFile reads the file as UTF-8 line by line and
 * picks a one-line summary. It flags the crash when the text contains "com.tm" or "libwsld", and
 * keeps the whole text gzip-compressed. loadCrashFile only adds an existence check in front of it.
 * The setters are private, so instances are filled only by parseCrashFile, and any failure returns
 * null instead of a partly filled object.
 */
package com.tm.sdk.config;

import com.tm.core.base.Logger2;
import com.tm.sdk.utils.FileUtil2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public final class CrashInfo {

	private String summary;
	private byte[] content;
	private boolean sdkCrash;
	private static final String TAG = "CrashInfo";

	
	public static CrashInfo parseCrashFile(File file) {
		FileInputStream fileInputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		StringBuffer lineValue = new StringBuffer();
		CrashInfo crashInfo = new CrashInfo();
		try {
			fileInputStream = new FileInputStream(file);
			inputStreamReader = new InputStreamReader(fileInputStream, "utf-8");
			reader = new BufferedReader(inputStreamReader);
			String line = null;
			boolean isSummary = true;
			// Each line is kept with "\n" appended, so the kept text ends with a newline even when
			// the file does not.
			while ((line = reader.readLine()) != null) {
				lineValue.append(line + "\n");
				// The summary defaults to the first line, and every later line containing "Caused
				// by" overwrites it, so the last such line wins: lines "A", "Caused by: X",
				// "Caused by: Y" give "Caused by: Y".
				if (line.contains("Caused by")) {
					crashInfo.setSummary(line);
				}
				if (isSummary && crashInfo.getSummary() == null) {
					isSummary = false;
					crashInfo.setSummary(line);
				}
			}
		} catch (FileNotFoundException e) {
			// A missing or unreadable file yields null, not an empty instance.
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (IOException e) {

			}
		}

		try {
			// An empty file yields null as well.
			if (lineValue.length() != 0) {
				String content = lineValue.toString();
				
				boolean sdkCrash = false;
				if (content.contains("com.tm")) {
					Logger2.debug(TAG, "sdk crash");
					sdkCrash = true;
				} else if (content.contains("libwsld")) {
					Logger2.debug(TAG, "ndk crash");
					sdkCrash = true;
				}
				
				crashInfo.setSdkCrash(sdkCrash);
				// getBytes() here uses the platform default charset, not the UTF-8 used for
				// reading.
				byte[] gzipedContent = FileUtil2.gzip(content.getBytes());
				crashInfo.setContent(gzipedContent);
				return crashInfo;
			}
		} catch (Exception e) {

		}
		return null;
	}

	public static CrashInfo loadCrashFile(String path) {
		File file = new File(path);
		CrashInfo loadCrashFile = null;
		if (!file.exists()) {
			Logger2.debug("CrashInfo", path + " is not exist");
		} else {
			loadCrashFile = CrashInfo.parseCrashFile(file);
		}
		return loadCrashFile;
	}

	public String getSummary() {
		return summary;
	}

	public boolean getSdkCrash() {
		return sdkCrash;
	}

	public byte[] getContent() {
		return content;
	}
	

	private void setSdkCrash(boolean sdkCrash) {
		this.sdkCrash = sdkCrash;

	}

	private void setContent(byte[] gzipedContent) {
		content = gzipedContent;
	}

	private void setSummary(String line) {
		summary = line;
	}

	 /**
	  * Applies the same substring test as parseCrashFile; "com.tm" is checked first, so text
	  * containing both logs only "sdk crash".
	  */
	 private static boolean checkCrashSource(String crashString) {
        String crashSource = crashString;
        boolean isSdkCrash = false;

        if (crashSource.contains("com.tm")) {
            Logger2.debug(TAG, "sdk crash");
            isSdkCrash = true;
        } else if (crashSource.contains("libwsld")) {
            Logger2.debug(TAG, "ndk crash");
            isSdkCrash = true;
        }
        return isSdkCrash;
    }
}
