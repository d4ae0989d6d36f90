/*
 * Writes text files and packs files into a zip archive. Both methods report I/O errors only by
 * printing the stack trace, so callers get no signal that a write or an archive failed.
 */
package com.evmeto.message.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File work of the message crash logs and service log.
 */
public class FileUtil {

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
            if (writer != null) {
                try {
                    // Closing the writer flushes the encoder's buffer; the text reaches the file
                    // only then.
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Packs the files (paths or Files) into zipPath + ".zip", each under its own name; with
     * deleteSources the packed files are removed afterwards.
     */
    public static void createZip(String zipPath, List files, boolean deleteSources) {
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipPath + ".zip"));
            byte[] buffer = new byte[8192];
            for (Object item : files) {
                // Items that are not File objects are turned into paths with String.valueOf, and
                // anything that is not an existing regular file is skipped.
                File file = item instanceof File ? (File) item : new File(String.valueOf(item));
                if (!file.isFile()) {
                    continue;
                }
                // Entries use only the file name, so two files with the same name from different
                // folders make putNextEntry throw a duplicate-entry ZipException, which ends the
                // archive there.
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here skips the deletion, so the source files are kept whenever packing
            // failed.
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (deleteSources) {
            // Deletion runs over every item, including those skipped above as not regular files.
            for (Object item : files) {
                (item instanceof File ? (File) item : new File(String.valueOf(item))).delete();
            }
        }
    }
}
