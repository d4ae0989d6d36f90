/*
 * Reads effect package files from disk by path, either as a UTF-8 string or as a decoded bitmap.
 * Each stream is closed in a finally block, even when reading fails.
 */
package live.dy.gles.faceeffect.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the files of an unpacked effect package: params.json as text and the PNG frames as
 * bitmaps.
 */
public class BitmapLoader {

    public static String readText(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the file in 4 KB chunks until end of stream, then decodes the whole byte
            // array at once. This way multi-byte characters split across chunks stay intact.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static Bitmap decodeBitmap(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // BitmapFactory returns null for data it cannot decode; turning that into an
            // IOException gives callers one failure path.
            if (bitmap == null) {
                throw new IOException("cannot decode " + path);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    public static Bitmap load(String path) throws IOException {
        return decodeBitmap(path);
    }
}
