package com.unicom.xiaowo.inner.ipflow.model;

import java.io.Serializable;

/**
 * 基本的响应
 *
 */
public class BaseResponse implements Serializable {
	/**
	 * 返回码
	 */
	protected String code;
	/**
	 * 响应数据的总条数
	 */
	protected int total;
	/**
	 * 返回的描述信息
	 */
	protected String message;
	/**
	 * 具体的数据
	 */
	protected String data;
	

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	
	/**
	 * @return the data
	 */
	public String getData() {
		// The raw payload as a string, or null until setData is called.
		return data;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(String data) {
		// Stored as is; data is not parsed here.
		this.data = data;
	}
	
}
