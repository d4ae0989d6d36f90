/*
 * Classifies the device's current connection and mobile carrier into short strings.
 * getNetworkCarrier inspects the active network and, only for mobile links, matches the operator
 * display name. toCarrierCode, toMccMncCode and forCurrentSim instead match the leading MCC/MNC
 * digits of a string. Instances are created only through forCurrentSim, which wraps one of the
 * long carrier names, and getShortName turns that back into the same CM/CU/CT codes the static
 * methods return. The three MCC/MNC prefix groups are repeated in each of those methods and must
 * be kept in step.
 */
package com.tm.sdk.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tm.core.base.Logger2;
import com.tm.sdk.proxy.ProxyManager;
import com.tm.sdk.utils.DeviceInfoUtil;

import java.text.MessageFormat;

/**
 * 获取运营商的具体信息的归类
 * 
 */
public final class CarrierUtil {
	private static final String TAG = "Carrier";
	private static final String UNKNOWN = "Unknown";
	private static final String CHINA_MOBILE = "ChinaMobile";
	private static final String CHINA_UNICOM = "ChinaUnicom";
	private static final String CHINA_TELECOM = "ChinaTelecom";
	private final String carrierName;

	/**
	 * 构造函数
	 */
	private CarrierUtil(String carrierName) {
		this.carrierName = carrierName;
	}

	/**
	 * 获取到的实际运营商
	 */
	public static String getNetworkCarrier(Context context) {
		String networkInfoStr = null;

		ConnectivityManager connectivityManager = DeviceInfoUtil
				.getConnectivityManager(context);
		NetworkInfo networkInfo;
		try {
			// getActiveNetworkInfo throws SecurityException without the network-state permission;
			// that case returns Unknown instead of propagating.
			networkInfo = connectivityManager.getActiveNetworkInfo();
		} catch (SecurityException ex) {
			Log.w(TAG,
					"Cannot determine network state. Enable android.permission.ACCESS_NETWORK_STATE in your manifest.");
			return UNKNOWN;
		}

		// A missing or disconnected network yields "none", which is distinct from Unknown: Unknown
		// means the state could not be read or the type was not recognised.
		if ((networkInfo == null) || (!networkInfo.isConnected())) {
			return "none";
		}

		switch (networkInfo.getType()) {
		case ConnectivityManager.TYPE_WIFI:
		case ConnectivityManager.TYPE_WIMAX:
		case ConnectivityManager.TYPE_ETHERNET:
		case ConnectivityManager.TYPE_BLUETOOTH:
			networkInfoStr = "wifi";
			break;
		case ConnectivityManager.TYPE_MOBILE:
		case ConnectivityManager.TYPE_MOBILE_MMS:
		case ConnectivityManager.TYPE_MOBILE_SUPL:
		case ConnectivityManager.TYPE_MOBILE_DUN:
		case ConnectivityManager.TYPE_MOBILE_HIPRI:
			// Mobile links report the carrier from the operator name, e.g. "CMCC" gives "CM". On
			// an emulator this can also return "wifi".
			networkInfoStr = getCarrierFromOperator(context);
			break;
		default:
			Logger2.warn(TAG, MessageFormat.format("Unknown network type: {0} [{1}]",
					networkInfo.getTypeName(), networkInfo.getType()));
			networkInfoStr = UNKNOWN;
		}
		return networkInfoStr;
	}

	/**
	 * 取得运营商
	 */
	public static String toCarrierCode(String MccMnc) {
		// Prefix match on the MCC/MNC string, e.g. "46001..." gives "CU". Anything else, including
		// a string shorter than five digits, gives Unknown. The argument must not be null.
		if ((MccMnc.startsWith("46000")) || (MccMnc.startsWith("46002"))
				|| (MccMnc.startsWith("46004")) || (MccMnc.startsWith("46007"))
				|| (MccMnc.startsWith("46020")))
			return "CM";

		if ((MccMnc.startsWith("46001")) || (MccMnc.startsWith("46006"))
				|| (MccMnc.startsWith("46009"))) {
			return "CU";
		}
		if ((MccMnc.startsWith("46003")) || (MccMnc.startsWith("46005"))
				|| (MccMnc.startsWith("46011"))) {
			return "CT";
		}
		return UNKNOWN;
	}

	/**
	 * The carrier code of an IMSI, as reported in the "carrier" field.
	 */
	public static String hashImsi(String imsi) {
		// Same result as toCarrierCode, because an IMSI begins with the MCC and MNC digits that
		// the prefixes test.
		return toCarrierCode(imsi);
	}

	public static CarrierUtil getCurrent() {
		return forCurrentSim();
	}

