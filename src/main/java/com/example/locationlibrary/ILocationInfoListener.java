/*
 * Callback contract through which either a located position or an error code with a message is
 * delivered.
 */
package com.example.locationlibrary;

public interface ILocationInfoListener {
	
	void onRecevieLocationInfo(LocationInfoBean bean);
	
	void onRecevieError(int errorCode, String errorMsg);
}
