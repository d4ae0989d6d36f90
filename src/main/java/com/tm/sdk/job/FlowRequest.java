/*
 * Carries the parameters of one request in one of two shapes chosen by type, plus a separately set
 * timestamp.
 */
package com.tm.sdk.job;

/**
 * 请求信息
 * 
 */
public final class FlowRequest {
	/**
	 * Not set by the constructor; stays 0 until setTimestamp is called.
	 */
	private long timestamp;
	private int type;
	private int port;
	private int retryLimit;
	private String domain;
	private String address;
	private String host;
	private String path;
	private String token;

	/**
	 * 构造函数，type为1时使用host/path/token，否则使用port/retryLimit/domain/address
	 */
	public FlowRequest(int type, int port, int retryLimit, String address,
			String path, String token) {
		this.type = type;
		// Arguments are reused by position. For type 1, address becomes host; otherwise address
		// becomes domain and path becomes address. Fields of the unused shape stay 0 or null, e.g.
		// getHost on a type 0 request returns null.
		if (this.type == 1) {
			this.host = address;
			this.path = path;
			this.token = token;
			return;
		} else {
			this.port = port;
			this.retryLimit = retryLimit;
			this.domain = address;
			this.address = path;
			return;
		}
	}

	/**
	 * 取得时间戳
	 */
	public final long getTimestamp() {
		return this.timestamp;
	}

	/**
	 * 设置时间戳
	 */
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * 取得请求的类型
	 */
	public final int getType() {
		return this.type;
	}

	/**
	 * 取得端口
	 */
	public final int getPort() {
		return this.port;
	}

	/**
	 * 取得重试的次数
	 */
	public final int getRetryLimit() {
		return this.retryLimit;
	}

	/**
	 * 取得域名
	 */
	public final String getDomain() {
		return this.domain;
	}

	/**
	 * 取得地址
	 */
	public final String getAddress() {
		return this.address;
	}

	/**
	 * 取得主机地址
	 */
	public final String getHost() {
		return this.host;
	}

	/**
	 * 取得主机地址的路径
	 */
	public final String getPath() {
		return this.path;
	}

	/**
	 * 取得令牌
	 */
	public final String getToken() {
		return this.token;
	}
}