	/**
	 * 根据sim卡获取运营商信息
	 */
	public static CarrierUtil forCurrentSim() {
		// getSimOperator must not return null, since equals is called on its result.
		String sim = ProxyManager.getSimInfo().getSimOperator();
		if (sim.equals(UNKNOWN)) {
			return new CarrierUtil(UNKNOWN);
		} else if (sim.startsWith("46000") || sim.startsWith("46002") || sim.startsWith("46004") || sim.startsWith("46007") || sim.startsWith("46020")) {
			return new CarrierUtil(CHINA_MOBILE);// 中国移动
		} else if (sim.startsWith("46001") || sim.startsWith("46006") || sim.startsWith("46009")) {
			return new CarrierUtil(CHINA_UNICOM);// 中国联通
		} else if (sim.startsWith("46003") || sim.startsWith("46005") || sim.startsWith("46011")) {
			return new CarrierUtil(CHINA_TELECOM);// 中国电信
		} else {
			return new CarrierUtil(UNKNOWN);
		}
	}

	/**
	 * 根据网络运营商名称获取运营商信息
	 */
	private static String getCarrierFromOperator(Context context) {
		String result = UNKNOWN;
		try {
			TelephonyManager telephonyManager = DeviceInfoUtil
					.getTelephonyManager(context);
			String operatorName = telephonyManager.getNetworkOperatorName();
			if (TextUtils.isEmpty(operatorName)) {
				return UNKNOWN;
			}

			// Only when the operator name is "Android" on a build whose product or fingerprint
			// matches these emulator values is the result wifi rather than a carrier.
			boolean isEmulator = (Build.PRODUCT.equals("google_sdk"))
					|| (Build.PRODUCT.equals("sdk"))
					|| (Build.PRODUCT.equals("sdk_x86"))
					|| (Build.FINGERPRINT.startsWith("generic"));

			if ((operatorName.equals("Android")) && (isEmulator)) {
				return "wifi";
			}

			// Names are compared case-insensitively against several spellings per carrier, e.g.
			// "china mobile" and "CMCC" both give "CM". An unmatched name, or any exception from
			// the lookup, gives Unknown.
			if ((operatorName.equalsIgnoreCase("China Mobile"))
					|| (operatorName.equalsIgnoreCase("CMCC"))
					|| (operatorName.equalsIgnoreCase("中国移动"))
					|| (operatorName.equalsIgnoreCase("ChinaMobile"))
					|| (operatorName.equalsIgnoreCase("china-mobile"))) {
				return "CM";
			}

			if ((operatorName.equalsIgnoreCase("CHN-UNICOM"))
					|| (operatorName.equalsIgnoreCase("CUNT"))
					|| (operatorName.equalsIgnoreCase("中国联通"))
					|| (operatorName.equalsIgnoreCase("ChinaUnicom"))
					|| (operatorName.equalsIgnoreCase("China Unicom"))
					|| (operatorName.equalsIgnoreCase("China-Unicom"))) {
				return "CU";
			}

			if ((operatorName.equalsIgnoreCase("CHINANET"))
					|| (operatorName.equalsIgnoreCase("ChinaTelecom"))
					|| (operatorName.equalsIgnoreCase("中国电信"))
					|| (operatorName.equalsIgnoreCase("China Telecom"))
					|| (operatorName.equalsIgnoreCase("China-Telecom"))) {
				return "CT";
			}
			result = UNKNOWN;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 根据MCC/MNC取得运营商编号
	 */
	public static String toMccMncCode(String MccMnc) {
		// Each prefix group collapses to one two-digit code, taken from the last two digits of the
		// group's first prefix. For example, "46007" gives "00" and "46011" gives "03".
		if ((MccMnc.startsWith("46000")) || (MccMnc.startsWith("46002"))
				|| (MccMnc.startsWith("46004")) || (MccMnc.startsWith("46007"))
				|| (MccMnc.startsWith("46020")))
			return "00";
		if ((MccMnc.startsWith("46001")) || (MccMnc.startsWith("46006"))
				|| (MccMnc.startsWith("46009")))
			return "01";
		if ((MccMnc.startsWith("46003")) || (MccMnc.startsWith("46005"))
				|| (MccMnc.startsWith("46011"))) {
			return "03";
		}
		return UNKNOWN;
	}

	/**
	 * 取得运营商名称
	 */
	private String getName() {
		return this.carrierName;
	}

	/**
	 * 取得运营商的中文名称
	 */
	private String getChineseName() {
		if (this.carrierName.equals(CHINA_MOBILE)) {
			return "中国移动";
		} else if (this.carrierName.equals(CHINA_UNICOM)) {
			return "中国联通";
		} else if (this.carrierName.equals(CHINA_TELECOM)) {
			return "中国电信";
		} else {
			return UNKNOWN;
		}
	}

	public final String getCode() {
		return getShortName();
	}

	/**
	 * 取得运营商的简称
	 */
	public final String getShortName() {
		// Returns the same CM/CU/CT codes as toCarrierCode, so a SIM-based instance and a string
		// lookup agree.
		if (this.carrierName.equals(CHINA_MOBILE)) {
			return "CM";
		} else if (this.carrierName.equals(CHINA_UNICOM)) {
			return "CU";
		} else if (this.carrierName.equals(CHINA_TELECOM)) {
			return "CT";
		} else {
			return UNKNOWN;
		}
	}
}
