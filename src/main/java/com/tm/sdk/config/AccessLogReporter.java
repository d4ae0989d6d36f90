/*
 * Reports the access.log file in the app's log directory, reusing ReportTask's batching and
 * scheduling. Each gzipped batch becomes a ReportCallbacks job carrying the listener set through
 * setConfig.
 */
package com.tm.sdk.config;

import com.tm.core.base.Logger2;
import com.tm.sdk.job.BaseJob;
import com.tm.sdk.job.ReportCallbacks;
import com.tm.sdk.proxy.ProxyManager;

import java.io.File;
import java.text.MessageFormat;

/**
 * access.log日志上报的具体实现
 * 
 */
public final class AccessLogReporter extends ReportTask {
	private ReportCallbacks.LogReportListener listener;
	private String logFilePath;

	/**
	 * 构造函数
	 */
	public AccessLogReporter() {
		super(ProxyManager.getAppConfig().getLogDir() + File.separator
				+ "access.log");
		// this.config is already set here because the ReportTask constructor runs first. Its retry
		// count is the batch size and its timeout value is the total line limit.
		Logger2.info("AccesslogReport", "start accesslog report, "
				+ MessageFormat.format("eachNum={0} totalNum={1}",
						this.config.getRetryCount(),
						this.config.getTimeoutSeconds()));
	}

	@Override
	protected final BaseJob createJob(byte[] reportInfo,
			boolean recordHttpRequestCount) {
		ReportCallbacks reportCallbacks = new ReportCallbacks(
				reportInfo, recordHttpRequestCount);

		// The field is read on every call, so a listener set later only reaches batches created
		// after that.
		reportCallbacks.setListener(this.listener);

		return reportCallbacks;
	}

	public final void setConfig(ReportCallbacks.LogReportListener listener) {
		this.listener = listener;
	}
}
