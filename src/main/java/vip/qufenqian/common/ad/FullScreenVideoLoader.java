/*
 * Launch is split in two steps. openFullScreenAd parks the caller's listener in a static field and
 * starts this activity. onCreate then moves the listener into an instance field and clears the
 * static one, so each launch carries its own listener. The ad is shown through FullScreenAdManager
 * with an adapter that relays every event to that instance field.
 */
package vip.qufenqian.common.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.ad.fullscreen.AdListener;
import app.ad.fullscreen.FullScreenAdManager;

/**
 * A see-through screen that plays the full-screen ad of extra FULL_SCREEN_CODE (within the daily
 * cap), passes its events on and closes when the ad flow ends.
 */
public class FullScreenVideoLoader extends AppCompatActivity {
    /**
     * Holds a listener only between openFullScreenAd and the next onCreate. A second call in that
     * gap replaces the first listener.
     */
    private static AdListener pendingListener;
    private AdListener listener;

    public static void openFullScreenAd(Context context, Intent intent, AdListener listener) {
        // The listener is stored before startActivity, so it is in place by the time onCreate
        // runs.
        pendingListener = listener;
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK because there is no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = pendingListener;
        // The static field is cleared here. Any later onCreate that no openFullScreenAd call
        // preceded finds null and relays nothing.
        pendingListener = null;
        // The ad code comes from the FULL_SCREEN_CODE extra. When the extra is missing, null is
        // passed.
        FullScreenAdManager.getInstance().showFullScreenAd(this, getIntent().getStringExtra("FULL_SCREEN_CODE"), new AdListener() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }

            @Override
            public void onSkippedVideo() {
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
                // The listener hears the event first and the screen closes after. The same order
                // holds for onError and onFinish.
                finish();
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
                finish();
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
                finish();
            }
        });
    }
}
