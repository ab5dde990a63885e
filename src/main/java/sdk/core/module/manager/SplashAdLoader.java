/*
 * Shows one splash ad in a given container. It registers a callback with the shared
 * QfqSplashManager and then asks the manager to load. The manager's show and finish events reach
 * the caller's SplashAdCallback without their arguments.
 */
package sdk.core.module.manager;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import sdk.core.module.callback.SplashAdCallback;
import vip.qfq.component.splash.QfqSplashCallback;
import vip.qfq.component.splash.QfqSplashManager;

/**
 * Splash flow for screens of their own: the ad goes through {@link QfqSplashManager}, whose
 * callbacks last one splash.
 */
public final class SplashAdLoader {

    private SplashAdLoader() {
    }

    public static void load(AppCompatActivity activity, String code, ViewGroup container,
                            final SplashAdCallback callback) {
        QfqSplashManager manager = QfqSplashManager.getInstance();
        // Registered before loadSplash, so no event from this load is missed.
        manager.registerQfqSplashCallback(new QfqSplashCallback() {
            @Override
            public void onAdShow(String adCode) {
                callback.onAdShow();
            }

            @Override
            public void onAdFinished(int state) {
                callback.onAdFinished();
            }
        });
        manager.loadSplash(activity, container, code);
    }
}
