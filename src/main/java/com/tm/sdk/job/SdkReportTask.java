/*
 * Sends one POST report of app or WebView events to ProxyConfig's PMS host as a URL-encoded form.
 * The type chosen at construction decides the URL, the extra form fields sent and the JSON shape
 * placed in the data field. A set listener is told of completion from both onResponse and
 * onFailure.
 */
package com.tm.sdk.job;

import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.utils.ProxyConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 流量代理SDK上报任务
 * 
 */
public class SdkReportTask extends BaseJob {
	// 上报类型
	private static final int TYPE_WEBVIEW_CB = 0; // webview统计
	private static final int TYPE_PUBLIC_EVENT = 1; // public app 事件
	private static final int TYPE_APP_FRONT = 2; // app前台统计
	private static final int TYPE_APP_BACK = 3; // app后台统计
	
	/**
	 * 上报回调
	 */
	public interface SdkReportCallback {
		void onComplete();
	}
	
	/**
	 * Values 0 to 3 match the TYPE_ constants. Any other value uses the webReqAccess URL and sends
	 * only an empty data field.
	 */
	private int type;
	private int lastStatus;
	private String name;
	private String identity;
    private SdkReportCallback listener;
	
	/**
	 * 构造函数
	 */
	public SdkReportTask(int type, int lastStatus, String name, String identity) {
		super(SdkReportTask.class.getSimpleName());
		this.type = type;
		this.name = name;
		this.identity = identity;
	}
	
	public final void setListener(SdkReportCallback listener) {
		this.listener = listener;
	}

	@Override
	protected final void onResponse(String result) {
		if(listener != null) {
			listener.onComplete();
		}
	}

	@Override
	protected final void onFailure(int error, String message) {
		// Both the success and failure paths notify the listener.
		if(listener != null) {
			listener.onComplete();
		}
	}

	@Override
	protected final String getMethod() {
		return "POST";
	}

	@Override
	protected final String getUrl() {
		String url = null;
		switch(type) {
		case TYPE_WEBVIEW_CB:
		case TYPE_PUBLIC_EVENT:
			url = ProxyConfig.getPmsHost() + "/pms/is/app/reportPublicAppEvent";
			break;
		default:
			url = ProxyConfig.getPmsHost() + "/pms/is/app/webReqAccess";
			break;
		}
		return url;
	}

	@Override
	protected final HttpEntity getBody() {
		UrlEncodedFormEntity postData = null;
		try {
			List<NameValuePair> data = new ArrayList<NameValuePair>();
			// Only the two event types send clientInfo, name, type and eventSource. The app front
			// and back types carry name inside the JSON as token instead.
			if(type == TYPE_WEBVIEW_CB) {
				data.add(new BasicNameValuePair("clientInfo", Proxy
						.getWspxClientInfo()));
				data.add(new BasicNameValuePair("name", name));
				data.add(new BasicNameValuePair("type", "1"));
				data.add(new BasicNameValuePair("eventSource", "wangsu"));
			} else if(type == TYPE_PUBLIC_EVENT) {
				data.add(new BasicNameValuePair("clientInfo", Proxy
						.getWspxClientInfo()));
				data.add(new BasicNameValuePair("name", name));
				data.add(new BasicNameValuePair("type", "2"));
				data.add(new BasicNameValuePair("eventSource", "wangsu"));
			}
			
			// Always present; for type 1 it is an empty string, since buildPayload has no case for
			// that type.
			data.add(new BasicNameValuePair("data", buildPayload()));
			postData = new UrlEncodedFormEntity(data, "UTF-8");
		} catch (Exception e) {
		}
		// Null if building the entity throws, because the exception is swallowed.
		return postData;
	}

	/**
	 * 构建data字段的JSON内容
	 */
	private String buildPayload() {
		StringBuilder sb = new StringBuilder();
		String payload = "";
		try {
			switch(type) {
			case TYPE_WEBVIEW_CB:
				// Example: type 2 with name "t" and identity "i" gives
				// {"type":"app_front","token":"t","identity":"i"}.
				sb.append("{\"type\":\"webview_cb\",");
				sb.append("\"content\":\"" + this.identity + "\"}");
				break;
			case TYPE_APP_FRONT:
				sb.append("{\"type\":\"app_front\",");
				sb.append("\"token\":\"" + this.name + "\",");
				sb.append("\"identity\":\"" + this.identity + "\"}");
				break;
			case TYPE_APP_BACK:
				sb.append("{\"type\":\"app_back\",");
				sb.append("\"token\":\"" + this.name + "\",");
				sb.append("\"identity\":\"" + this.identity + "\"}");
				break;
			}
			payload = sb.toString();
		} catch (Exception e) {
		}
		return payload;
	}
	
}
