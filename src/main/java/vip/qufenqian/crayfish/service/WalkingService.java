/*
 * On creation it registers a low-importance channel and starts StepManager counting; each start
 * command puts the service in the foreground with the notification. A bound client updates steps
 * and coins through WalkBinder, which rebuilds the notification under the same id, so the shown
 * text is replaced rather than added.
 */
package vip.qufenqian.crayfish.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import sdk.core.module.manager.StepManager;

/**
 * The foreground walking service: starts the step counter and keeps an ongoing notification with
 * today's steps and the coins they can be exchanged for.
 */
public class WalkingService extends Service {
    private static final String CHANNEL = "walking";
    private static final int NOTIFICATION_ID = 20001;

    private final WalkBinder binder = new WalkBinder();
    /**
     * Kept as the strings received; both read "0" until the first update, and again after the
     * service is recreated.
     */
    private String steps = "0";
    private String coins = "0";

    public class WalkBinder extends Binder {
        /** "steps|coins", e.g. "3500|120"; an empty part keeps the value shown. */
        public void updateWalkInfo(String info) {
            // The -1 limit keeps trailing empty parts, so "3500|" gives two parts and the coins
            // stay; null is read as empty, which leaves both values.
            String[] parts = (info == null ? "" : info).split("\\|", -1);
            if (parts.length > 0 && !parts[0].isEmpty()) {
                steps = parts[0];
            }
            if (parts.length > 1 && !parts[1].isEmpty()) {
                coins = parts[1];
            }
            // Posts even when nothing changed; the shared id makes it replace the ongoing
            // notification.
            getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, notification());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL, "走路", NotificationManager.IMPORTANCE_LOW));
        }
        // Counting starts once per service instance, not on every start command.
        StepManager.getInstance().startCounting(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Uses the current values, so the first foreground notice shows whatever the fields hold
        // at that moment.
        startForeground(NOTIFICATION_ID, notification());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private String getNotificationText() {
        return "今日" + steps + "步，可领" + coins + "金币";
    }

    private Notification notification() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL) : new Notification.Builder(this);
        return builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("走路赚钱")
                .setContentText(getNotificationText()).setOngoing(true).build();
    }
}
