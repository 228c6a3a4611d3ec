/*
 * Typed read and write helpers over SharedPreferences, each opening the named file in private mode
 * on every call. A null context or an empty file name or key makes writes do nothing and reads
 * return the default, except getString, which returns null in that case. Writes use apply, so the
 * in-memory value changes at once while the disk write happens in the background. Values are
 * looked up by key only, with no check that a key was written with the same type.
 */
package com.welvaren.utils;

import com.welvaren.sdk.base.support.StringUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置的封装
 */
public class SpUtils {
	
	public static long getLong(Context context, String name, String key, long defaultValue) {
		long value = defaultValue;
		if (context != null && StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(key)) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			// If the key holds a value of another type, SharedPreferences throws
			// ClassCastException here.
			value = sharedPreferences.getLong(key, defaultValue);
		}
		return value;
	}
	
	public static void putString(Context context, String name, String key, String text) {
		if (context != null && StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(key)) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// A null text removes the key, since SharedPreferences treats a null string as a
			// removal.
			editor.putString(key, text);
			editor.apply();
		}
	}
	
	public static boolean getBoolean(Context context, String name, String key, boolean defaultValue) {
		boolean value = defaultValue;
		if (context != null && StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(key)) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			value = sharedPreferences.getBoolean(key, defaultValue);
		}
		return value;
	}
	
	public static void putLong(Context context, String name, String key, long value) {
		if (context != null && StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(key)) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong(key, value);
			editor.apply();
		}
	}
	
	public static void putBoolean(Context context, String name, String key, boolean value) {
		if (context != null && StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(key)) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(key, value);
			editor.apply();
		}
	}
	
	/**
	 * <p>获取偏好设置中保存的字符串</p>
	 * @param name 偏好设置名字
	 * @param key 获取哪个key对应的values
	 * @param defaultValue 默认值
	 * @return 如果没有获取到，就返回默认值
	 */
	public static String getString(Context context, String name, String key, String defaultValue) {
		String text = null;
		if (context != null && StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(key)) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			// A missing key yields defaultValue; a stored string, even an empty one, is returned
			// unchanged.
			text = sharedPreferences.getString(key, null);
			if (text == null) {
				text = defaultValue;
			}
		}
		return text;
	}

}
