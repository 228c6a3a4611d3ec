/*
 * Timer job that RechargeManager.start schedules every 10 seconds. Each run spends one retry,
 * requests the config and cancels the timer once the count reaches zero. From the starting count
 * of 3, at most three requests go out, at 0, 10 and 20 seconds.
 */
package com.welvaren.sdk.pay.loading;

import android.content.Context;

import java.util.TimerTask;

class ConfigTimerTask extends TimerTask
{

    final RechargeManager outer;
    final Context context;

    ConfigTimerTask(RechargeManager rechargemanager, Context context)
    {
        super();
        outer = rechargemanager;
        this.context = context;
    }

    @Override
    public void run()
    {
        outer.retryCount--;
        outer.fetchConfig(context);
        if(outer.retryCount<=0)
            outer.configTimer.cancel();
    }
}
