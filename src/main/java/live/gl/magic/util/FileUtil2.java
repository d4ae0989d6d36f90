/*
 * Copies directory trees from the app's packaged assets or from the file system into an output
 * directory, and reads text files into strings. copyAssetDir and copyDir go through one level at a
 * time: each entry whose name contains a dot is copied as a file, and every other entry is
 * recursed into. File copies go through copyAssetFile or copyFile, and both stream the bytes via
 * pipe. Each method catches its own exceptions, prints them and returns false. Results are
 * combined with &=, so one failure makes the whole copy report false while the remaining entries
 * are still copied.
 */
package live.gl.magic.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtil2 {

    public static boolean copyAssetDir(AssetManager am, String assetDir, String outDir) {
	boolean result = true;
	try {
	    String[] assets = am.list(assetDir);
	    File dir = new File(outDir);
	    dir.mkdirs();
	    for (String asset : assets) {
		// The dot in the name is the only test separating files from subdirectories.
		if (asset.contains(".")) {
		    result &= copyAssetFile(am, assetDir + "/" + asset, outDir + "/" + asset);
		} else {
		    result &= copyAssetDir(am, assetDir + "/" + asset, outDir + "/" + asset);
		}
	    }
	} catch (Exception e) {
	    result = false;
	    e.printStackTrace();
	}
	return result;
    }

    public static boolean copyDir(String inDir, String outDir) {
	boolean result = true;
	try {
	    // File.list returns null when inDir is not a readable directory. The loop then throws
	    // NullPointerException, which the catch turns into false.
	    String[] assets = (new File(inDir)).list();
	    File dir = new File(outDir);
	    dir.mkdirs();
	    for (String asset : assets) {
		if (asset.contains(".")) {
		    result &= copyFile(inDir + "/" + asset, outDir + "/" + asset);
		} else {
		    result &= copyDir(inDir + "/" + asset, outDir + "/" + asset);
		}
	    }
	} catch (Exception e) {
	    result = false;
	    e.printStackTrace();
	}
	return result;
    }

    private static boolean copyFile(String inPath, String outPath) {
	boolean result = true;
	try {
	    InputStream in = new FileInputStream(new File(inPath));
	    File outFile = new File(outPath);
	    // FileOutputStream truncates an existing file, so an earlier copy at outPath is
	    // overwritten.
	    outFile.createNewFile();
	    OutputStream out = new FileOutputStream(outPath);
	    pipe(in, out);
	    in.close();
	    out.flush();
	    out.close();
	} catch (Exception e) {
	    result = false;
	    e.printStackTrace();
	}
	return result;
    }

    private static boolean copyAssetFile(AssetManager am, String assetPath, String outPath) {
	boolean result = true;
	try {
	    InputStream in = am.open(assetPath);
	    File outFile = new File(outPath);
	    outFile.createNewFile();
	    OutputStream out = new FileOutputStream(outPath);
	    pipe(in, out);
	    in.close();
	    out.flush();
	    out.close();
	} catch (Exception e) {
	    result = false;
	    e.printStackTrace();
	}
	return result;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the callers
     * close both.
     */
    private static void pipe(InputStream in, OutputStream out) throws IOException {
	byte[] buffer = new byte[1024];
	int read;
	while ((read = in.read(buffer)) != -1) {
	    out.write(buffer, 0, read);
	}
    }

    public static String[] listAppFiles(Context context, String dirName) {
	File targetDir = new File(context.getFilesDir(), dirName);
	// Returns null if the directory under getFilesDir does not exist.
	return targetDir.list();
    }

    public static String[] listExternalFiles(String dirName) {
	File targetDir = new File(Environment.getExternalStorageDirectory(), dirName);
	return targetDir.list();
    }

    public static String readAppFile(Context context, String fileName) throws Exception {
	File file = new File(context.getFilesDir(), fileName);
	return readFileText(file.getAbsolutePath());
    }

    private static String readStream(InputStream in) throws Exception {
	BufferedReader reader = new BufferedReader(new InputStreamReader(in));
	StringBuilder sb = new StringBuilder();
	String line;
	while ((line = reader.readLine()) != null) {
	    // readLine strips line terminators, so every line, including the last, ends with a single
	    // \n: "a\r\nb" becomes "a\nb\n".
	    sb.append(line).append("\n");
	}
	reader.close();
	return sb.toString();
    }

    public static String readFileText(String path) throws Exception {
	File file = new File(path);
	FileInputStream in = new FileInputStream(file);
	String text = readStream(in);
	in.close();
	return text;
    }
}
