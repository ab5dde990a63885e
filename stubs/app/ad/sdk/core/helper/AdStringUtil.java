// Stand-in for the in-house ad SDK's string helpers: mediation platform ids to names.
package app.ad.sdk.core.helper;

public class AdStringUtil {
    private static final String[] PLATFORMS = {"", "pangle", "admob", "gdt", "mintegral", "unity", "baidu", "ks"};

    public static String getPlatformName(int platformId) {
        return platformId > 0 && platformId < PLATFORMS.length ? PLATFORMS[platformId] : "";
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
