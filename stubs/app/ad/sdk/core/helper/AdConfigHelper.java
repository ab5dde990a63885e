// Stand-in for the in-house ad SDK's per-code ad config (served by the ad backend): a 5 s skip
// button on every network; show counts (for the backend's frequency caps) are not kept.
package app.ad.sdk.core.helper;

public class AdConfigHelper {
    public static int getSkipSeconds(String adCode, String network) {
        return 5;
    }

    public static void recordShow(int adType) {
    }
}
