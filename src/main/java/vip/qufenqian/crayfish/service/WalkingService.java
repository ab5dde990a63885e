package vip.qufenqian.crayfish.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

/**
 * Keeps today's steps and coins in a foreground notification; the screens push them through the
 * binder as "steps|coins" (either part may be empty: it keeps its last value).
 */
public class WalkingService extends Service {
    private static final String CHANNEL = "walking";
    private static final int ID = 1002;
    private final WalkBinder binder = new WalkBinder();
    private String steps = "0";
    private String coins = "0";

    public class WalkBinder extends Binder {
        public void updateWalkInfo(String info) {
            String[] parts = (info == null ? "" : info).split("\\|", -1);
            if (parts.length > 0 && !parts[0].isEmpty()) {
                steps = parts[0];
            }
            if (parts.length > 1 && !parts[1].isEmpty()) {
                coins = parts[1];
            }
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(ID, notification());
        }
    }

    public String getText() {
        return "今日" + steps + "步 · " + coins + "金币";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(ID, notification());
        return START_STICKY;
    }

    private Notification notification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(CHANNEL, "走路", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setContentTitle("走路赚金币").setContentText(getText()).setSmallIcon(android.R.drawable.ic_dialog_info).build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
