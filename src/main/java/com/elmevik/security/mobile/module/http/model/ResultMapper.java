/*
 * Converts between the RPC-layer request and result types and this module's model classes by
 * copying fields one at a time; each method returns null for null input.
 */
package com.elmevik.security.mobile.module.http.model;

import com.elmevik.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.elmevik.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.elmevik.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

public class ResultMapper {
	public static AppListInfo toAppListInfo(AppListResult in) {
		AppListInfo out = null;
		if (in == null) {
			return null;
		}
		// appListData and appListVer go through the constructor, while success and resultCode are
		// set as fields afterwards.
		out = new AppListInfo(in.appListData, in.appListVer);
		out.success = in.success;
		out.resultCode = in.resultCode;

		return out;
	}

	public static DeviceReportInfo toReportResult(DeviceDataReportResult in) {
		// The object is created before the null check and dropped when in is null.
		DeviceReportInfo out = new DeviceReportInfo();
		if (in == null) {
			return null;
		}
		out.success = in.success;
		out.resultCode = in.resultCode;

		out.apdid = in.apdid;
		out.token = in.token;
		out.currentTime = in.currentTime;
		out.version = in.version;
		out.vkeySwitch = in.vkeySwitch;
		out.bugTrackSwitch = in.bugTrackSwitch;
		out.appListVer = in.appListVer;

		return out;
	}
	
	public static DeviceDataReportRequest toDeviceReportRequest(DeviceDataSource in) {
		// As in toReportResult, the request is built first and discarded for null input.
		DeviceDataReportRequest out = new DeviceDataReportRequest();
		if (in == null) {
			return null;
		}
		out.os = in.getOs();
		out.apdid = in.getApdid();
		out.pubApdid = in.getPubApdid();
		out.priApdid = in.getPriApdid();
		out.token = in.getToken();
		out.umidToken = in.getUmidToken();
		out.version = in.getVersion();
		out.lastTime = in.getLastTime();
		// The map returned by getDataMap is assigned as is, with no copy made here.
		out.dataMap = in.getDataMap();
		
		return out;
	}
}
