/*
 * Renders a response on one line: code "0", message "ok", total 2 and data "x" give
 * rescode:0;resmsg:ok;total:2;x, with data appended unlabeled.
 */
package com.unicom.xiaowo.inner.ipflow.model;

/**
 * 可输出全部字段的响应
 *
 */
public class CommonResponse extends BaseResponse {

	@Override
	public String toString() {
		String result;
		try {
			result = "rescode:" + code + ";resmsg:" + message + ";total:" + total + ";" + data;
		} catch (Exception e) {
			result = "rescode:" + code + ";resmsg:" + message + ";total:" + total + ";data:";
		}
		return result;
	}
}
