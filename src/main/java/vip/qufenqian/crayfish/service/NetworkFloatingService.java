/*
 * Static fields hold the settings (settingOption, visible, enabled) and the live instance, so the
 * static setters work whether or not the service runs, and a running service applies a change at
 * once through applyVisibility. onStartCommand goes foreground first, then adds the ball once, and
 * only if overlays may be drawn; later starts only reapply visibility. Bound clients push text
 * into the ball through FloatingBinder. onDestroy removes the view and clears the instance, so the
 * statics stop reaching it.
 */
package vip.qufenqian.crayfish.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.feature.common.util.AppUtil;
import app.module.util.PrefsUtils;
import vip.qufenqian.crayfish.permission.PermissionManager;

/**
 * The float ball: a foreground service drawing a small overlay view with the network state over
 * other apps, while the overlay permission allows it.
 */
public class NetworkFloatingService extends Service {
    private static final String CHANNEL = "float_ball";
    /** 1 all apps, 2 this app only, 3 off (the float-ball settings). */
    public static int settingOption = 1;
    /**
     * Set in onCreate and cleared in onDestroy; null means there is no service to forward settings
     * or hand out a view.
     */
    private static NetworkFloatingService running;
    /**
     * Both flags are static, so values set before the service starts take effect when it first
     * draws the ball; both start true.
     */
    private static boolean visible = true;
    private static boolean enabled = true;

    private final FloatingBinder binder = new FloatingBinder();
    private TextView ballView;

    public class FloatingBinder extends Binder {
        /**
         * Does nothing while no ball exists, e.g. when overlay permission was missing at start.
         */
        public void updateState(String state) {
            if (ballView != null) {
                ballView.setText(state);
            }
        }
    }

    /** Starts the service, or makes a running one add its view again (e.g. after a permission change). */
    public static void start(Context context) {
        AppUtil.startService(context, new Intent(context, NetworkFloatingService.class));
    }

    public static void setVisible(boolean show) {
        visible = show;
        if (running != null) {
            running.applyVisibility();
        }
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
        if (running != null) {
            running.applyVisibility();
        }
    }

    /**
     * The "this app only" option relies on the app's own screens hiding the ball in the background,
     * so it is offered only for the package the service runs in.
     */
    public static boolean shouldHideAppOption(String pkg) {
        // False while the service isn't running; otherwise true for every package but the
        // service's own.
        return running != null && !running.getPackageName().equals(pkg);
    }

    /** The running service's ball, null when none is drawn. */
    public static View getBallView() {
        return running == null ? null : running.ballView;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        // A saved option replaces the static value, and the current static value is the fallback
        // when nothing was saved.
        settingOption = PrefsUtils.getInt(this, "netflow_setting_option", settingOption);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Going foreground on every start command, before any view work, keeps the service in the
        // foreground even when no overlay can be drawn.
        startForeground(1001, notification("流量悬浮球运行中"));
        // The null check means repeated starts add the view only once; without overlay permission
        // nothing is drawn, and a later start after the grant adds it.
        if (ballView == null && PermissionManager.canDrawOverlays(this)) {
            ballView = new TextView(this);
            ballView.setText("0K/s");
            ballView.setTextColor(Color.WHITE);
            ballView.setBackgroundColor(0xCC2D7BFF);
            ballView.setPadding(16, 16, 16, 16);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // Pinned to the right edge and centred vertically; FLAG_NOT_FOCUSABLE keeps key input
            // with the app below.
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(ballView, params);
        }
        // Runs for a newly added ball too, so it never appears against the current settings.
        applyVisibility();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    private void applyVisibility() {
        if (ballView != null) {
            // The app's screens hide the ball when the app goes to the background; "all apps" keeps it.
            boolean shown = enabled && settingOption != 3 && (visible || settingOption == 1);
            // Example: option 2 with visible false gives GONE, option 1 stays VISIBLE whatever
            // visible is, and option 3 or enabled false always hides it.
            ballView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    private Notification notification(String text) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each start command registers the same channel id again rather than adding a second
            // channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "悬浮球", NotificationManager.IMPORTANCE_LOW));
            return new Notification.Builder(this, CHANNEL).setContentText(text).setSmallIcon(android.R.drawable.ic_dialog_info).build();
        }
        // Before API 26 there are no channels, so the builder without one is used.
        return new Notification.Builder(this).setContentText(text).setSmallIcon(android.R.drawable.ic_dialog_info).build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The view is removed from the window before the reference is dropped, so the window does
        // not keep the ball of a destroyed service.
        if (ballView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(ballView);
            ballView = null;
        }
        running = null;
        super.onDestroy();
    }
}
