/*
 * Static device helpers. They repack NV21 camera frames into I420 or NV12 layouts and report
 * external storage space. They also decide, and cache, whether the hardware audio encoder may be
 * used, read the baseband system property through reflection, and scale a source aspect ratio to
 * fill one side of a target size. The methods share no state except the public static fields,
 * which callers can read and overwrite.
 */
package live.config;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.lang.reflect.Method;

import live.Constant;
import live.RecordEngine;

public class DeviceUtils2 {
    private static final String TAG="ZC_LiveUtils";
    public static long totalSpaceCache = -1;
    public static long freeSpaceCache = 0;
    public static int flag = 0;
    public static String[] audioEncoderBlacklist = {"S8-50F"};//黑名单
    private static final int HARD_AUDIO_ENCODE_OFF = 0;
    private static final int HARD_AUDIO_ENCODE_ON = 1;
    private static final int HARD_AUDIO_ENCODE_UNKNOWN = -1;
    /**
     * Starts at the on value, so hasAudioHardEncoder answers true without checking the blacklist
     * unless this field is first set to the unknown value.
     */
    public static int audioEncoderState = HARD_AUDIO_ENCODE_ON;

    /**
     * Maps formats 1, 2 and 16 to 1, formats 3 and 12 to 2; any other value is returned unchanged.
     *
     * @param format format code
     * @return mapped format code
     */
    public static int mapColorFormat(int format) {
        switch (format) {
            case 1:
            case 2:
            case 16:
                return 1;
            case 3:
            case 12:
                return 2;
            default:
                return format;
        }
    }

    /**
     * 将yuv420sp的数据分割为yuv420p即I420
     *
     * @param nv21 nv21数据
     * @param w    宽
     * @param h    高
     * @return yuv数据
     */
    public static byte[] splitNv21ToI420(byte[] nv21, final int w, final int h) {
        byte[] buffer = new byte[nv21.length]; // Y i420
        int ySize = w * h;
        int uvSize = ySize / 4;// U和V
        // Y
        System.arraycopy(nv21, 0, buffer, 0, ySize);// 前ysize个数据为Y
        // Expects at least w*h*3/2 bytes. After the Y plane, the first loop gathers the odd-offset
        // bytes into the U plane and the second gathers the even-offset bytes into the V plane.
        // Example with w=4, h=2: ySize 8 and uvSize 2; nv21[9] and nv21[11] go to buffer[8] and
        // buffer[9], and nv21[8] and nv21[10] go to buffer[10] and buffer[11].
        int pos = ySize;
        int pointerEnd = uvSize;
        int pointer = ySize + 1;
        while (pointerEnd-- > 0) {
            buffer[pos] = nv21[pointer];
            pos++;
            pointer += 2;
        }
        pointerEnd = uvSize;
        pointer = ySize;
        while (pointerEnd-- > 0) {
            buffer[pos] = nv21[pointer];
            pos++;
            pointer += 2;
        }
        return buffer;
    }

    /**
     * 将yuv420sp的数据分割为yuv420sp＜nv12＞
     *
     * @param nv21 nv21数据
     * @param w    宽
     * @param h    高
     * @return yuv数据
     */
    public static byte[] splitNv21ToNv12(byte[] nv21, final int w, final int h) {
        byte[] buffer = new byte[nv21.length]; // Y i420
        int ySize = w * h;
        int uvSize = ySize / 4;// U和V
        System.arraycopy(nv21, 0, buffer, 0, ySize);
        // Swaps each chroma byte pair. u walks the even offsets, filled from the odd source bytes,
        // and v walks the odd offsets, filled from the even ones. Example: nv21[ySize]=V0 and
        // nv21[ySize+1]=U0 become buffer[ySize]=U0 and buffer[ySize+1]=V0.
        int i = uvSize, j = ySize + 1;
        int u = ySize;
        int v = ySize + 1;
        while (i-- > 0) {
            buffer[u] = nv21[j];
            j += 2;
            u += 2;
        }
        i = uvSize;
        j = ySize;
        while (i-- > 0) {
            buffer[v] = nv21[j];
            j += 2;
            v += 2;
        }
        return buffer;
    }

