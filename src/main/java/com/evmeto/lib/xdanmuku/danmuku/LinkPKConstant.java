package com.evmeto.lib.xdanmuku.danmuku;

/**
 * Result codes of the anchor link-PK commands. A command answers 0 on success; any other value,
 * including the -1 that LinkPkMsgDispatcher.parseCeilInt gives for a missing result, is a failure
 * shown to the anchor as a toast.
 */
public class LinkPKConstant {

    public static final int CODE_SUCCESS = 0;

    public static boolean isValidCode(int code) {
        return code == CODE_SUCCESS;
    }

    /**
     * Text of the toast for a failed command; the code is kept in it so a report names the
     * failure.
     */
    public static String getErrorMessage(int code) {
        return "操作失败，请稍后重试(" + code + ")";
    }
}
