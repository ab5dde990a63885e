// Stand-in for the in-house ad SDK's manager: the SDK counts as initialised once its config exists.
package app.ad.sdk.core.manager;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final Object sdkConfig = new Object();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public Object getSdkConfig() {
        return sdkConfig;
    }
}
