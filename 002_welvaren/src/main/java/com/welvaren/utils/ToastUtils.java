/*
 * Shows a short toast from any thread by routing it through ThreadUtils.
 */
package com.welvaren.utils;

import android.content.Context;

public class ToastUtils {

	/**
	 * <p>显示一个短时间的提示Toast</p>
	 */
	public static void showToast(Context context, String text) {
		ThreadUtils.runOnUiThread(context, new ToastRunnable(context, text));
	}
	
}
