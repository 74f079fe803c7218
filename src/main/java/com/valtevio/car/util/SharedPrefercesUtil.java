/*
 * Holds string keys under which flags are kept in SharedPreferences.
 */
package com.valtevio.car.util;

/**
 * SharedPreferences的Key集合用 根据每个页面分别存储不同的key
 */
public class SharedPrefercesUtil {
	/** 主页面引导页 示意图是否显示 */
	public static final String SHOW_PROTECTION = "show_protection_guidelines";
	public static final String SHOW_HASPERMISSION = "SHOW_HASPERMISSION";
}
