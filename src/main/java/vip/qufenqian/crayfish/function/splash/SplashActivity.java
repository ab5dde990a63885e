/*
 * Shows a full-screen splash ad and closes it when the ad finishes or after 5 seconds, whichever
 * comes first. Both paths go through dismissSplash, which removes the pending timeout and posts a
 * finish with a fade transition on the same handler. Back and Home presses are swallowed while the
 * splash shows.
 */
package vip.qufenqian.crayfish.function.splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import sdk.core.module.callback.SplashAdCallback;
import sdk.core.module.manager.CountRecorder;
import sdk.core.module.manager.SplashAdLoader;

import vip.qfq.common.my.R;
import vip.qufenqian.crayfish.function.base_abstract.BaseFullScreenActivity;

@Deprecated
public class SplashActivity extends BaseFullScreenActivity {

    /**
     * Created in onCreate; dismissSplash uses it without a null check, so it must not run before
     * onCreate.
     */
    public Handler timeoutHandler;
    public Runnable timeoutTask;

    private void onTimeout() {
        dismissSplash();
    }

    private void finishSplash() {
        finish();
        overridePendingTransition(R.anim.default_activity_fade_in, R.anim.default_activity_fade_out);
    }

    public static void skipSplash(SplashActivity splashAct) {
        splashAct.dismissSplash();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_activity_splash);

        timeoutHandler = new android.os.Handler();
        timeoutTask = this::onTimeout;
        // Fallback for when the ad never reports finishing; the delay is 5000 milliseconds.
        timeoutHandler.postDelayed(timeoutTask, 5000);

        findViewById(R.id.statusTv).setVisibility(View.GONE);

        CountRecorder.getInstance().record(
                getApplicationContext(),
                "welcomeCountOnPause");

        SplashAdLoader.load(this, "splash2", (ViewGroup) findViewById(R.id.splash_container), new SplashAdCallback() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdFinished() {
                SplashActivity.skipSplash(SplashActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a still-pending timeout so that it cannot call dismissSplash after the activity
        // is destroyed.
        if (timeoutHandler != null && timeoutTask != null) {
            timeoutHandler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so these keys cannot leave the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels the timeout, then posts finishSplash to the handler, so the finish runs on the
     * handler's looper after the caller returns.
     */
    public final synchronized void dismissSplash() {
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler.post(this::finishSplash);
    }
}
