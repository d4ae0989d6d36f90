/*
 * Holds a file key, a boolean result and a double similarity.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.api.model;

public class VerifyResult {
	public String file_key;
	public boolean result;
	public double similarity;
}
