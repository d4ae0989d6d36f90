/*
 * Holds a response string, an encrypted flag and signature data.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.api.model;

public class BasicResult {
	public String biz_response;
	public boolean encrypted;
	public SignResult sign;
}
