/*
 * Holds two public strings: signResult and signSource.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.api.model;

public class SignResult {
	public String signResult;
	public String signSource;
}
