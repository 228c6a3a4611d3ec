/*
 * On success, initialises LogoutDialog with the pay config's context and starts an ExitUiTask.
 * Failures are ignored.
 */
package com.welvaren.sdk.pay.channel;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.welvaren.sdk.PayCallback;
import com.welvaren.sdk.base.login.exit.ExitUiTask;
import com.welvaren.sdk.base.login.exit.LogoutDialog;

class PayConfigRetryCallback implements PayCallback {

	final PayConfig payManager;
	
	PayConfigRetryCallback(PayConfig payConfig){
		payManager = payConfig;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onSuccess() {
		LogoutDialog.init(payManager.context);
		ExitUiTask exitUiTask=new ExitUiTask();
		// From Honeycomb on, plain execute runs AsyncTasks one after another on a single thread.
		// The thread-pool executor lets this task run alongside other tasks.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			exitUiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			exitUiTask.execute();
		}
	}

	@Override
	public void onFailure(String result) {
		
	}

}
