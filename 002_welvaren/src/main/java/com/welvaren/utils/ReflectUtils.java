/*
 * Reads a declared field by reflection from a class named at runtime, optionally from a newly
 * constructed instance, and falls back to a default on any failure.
 */
package com.welvaren.utils;

import com.welvaren.sdk.base.support.StringUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class ReflectUtils {

	/**
	 * 根据指定的类名，构造函数参数和成员变量名，获取指定成员的变量值
	 * @param loader	类加载器
	 * @param clsName	类名
	 * @param paramTypes	构造函数参数类型数组
	 * @param paramValues	构造函数参数值数组
	 * @param fieldName	成员变量名
	 * @param isStaticMethod	是否静态方法获取
	 * @param defaultValue	默认值
	 */
	public static Object getFieldValue(ClassLoader loader, String clsName, Class[] paramTypes, Object[] paramValues, String fieldName, boolean isStaticMethod, Object defaultValue) {
		Object result = null;
		boolean haveParams = false;
		try {
			if (paramTypes != null && paramTypes.length > 0) {
				haveParams = true;
			}
			// With constructor types given, the values array must have the same length; otherwise
			// nothing is read and the default is returned.
			if (haveParams == false || (paramValues != null && paramValues.length == paramTypes.length)) {
				if (!StringUtils.isEmpty(clsName) && !StringUtils.isEmpty(fieldName)) {
					Class<?> cls = null;
					
					if (loader != null) {
						cls = Class.forName(clsName, true, loader);
					} else {
						cls = Class.forName(clsName);
					}
					Object target = null;
					if (paramTypes != null && paramTypes.length > 0) {
						Constructor<?> constructor = cls.getConstructor(paramTypes);
						// In static mode no instance is built and the field is read with a null
						// target, which succeeds only for static fields.
						if (!isStaticMethod) {
							target = constructor.newInstance(paramValues);
						}
					} else {
						if (!isStaticMethod) {
							target = cls.newInstance();
						}
					}

					// getDeclaredField finds fields of this class only, not inherited ones;
					// private fields are made accessible first.
					Field field = cls.getDeclaredField(fieldName);
					if (!field.isAccessible()) {
						field.setAccessible(true);
					}
					result = field.get(target);
				}
			}
		} catch (Exception e) {
		}
		
		// A field holding null cannot be told apart from a failure: both give defaultValue.
		if (result == null) {
			result = defaultValue;
		}
	    return result;
	}
	
	/**
	 * 获取指定类中的静态成员属性
	 * @param clsName	类名
	 * @param fieldName	成员名
	 * @param defaultValue	默认值
	 */
	public static Object getStaticFieldValue(String clsName, String fieldName, Object defaultValue) {
		return getFieldValue(null, clsName, null, null, fieldName, true, defaultValue);
	}
    	
}
