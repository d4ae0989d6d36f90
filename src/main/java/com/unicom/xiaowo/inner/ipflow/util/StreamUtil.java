/*
 * Reads an InputStream to the end in 1024-byte chunks and returns it decoded as UTF-8.
 */
package com.unicom.xiaowo.inner.ipflow.util;

import com.unicom.xiaowo.inner.ipflow.support.SdkLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

    /**
     * Reads the whole stream as UTF-8 and closes it; "" when reading fails.
     */
    public static String readString(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int len;
            // read returns -1 at end of stream, and only len bytes are copied, since the last
            // chunk may be short.
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            SdkLogger.error("read response stream failed");
            return "";
        } finally {
            try {
                // The stream is closed whether reading succeeded or not, and any failure to close
                // is ignored.
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
