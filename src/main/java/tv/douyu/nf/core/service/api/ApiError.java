/*
 * Plain int error-code constants, each named after its own value, including -1.
 */
package tv.douyu.nf.core.service.api;

public class ApiError {
    public static final int ERROR_CODE_1003 = 1003;
    public static final int ERROR_CODE_102 = 102;
    public static final int ERROR_CODE_101 = 101;
    public static final int ERROR_CODE_MINUS_1 = -1;
}
