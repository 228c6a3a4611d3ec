/*
 * Reports landscape orientation from the context's current configuration, treating a null context
 * as landscape.
 */
package com.welvaren.utils;

import android.content.Context;
import android.content.res.Configuration;

public class OrientationUtils {

	/**
	 * <p>判断当前是否横屏</p>
	 * @return 如果当前是横屏或context为空就返回 true
	 */
	public static boolean isLandscape(Context context) {
		return context == null || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

}
