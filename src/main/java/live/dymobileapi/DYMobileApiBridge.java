/*
 * JNA mapping of the native dy_mobile face tracker: the interface methods bind to its functions,
 * and the nested structures mirror its rectangle and per-face result layouts. A handle is created
 * through a PointerByReference, initialized, passed to each track call and finally destroyed;
 * track reports results as a pointer to a contiguous array of dy_mobile_68_t plus a count.
 * ResultCode lists the integer codes these functions return, where 0 is success.
 */
package live.dymobileapi;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.util.Arrays;
import java.util.List;

public interface DYMobileApiBridge extends Library {

    /**
     * DYMobileMultiTrack68 reads the handle from ptrToHandle only when this returns DY_OK.
     */
    public abstract int dy_mobile_tracker_68_create(String modulePath1, String modulePath2, PointerByReference ptrToHandle);

    public abstract int dy_mobile_tracker_68_init(Pointer handle);

    /**
     * On return ptrToArray points at the first result structure and ptrToSize holds the face
     * count.
     */
    public abstract int dy_mobile_tracker_68_track(Pointer handle, byte[] image_data, int image_data_offset, int image_width, int image_height, int image_stride,int image_format, PointerByReference ptrToArray, IntByReference ptrToSize);

    public abstract void dy_mobile_tracker_68_destroy(Pointer handle);

    /**
     * Loaded once when the interface is initialized; JNA throws UnsatisfiedLinkError if the
     * library cannot be loaded.
     */
    public static final DYMobileApiBridge FACESDK_INSTANCE = Native.loadLibrary("dy_mobile", DYMobileApiBridge.class);


    /**
     * 错误码的含义
     */
     enum ResultCode {
        /**
         * 成功。
         */
        DY_OK(0),
        /**
         * 无效函数参数错误。
         */
        DY_E_INVALIDARG(-1),
        /**
         * 句柄错误。
         */
        DY_E_HANDLE(-2 ),
        /**
         * 内存不足。
         */
        DY_E_OUTOFMEMORY(-3),
        /**
         * 内部错误(内部函数执行错误)。
         */
        DY_E_FAIL(-4),
		DY_E_DELNOTFOUND(-5),
        DY_E_INVALID_PIXEL_FORMAT(-6),
        /**
         * 模型文件不存在
         */
        DY_E_FILE_NOT_FOUND(-10),
        /**
         * 模型文件错误
         */
        DY_E_INVALID_FILE_FORMAT(-11);

        /**
         * Numeric value the native functions return, compared through getResultCode().
         */
        private final int resultCode;

        ResultCode(int code) {
            resultCode = code;
        }

        public int getResultCode() {
            return resultCode;
        }
    }

    /**
     * 矩形框
     */
    public static class dy_rect_t extends Structure {
        public int left;
        public int top;
        public int right;
        public int bottom;

        @Override
        protected List getFieldOrder() {
            // JNA lays out fields in this order, which must match the native struct; reordering
            // would read values into the wrong fields.
            return Arrays.asList("left","top","right","bottom");
        }

        public dy_rect_t clone() {
            dy_rect_t newInstance = new dy_rect_t();
            newInstance.left = left;
            newInstance.top = top;
            newInstance.right = right;
            newInstance.bottom = bottom;
            return newInstance;
        }

        /**
         * Variant marked for passing the rectangle by value rather than by pointer in native
         * calls.
         */
        public static class ByValue extends dy_rect_t implements Structure.ByValue {

        }
        public ByValue copyToValue()
        {
            ByValue byValue = new ByValue();
            byValue.left = this.left;
            byValue.top = this.top;
            byValue.right = this.right;
            byValue.bottom = this.bottom;
            return byValue;
        }
    }



    /**
     * 人脸配准。包含上面的矩形框及关键点
     */
    public static class dy_mobile_68_t extends Structure {
        public dy_rect_t rect;
        public float score;
        /**
         * Fixed array of 140 floats embedded in the structure, holding 70 x,y pairs; its length
         * sets the native layout size.
         */
        public float[] points_array = new float[140];
        public int yaw;
        public int pitch;
        public int roll;
        public int eye_dist;
        public int ID;
        public dy_mobile_68_t() {
            super();
        }

        /**
         * Maps existing native memory; fields are filled only after read().
         */
        public dy_mobile_68_t(Pointer p) {
            super(p);
        }

        public dy_mobile_68_t clone() {
            dy_mobile_68_t newInstance = new dy_mobile_68_t();
            newInstance.rect = rect.clone();
            newInstance.score = score;
            // The points array is shared with the source rather than copied, while rect gets its
            // own copy.
            newInstance.points_array = points_array;
            newInstance.yaw = yaw;
            newInstance.pitch = pitch;
            newInstance.roll = roll;
            newInstance.eye_dist = eye_dist;
            newInstance.ID = ID;
            return newInstance;
        }

        /**
         * Returns a new array of per-element clones, each with its own rect but sharing
         * points_array with its source.
         */
        public static dy_mobile_68_t[] arrayCopy(dy_mobile_68_t[] srcArray) {
            dy_mobile_68_t[] result = new dy_mobile_68_t[srcArray.length];
            for (int i = 0; i < srcArray.length; i++) {
                result[i] = srcArray[i].clone();
            }
            return result;
        }


        @Override
        protected List getFieldOrder() {
            // Order must follow the native per-face struct, including the 140-float array, so
            // toArray steps by the correct element size.
            return Arrays.asList("rect","score","points_array","yaw","pitch","roll","eye_dist","ID");
        }
    }
}
