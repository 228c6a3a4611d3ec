/*
 * Reacts to the end of a config load by initialising LogoutDialog with the manager's context and
 * starting an ExitUiTask; failure reports are ignored.
 */
package com.welvaren.sdk.pay.loading;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.welvaren.sdk.PayCallback;
import com.welvaren.sdk.base.login.exit.ExitUiTask;
import com.welvaren.sdk.base.login.exit.LogoutDialog;

class ConfigRetryHandler
    implements PayCallback
{
    final RechargeManager manager;

    ConfigRetryHandler(RechargeManager rechargemanager)
    {
        super();
        manager = rechargemanager;
    }

    @Override
    public void onFailure(String code)
    {
    }

    @Override
    @TargetApi(11)
    public void onSuccess()
    {
        LogoutDialog.init(manager.context);
        ExitUiTask exituitask = new ExitUiTask();
        // On API 11 and later the task goes to the shared thread pool so it runs alongside other
        // AsyncTasks; older versions use plain execute.
        if(Build.VERSION.SDK_INT >= 11)
            exituitask.executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        else
            exituitask.execute(new String[0]);
    }
}
