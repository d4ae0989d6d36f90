/*
 * Holds a success flag and a string-keyed map of untyped values.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.api.model;

import java.util.Map;

public class FaceVerify {
	public boolean success;
	public Map<String, Object>  value;
}
