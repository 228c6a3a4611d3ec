/*
 * Runs after every payment configuration response as PayConfig's retryCallback, whether the load
 * worked or not. onSuccess initialises LogoutDialog with the context stored by loadConfig and
 * starts an ExitUiTask; onFailure does nothing.
 */
package com.welvaren.sdk.pay.config;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.welvaren.sdk.PayCallback;
import com.welvaren.sdk.base.login.exit.ExitUiTask;
import com.welvaren.sdk.base.login.exit.LogoutDialog;

class PayConfigRefreshCallback implements PayCallback{

	final PayConfig config;
	
	PayConfigRefreshCallback(PayConfig config){
		this.config = config;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onSuccess(){
		// Exceptions are dropped so a problem here does not disturb the response handler that
		// called it.
		try {
			LogoutDialog.init(config.context);
			ExitUiTask task = new ExitUiTask();
			// From API 11, where execute runs tasks one at a time, the thread pool executor keeps
			// this task from waiting behind other AsyncTasks; executeOnExecutor does not exist
			// below API 11.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else {
				task.execute(new String[0]);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onFailure(String error) {
	}
	
}
