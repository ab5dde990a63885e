/*
 * onAdFinished covers every ending, so a splash can close from that one method alone.
 */
package sdk.core.module.callback;

/**
 * What a splash screen hears from {@link sdk.core.module.manager.SplashAdLoader}.
 */
public interface SplashAdCallback {

    void onAdShow();

    /** Skipped, timed out, failed or intercepted: the splash may close. */
    void onAdFinished();
}
