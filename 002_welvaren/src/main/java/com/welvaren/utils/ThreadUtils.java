/*
 * Runs a task on the main thread: at once when already there, otherwise posted through the
 * Activity or a main-looper Handler.
 */
package com.welvaren.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

	/**
	 * 运行代码到UI线程中
	 */
	public static void runOnUiThread(Context context, Runnable runnable) {
		// A null context or runnable is dropped without notice, even when the caller is already on
		// the main thread.
		if (context != null && runnable != null) {
			if (isMainThread()) {
				runnable.run();
			} else {
				if (context instanceof Activity) {
					((Activity) context).runOnUiThread(runnable);
				} else {
					new Handler(Looper.getMainLooper()).post(runnable);
				}
			}

		}
	}
	
	public static boolean isMainThread() {
	    return Thread.currentThread() == Looper.getMainLooper().getThread();
	}
}
