// Stand-in for the in-house ad SDK's skip-button callback.
package app.ad.sdk.core.callback;

public interface SkipCallback {
    void onSkip();
}
