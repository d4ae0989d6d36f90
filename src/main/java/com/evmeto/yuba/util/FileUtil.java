package com.evmeto.yuba.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File work of the React Native bundle updates and the crash logs.
 */
public class FileUtil {

    private static final int BUFFER = 8192;

    /**
     * Writes text to a file (UTF-8), appending or replacing; the parent folder is made if missing.
     */
    public static void write(String path, String content, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * Packs the files (paths) into zipPath + ".zip", each under its own name; with deleteSources the
     * packed files are removed afterwards.
     */
    public static void createZip(String zipPath, List files, boolean deleteSources) {
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipPath + ".zip"));
            for (Object item : files) {
                File file = new File(String.valueOf(item));
                if (!file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    closeQuietly(in);
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            closeQuietly(out);
        }
        if (deleteSources) {
            for (Object item : files) {
                new File(String.valueOf(item)).delete();
            }
        }
    }

    /**
     * Copies an assets folder (recursively) into a folder on disk.
     */
    public static void copyFolderFromAssets(Context context, String assetsPath, String targetPath) {
        try {
            String[] names = context.getAssets().list(assetsPath);
            if (names == null || names.length == 0) {
                // a file, not a folder
                File target = new File(targetPath);
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = context.getAssets().open(assetsPath);
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(in, out);
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                }
                return;
            }
            new File(targetPath).mkdirs();
            for (String name : names) {
                copyFolderFromAssets(context, assetsPath + "/" + name, targetPath + File.separator + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the content of folder src into folder dest (made if missing), recursively.
     */
    public static void copyFolderByStream(String src, String dest) throws IOException {
        File source = new File(src);
        File target = new File(dest);
        if (!target.exists()) {
            target.mkdirs();
        }
        File[] children = source.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            copyInto(child, target);
        }
    }

    /**
     * Copies a file or folder into folder dest, replacing what is there under the same name.
     */
    public static void copyFolder(String src, String dest) throws IOException {
        File target = new File(dest);
        if (!target.exists()) {
            target.mkdirs();
        }
        copyInto(new File(src), target);
    }

    private static void copyInto(File source, File targetDir) throws IOException {
        File target = new File(targetDir, source.getName());
        if (source.isDirectory()) {
            if (!target.exists()) {
                target.mkdirs();
            }
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyInto(child, target);
                }
            }
            return;
        }
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target);
        try {
            copy(in, out);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * The file's MD5 as lower-case hex.
     */
    public static String getFileMD5String(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[BUFFER];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            closeQuietly(in);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
