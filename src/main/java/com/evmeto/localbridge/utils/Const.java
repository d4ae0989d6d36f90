/*
 * Holds shared string constants: a process name and the directory paths for temporary and
 * uploadable crash logs and temporary service logs.
 */
package com.evmeto.localbridge.utils;

public class Const {
    public static final String PROCESS_NAME_KING = "air.tv.douyu.king";

    public static final String CRASH_PATH_TEMP = "/com.evmeto/message/crash/temp/"; //崩溃日志文件临时地址
    public static final String CRASH_PATH_UPLOAD = "/com.evmeto/message/crash/upload/"; //崩溃日志文件地址
    public static final String LOG_SERVICES_TEMP = "/com.evmeto/message/log/service/temp/";
}
