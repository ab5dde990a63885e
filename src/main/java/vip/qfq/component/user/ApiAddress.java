/*
 * Builds each base URL by appending a fixed path segment to one of two host constants, so callers
 * add only the page or action path. For example, getQfqWeb3Domain() + "privacy" gives H5 +
 * "web3/privacy".
 */
package vip.qfq.component.user;

/**
 * Base URLs of the app's backend, each ending in "/". The hosts are placeholders: the transport
 * sends every request to the server named by the system property "qfq.server", keeping the path.
 */
public class ApiAddress {
    private static final String API = "https://api.qfq.example/";
    private static final String H5 = "https://h5.qfq.example/";

    public static String getQfqHomeApi() {
        return API + "home/";
    }

    public static String getQfqDataApi() {
        return API + "data/";
    }

    /** Host of the app's action paths (Index, Shake, Walk/...). */
    public static String getHost() {
        return API + "app/";
    }

    /**
     * Returns the same value as getHost(): API + "app/".
     */
    public static String getApiUrl() {
        return getHost();
    }

    /** Base of the "api/..." paths. */
    public static String getBaseUrl() {
        return API;
    }

    public static String getQfqRewardDataHost() {
        return H5 + "reward/";
    }

    public static String getQfqWeb3Domain() {
        return H5 + "web3/";
    }
}
