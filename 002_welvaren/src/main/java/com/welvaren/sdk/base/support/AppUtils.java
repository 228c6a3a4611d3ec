/*
 * Static helpers for an exact decimal subtraction on string values and for a restart that
 * schedules the launch activity through AlarmManager before ending the current process.
 */
package com.welvaren.sdk.base.support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.welvaren.sdk.WelvarenLog;

import java.math.BigDecimal;
import java.util.Calendar;

public class AppUtils {

	/**
	 * Both strings are parsed as BigDecimal, so the difference is exact until the final double
	 * conversion. For example, "0.3" minus "0.1" gives 0.2, not the double arithmetic result.
	 * Non-numeric text throws NumberFormatException.
	 */
	public static double subtract2( String minuend, String subtrahend ) {
		BigDecimal minuendDecimal = new BigDecimal( minuend );
		BigDecimal subtrahendDecimal = new BigDecimal( subtrahend );
		return minuendDecimal.subtract( subtrahendDecimal ).doubleValue();
	}

	public static void restartApp( Context context, int delayMillis ) {
		WelvarenLog.log( "sdk", "reboot" );
		try {
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
			PendingIntent pendingIntent = PendingIntent.getActivity( context, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT );
			AlarmManager alarmManager = ( AlarmManager ) context.getSystemService( Context.ALARM_SERVICE );
			// The alarm has to be registered before the process is killed, or no relaunch is
			// scheduled. The delay is added to the current wall-clock time.
			alarmManager.set( AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + delayMillis, pendingIntent );
			Process.killProcess( Process.myPid() );
			System.exit( 0 );
		} catch ( Exception exception ) {
			exception.printStackTrace();
		}
	}
}
