/*
 * Holds success and biz_success flags with an error code and message.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.api.model;

public class StatisticBizParam {
	public boolean biz_success;
	public String error_code;
	public String error_message;
	public boolean success;
}
