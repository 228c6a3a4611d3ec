// Stand-in for Agasper's Unity notification plugin (net.agasper.unitynotification): schedules a local
// notification through AlarmManager with a broadcast to itself, which posts the notification when
// the alarm fires. Declared as a receiver in the app's manifest.
package net.agasper.unitynotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class UnityNotificationManager extends BroadcastReceiver {

    public static void SetNotification(int id, long delayMs, String title, String message, String ticker, int sound,
                                       String soundName, int vibrate, int lights, String largeIconResource,
                                       String smallIconResource, int bgColor, String bundle, String channel,
                                       ArrayList<NotificationAction> actions) {
        // soundName, both icon resources and the actions are ignored in this stub, which always
        // uses the default sound and the app's icon; the plugin sets the named sound, the named
        // icons and the action buttons.
        schedule(id, delayMs, 0, title, message, ticker, sound, vibrate, lights, bgColor, channel);
    }

    public static void SetRepeatingNotification(int id, long delayMs, String title, String message, String ticker,
                                                long rep, int sound, String soundName, int vibrate, int lights,
                                                String largeIconResource, String smallIconResource, int bgColor,
                                                String bundle, String channel, ArrayList<NotificationAction> actions) {
        schedule(id, delayMs, rep, title, message, ticker, sound, vibrate, lights, bgColor, channel);
    }

    private static void schedule(int id, long delayMs, long rep, String title, String message, String ticker,
                                 int sound, int vibrate, int lights, int bgColor, String channel) {
        Activity act = UnityPlayer.currentActivity;
        Intent intent = new Intent(act, UnityNotificationManager.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("ticker", ticker);
        intent.putExtra("sound", sound == 1);
        intent.putExtra("vibrate", vibrate == 1);
        intent.putExtra("lights", lights == 1);
        intent.putExtra("color", bgColor);
        intent.putExtra("channel", channel);
        PendingIntent pi = PendingIntent.getBroadcast(act, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
        long at = System.currentTimeMillis() + delayMs;
        if (rep > 0) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, at, rep, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, at, pi);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = intent.getStringExtra("channel");
        if (channel == null) channel = "default";
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, channel);
        } else {
            b = new Notification.Builder(context);
        }
        int defaults = 0;
        if (intent.getBooleanExtra("sound", false)) defaults |= Notification.DEFAULT_SOUND;
        if (intent.getBooleanExtra("vibrate", false)) defaults |= Notification.DEFAULT_VIBRATE;
        if (intent.getBooleanExtra("lights", false)) defaults |= Notification.DEFAULT_LIGHTS;
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            b.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        }
        b.setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("message"))
                .setTicker(intent.getStringExtra("ticker"))
                .setColor(intent.getIntExtra("color", 0))
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info)
                .setDefaults(defaults)
                .setAutoCancel(true);
        nm.notify(intent.getIntExtra("id", 0), b.build());
    }
}
