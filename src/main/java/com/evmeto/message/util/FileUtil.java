package com.evmeto.message.util;

import android.content.Context;
import android.os.Environment;

import com.evmeto.message.MessageApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The chat's file places: cache folders for images (original "o", thumbnail "th") and voices
 * (as received, and recorded mp3), and public folders for saved files.
 */
public class FileUtil {

    private static final String IMAGE_O = "image/o";
    private static final String IMAGE_TH = "image/th";
    private static final String VOICE = "voice";
    private static final String VOICE_MP3 = "voice/mp3";

    /** The app's external cache folder, or the internal one when there is no external storage. */
    private static File cacheRoot() {
        Context context = MessageApplication.context;
        File root = context.getExternalCacheDir();
        return root != null ? root : context.getCacheDir();
    }

    private static String dir(String name) {
        File dir = new File(cacheRoot(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getCacheOImageDirPath() {
        return dir(IMAGE_O);
    }

    public static String getCacheThImageDirPath() {
        return dir(IMAGE_TH);
    }

    public static String getCacheVoiceDirPath() {
        return dir(VOICE);
    }

    public static String getCacheVoiceMp3DirPath() {
        return dir(VOICE_MP3);
    }

    public static boolean isCacheThImageExist(String name) {
        return new File(getCacheThImageDirPath(), name).exists();
    }

    public static boolean isCacheVoiceExist(String name) {
        return new File(getCacheVoiceDirPath(), name).exists();
    }

    public static boolean isVoiceExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Whether a file of that name is in the public folder of that type (Environment.DIRECTORY_...).
     */
    public static boolean isFileExist(String name, String type) {
        return new File(Environment.getExternalStoragePublicDirectory(type), name).exists();
    }

    /**
     * Writes the bytes as a file in the public folder of that type; null when it can't be written.
     */
    public static File createFile(byte[] data, String name, String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
