/*
 * Holds a success flag, a string value, and an error code and message.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.api.model;

public class FaceGen {
	public String error_code;
	public String error_message;
	public boolean success;
	public String value;
}
