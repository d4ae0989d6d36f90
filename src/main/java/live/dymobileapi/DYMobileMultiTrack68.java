/*
 * Wraps the native face tracker for Android: construction copies two model files from the app's
 * assets into its external files directory when they are not already there, then asks the native
 * library for a tracker handle. init must succeed before isInit reports true, and track passes an
 * image to the handle and converts the native result array into DYMobile68 copies. destory frees
 * the handle, after which track returns null. The result pointer and count holders are fields
 * reused by every track call on an instance.
 */
package live.dymobileapi;

import android.content.Context;
import android.util.Log;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import live.RecordEngine;

/**
 * SDK人脸追踪函数封装类
 */
public class DYMobileMultiTrack68 {

    /**
     * When true, track prints and logs timing and result details.
     */
    static boolean DEBUG = true;

    private static final int FACE_KEY_POINTS_COUNT = 70;
    private static final String BEAUTIFY_MODEL_NAME = "model_1.bin";
    private static final String BEAUTIFY_FACE_NAME = "model_2.bin";
    /**
     * Null if creation failed or after destory; track checks it before any native call.
     */
    private Pointer trackHandle;
    PointerByReference ptrToArray = new PointerByReference();
    IntByReference ptrToSize = new IntByReference();

    private boolean mIsInit = false;
    private Context mContext;

    /**
     * 构造函数，拷贝模型文件并创建SDK句柄
     */
    public DYMobileMultiTrack68(Context context) {
        PointerByReference ptrToHandle = new PointerByReference();
        mContext = context;
        // Copying is synchronized on the class so two instances created at once do not write the
        // same model files concurrently.
        synchronized (getClass()) {
            copyModelIfNeed(BEAUTIFY_MODEL_NAME);
            copyModelIfNeed(BEAUTIFY_FACE_NAME);
        }
        String modulePath1 = getModelPath(BEAUTIFY_MODEL_NAME);
        String modulePath2 = getModelPath(BEAUTIFY_FACE_NAME);
        int ret = DYMobileApiBridge.FACESDK_INSTANCE.dy_mobile_tracker_68_create(
                modulePath1, modulePath2, ptrToHandle);
        // On failure trackHandle stays null, so track returns null and isInit returns false.
        if (ret == DYMobileApiBridge.ResultCode.DY_OK.getResultCode()) {
            trackHandle = ptrToHandle.getValue();
        }
    }

    public boolean isInit(){
        return trackHandle != null && mIsInit;
    }

    private void copyModelIfNeed(String filename) {
        String modelPath = getModelPath(filename);
        // A null path means the external files directory is unavailable, so no copy is attempted.
        if (modelPath == null) {
            return;
        }
        File modelFile = new File(modelPath);
        // An existing file is kept as is, so the asset is copied only the first time.
        if (!modelFile.exists()) {
            InputStream ins = null;
            OutputStream os = null;
            try {
                if (modelFile.exists()) {
                    modelFile.delete();
                }
                modelFile.createNewFile();
                ins = mContext.getApplicationContext().getAssets().open(filename);
                if (ins == null) {
                    Log.e("MultiTrack68", "the src module is not existed");
                }
                os = new FileOutputStream(modelFile);
                byte[] buffer = new byte[1024 * 4];
                int readBytes = -1;
                // Copies in 4 KiB chunks until read returns -1 at end of stream.
                while ((readBytes = ins.read(buffer)) > 0) {
                    os.write(buffer, 0, readBytes);
                }
                ins.close();
                os.close();
            } catch (IOException e) {
                // The partly written file is removed so the next construction retries the copy
                // instead of skipping it.
                modelFile.delete();
            }
        }
    }

    protected String getModelPath(String filename) {
        // getExternalFilesDir can return null when shared storage is unavailable, in which case
        // this returns null.
        File modelDir = mContext.getApplicationContext().getExternalFilesDir(null);
        String modelPath = null;
        if (modelDir != null) {
            modelPath = modelDir.getAbsolutePath() + File.separator + filename;
        }
        return modelPath;
    }

    /**
     * 销毁SDK
     *
     */
    public void destory() {
        long start = System.currentTimeMillis();
        if (trackHandle != null) {
            DYMobileApiBridge.FACESDK_INSTANCE.dy_mobile_tracker_68_destroy(trackHandle);
            // Clearing the handle makes repeat calls no-ops and makes track and isInit treat the
            // tracker as gone.
            trackHandle = null;
        }
        long end = System.currentTimeMillis();
        RecordEngine.logInfo("track68", "destroy cost " + (end - start) + " ms");
    }

    /**
     * 追踪人脸函数
     *
     */
    public DYMobile68[] track(byte[] image_data,int image_data_offset, int image_width, int image_height, int image_stride,int image_format) {
        if (DEBUG) System.out.println("SampleLiveness-------->CvFaceMultiTrack--------->track2");
        if (trackHandle == null) {
            // Null signals no tracker; an empty array means the frame was processed but no face
            // was found.
            return null;
        }

        long start = System.currentTimeMillis();
        DYMobileApiBridge.FACESDK_INSTANCE.dy_mobile_tracker_68_track(trackHandle, image_data,image_data_offset,image_width, image_height, image_stride, image_format,ptrToArray, ptrToSize );
        long end = System.currentTimeMillis();
        if (DEBUG) RecordEngine.logDebug("Test", "multi track time: " + (end - start) + "ms");
        if (ptrToSize.getValue() == 0) {
            if (DEBUG) RecordEngine.logDebug("Test", "ptrToSize.getValue() == 0");
            return new DYMobile68[0];
        }

        // The first structure is mapped at the returned pointer and read; toArray then maps the
        // following count-1 structures from consecutive memory, and the copies below move the data
        // into new structures and then DYMobile68 objects.
        DYMobileApiBridge.dy_mobile_68_t resultArrayTemp = new DYMobileApiBridge.dy_mobile_68_t(ptrToArray.getValue());
        resultArrayTemp.read();
        DYMobileApiBridge.dy_mobile_68_t[] resultArray = DYMobileApiBridge.dy_mobile_68_t.arrayCopy((DYMobileApiBridge.dy_mobile_68_t[]) resultArrayTemp.toArray(ptrToSize.getValue()));
        DYMobile68[] faces = new DYMobile68[resultArray.length];
        for (int i = 0; i < resultArray.length; i++) {
            faces[i] = new DYMobile68(resultArray[i]);
        }

        if (DEBUG) RecordEngine.logDebug("Test", "track : " + faces);
        return faces;
    }

    public DYMobile68[] track(byte[] image_data, int image_format, int image_width, int image_height) {
        if (DEBUG) System.out.println("SampleLiveness-------->CvFaceMultiTrack--------->track3");
        // Assumes tightly packed rows: offset 0 and stride equal to width, so a 640x480 frame uses
        // stride 640. The format argument comes second here but last in the full overload.
        return track(image_data, 0, image_width, image_height, image_width, image_format);
    }

    public int init() {
        int ret = DYMobileApiBridge.FACESDK_INSTANCE.dy_mobile_tracker_68_init(trackHandle);
        // Only a 0 (DY_OK) return marks the tracker ready; any other code leaves isInit false.
        if (ret == 0) {
            mIsInit = true;
        } else {
            mIsInit = false;
        }
        return ret;
    }
}
