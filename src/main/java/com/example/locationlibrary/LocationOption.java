/*
 * Builds preconfigured location client options. There is a single-shot one with interval 0, a
 * periodic one with the SCAN_SPAN interval, and a LocationOption-typed single-shot one that
 * several aliases return. Each factory makes a fresh object on every call, so a caller may change
 * the one it gets without affecting others.
 */
package com.example.locationlibrary;

import com.baidu.location.LocationClientOption;

public class LocationOption extends LocationClientOption {

	/**
	 * Coordinate type names passed to a(String); the factories here use only BD09LL.
	 */
	public static final String COORD_TYPE_BD09LL = "bd09ll";

	public static final String COORD_TYPE_BD09 = "bd09";
	
	/**
	 * 国测局的经纬度坐标系
	 */
	public static final String COORD_TYPE_GCJ02 = "gcj02";
	
	/**
	 *定时扫描间隔时间
	 */
	public static final int SCAN_SPAN = 600000;

	/**
	 * 创建单次定位的LocationOption
	 * 
	 * @return 单次定位的LocationOption
	 */
	public static LocationClientOption createSingleLocationOption() {
		LocationClientOption locationClientOption = new LocationClientOption();
		// 设置定位模式为高精度
		locationClientOption
				.a(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置坐标类型
		locationClientOption.a(COORD_TYPE_BD09LL);
		// 定位间隔，0表示单次定位
		locationClientOption.a(0);
		// 设置是否打开gps进行定位
		locationClientOption.a(true);
		// 设置是否需要位置描述
		locationClientOption.e(true);

		locationClientOption.d(false);
		// 设置是否需要海拔信息
		locationClientOption.c(false);
		locationClientOption.j(true);
		locationClientOption.e(true);
		// 打开网络定位
		locationClientOption.g(true);
		// 关闭离线定位
		locationClientOption.i(false);
		return locationClientOption;
	}

	/**
	 * 创建自动扫描获得定位的LocationOption
	 * 
	 * @return 自动扫描获得定位的LocationOption
	 */
	public static LocationClientOption createPeriodicLocationOption() {
		LocationClientOption locationClientOption = new LocationClientOption();
		// 设置定位模式为高精度
		locationClientOption
				.a(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置坐标类型
		locationClientOption.a(COORD_TYPE_BD09LL);
		// Unlike the single-shot factory, which passes 0, this one passes SCAN_SPAN so that the
		// option repeats.
		locationClientOption.a(SCAN_SPAN);
		// 设置是否打开gps进行定位
		locationClientOption.a(true);
		// 设置是否需要位置描述
		locationClientOption.e(true);

		locationClientOption.d(false);
		// 设置是否需要海拔信息
		locationClientOption.c(false);
		locationClientOption.j(true);
		locationClientOption.e(true);
		// 打开网络定位
		locationClientOption.g(true);
		// 关闭离线定位
		locationClientOption.i(false);
		return locationClientOption;
	}

	/**
	 * The single high-accuracy location option (as createSingleLocationOption), as a
	 * LocationOption; the callers name it in several ways.
	 */
	public static LocationOption getDefaultOption() {
		// Made as a LocationOption, not a plain LocationClientOption, so it can be returned
		// through the LocationOption-typed aliases. Its settings match createSingleLocationOption,
		// except that e(true) is applied once instead of twice.
		LocationOption option = new LocationOption();
		option.a(LocationClientOption.LocationMode.Hight_Accuracy);
		option.a(COORD_TYPE_BD09LL);
		option.a(0);
		option.a(true);
		option.e(true);
		option.d(false);
		option.c(false);
		option.j(true);
		option.g(true);
		option.i(false);
		return option;
	}

	/** Old names of getDefaultOption. */
	public static LocationOption getDefault() {
		// All four aliases return a new option on each call, identical to getDefaultOption.
		return getDefaultOption();
	}

	public static LocationOption defaultOption() {
		return getDefaultOption();
	}

	public static LocationOption create() {
		return getDefaultOption();
	}

	public static LocationOption createDefault() {
		return getDefaultOption();
	}
}