	/**
	 * Calls the hidden SystemProperties.get(key, default) through reflection and prints the result
	 * to stdout. It returns the default text when the property is unset and "unknow" on any
	 * reflection failure.
	 */
	public static String getBasebandVersion() {
		String MethodNameReflect = "";
		try {
            MethodNameReflect = "gsm.version.baseband";
			@SuppressWarnings({ "rawtypes" })
			Class c = Class.forName("android.os.SystemProperties");// 取得SystemProperties的Class
			Object object = null;// get为静态方法，无需实例；后面通过反射调用方法，既是调用SystemProperties的get函数如：c.getMethod("get",String.class);
			// 通过Class对象取得要执行的方法，第一个参数是函数名称，第二个是函数的参数
			Method md = c.getMethod("get", String.class, String.class);
			// 通过上面Class对象取得的函数来执行
			Object ret = md.invoke(object, MethodNameReflect, "no message");
			System.out.println(">>>>>>><<<<<<<" + ret);
			return (String) ret;
		} catch (Exception e) {
			e.printStackTrace();
			return "unknow";
		}
	}

    /**
     * Returns -1 when external storage is not mounted; otherwise block size times block count,
     * computed in long.
     */
    public static long getTotalStorageBytes() {
        long totalSpace = -1;
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            totalSpace = blockSize * totalBlocks;
        }
        return totalSpace;
    }

    /**
     * 获取空闲存储空间
     *
     * @return 字节数
     */
    public static long getFreeStorageBytes() {
        long freeSpace = -1;
        String state = Environment.getExternalStorageState();

        // freeSpace stays -1 when storage is not mounted, which hasEnoughStorage treats as not
        // enough.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
          long availableBlocks = stat.getAvailableBlocks();
            freeSpace = blockSize * availableBlocks;
        }
        return freeSpace;
    }

    /**
     * 查看可用空间是否足够继续执行
     */
    public static boolean hasEnoughStorage() {
        // 200 * 1024 * 1024 = 209,715,200 bytes, small enough for the int arithmetic done before
        // widening to long.
        final long MIN_STORAGE = 200 * 1024 * 1024;//最小要求200M
        return getFreeStorageBytes() >= MIN_STORAGE;
    }

    /**
     * Returns the cached decision when it is set. Otherwise it compares Build.PRODUCT
     * case-insensitively with the blacklist, stores the outcome in audioEncoderState and returns
     * it, so later calls skip the scan.
     */
    public static boolean hasAudioHardEncoder() {
        if (audioEncoderState != HARD_AUDIO_ENCODE_UNKNOWN) {//状态已确定
            return audioEncoderState == HARD_AUDIO_ENCODE_ON;//状态开启
        }
        for (String model : audioEncoderBlacklist) {
            if (Build.PRODUCT.equalsIgnoreCase(model)) {//if matching model，not use Hard Encoder
                if (Constant.debugMode) {
                    RecordEngine.logInfo(TAG, "hasEnableAudioHardEncoder false " + Build.PRODUCT);
                }
                audioEncoderState = HARD_AUDIO_ENCODE_OFF;
                return false;
            }
        }
        audioEncoderState = HARD_AUDIO_ENCODE_ON;
        RecordEngine.logInfo(TAG, "hasEnableAudioHardEncoder true " + Build.PRODUCT);
        return true;
    }

    /**
     * Keeps the source aspect ratio: a target wider than it is tall fixes the height and scales
     * the width; any other target fixes the width. Example: a 16x9 source into 1920x1080 gives
     * 1920x1080, and into 720x1280 gives 720x405.
     */
    public static FloatSize fitToLandscape(FloatSize sizeSrc, FloatSize targetPoint) {
        float w;
        float h;
        if (targetPoint.width > targetPoint.height) {
            h = targetPoint.height;
            w = (sizeSrc.width / sizeSrc.height) * h;
        } else {
            w = targetPoint.width;
            h = w / (sizeSrc.width / sizeSrc.height);
        }
        RecordEngine.logInfo(TAG, "srcPoint:(" + sizeSrc.width + "x" + sizeSrc.height + "),targetPoint:(" + targetPoint.width + "x" + targetPoint.height + "),w," + w + ",h" + h);
        return new FloatSize(w, h);
    }
    /**
     * Mirror of fitToLandscape: only a target taller than it is wide fixes the height, so a square
     * target fixes the width in both methods. Example: a 9x16 source into 720x1280 gives 720x1280.
     */
    public static FloatSize fitToPortrait(FloatSize sizeSrc, FloatSize targetPoint) {
        float w;
        float h;
        if (targetPoint.width < targetPoint.height) {
            //竖直
            h = targetPoint.height;
            w = (sizeSrc.width / sizeSrc.height) * h;
        } else {
            w = targetPoint.width;
            h = w / (sizeSrc.width / sizeSrc.height);
        }
        RecordEngine.logInfo(TAG, "srcPoint:(" + sizeSrc.width + "x" + sizeSrc.height + "),targetPoint:(" + targetPoint.width + "x" + targetPoint.height + "),w," + w + ",h" + h);
        return new FloatSize(w, h);
    }
}
