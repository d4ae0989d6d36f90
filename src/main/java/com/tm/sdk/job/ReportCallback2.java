package com.tm.sdk.job;

/**
 * 回调接口
 * 
 */
public interface ReportCallback2 {
	/**
	 * 成功时回调
	 */
	public void onSuccess();

	/**
	 * 失败时回调
	 */
	public void onFailure();
}
