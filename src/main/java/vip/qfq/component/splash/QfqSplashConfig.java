/*
 * Holds the splash settings read by the splash activity: tip texts used as format patterns, the
 * progress timeout, and whether denied permissions block startup. The other flags and the maximum
 * timeout are stored here with their defaults for callers outside the activity.
 */
package vip.qfq.component.splash;

public class QfqSplashConfig {

    /**
     * Format pattern for the first load; it receives the progress percent as its only int
     * argument.
     */
    private String loadSplashTips;

    /**
     * Format pattern for reloads; it receives the reload count and then the progress percent.
     */
    private String reloadSplashTips;

    private String loadSplashErrorTips;

    /**
     * In milliseconds; zero or less keeps the activity's 15000 ms default.
     */
    private long loadSplashTimeout;

    private QfqSplashIntercept intercept;

    private boolean mustAgreeProtocol = true;

    private boolean supportTimeoutStarted = true;

    /**
     * False by default: denials are recorded and startup goes on. When true, the permission dialog
     * repeats until the permissions are granted or the app exits.
     */
    private boolean needPermission;

    /**
     * Defaults to 30000 ms.
     */
    private long maxTimeout = 30 * 1000;


    public QfqSplashConfig() {
    }

    public QfqSplashConfig(String loadSplashTips, String reloadSplashTips, String loadSplashErrorTips) {
        this.loadSplashTips = loadSplashTips;
        this.reloadSplashTips = reloadSplashTips;
        this.loadSplashErrorTips = loadSplashErrorTips;
    }

    public String getLoadSplashTips() {
        return loadSplashTips;
    }

    public void setLoadSplashTips(String loadSplashTips) {
        this.loadSplashTips = loadSplashTips;
    }

    public String getReloadSplashTips() {
        return reloadSplashTips;
    }

    public void setReloadSplashTips(String reloadSplashTips) {
        this.reloadSplashTips = reloadSplashTips;
    }

    public String getLoadSplashErrorTips() {
        return loadSplashErrorTips;
    }

    public void setLoadSplashErrorTips(String loadSplashErrorTips) {
        this.loadSplashErrorTips = loadSplashErrorTips;
    }

    public long getLoadSplashTimeout() {
        return loadSplashTimeout;
    }

    public void setLoadSplashTimeout(long loadSplashTimeout) {
        this.loadSplashTimeout = loadSplashTimeout;
    }

    public QfqSplashIntercept getIntercept() {
        return intercept;
    }

    public void setIntercept(QfqSplashIntercept intercept) {
        this.intercept = intercept;
    }

    public boolean isMustAgreeProtocol() {
        return mustAgreeProtocol;
    }

    public void setMustAgreeProtocol(boolean mustAgreeProtocol) {
        this.mustAgreeProtocol = mustAgreeProtocol;
    }

    public boolean isSupportTimeoutStarted() {
        return supportTimeoutStarted;
    }

    public void setSupportTimeoutStarted(boolean supportTimeoutStarted) {
        this.supportTimeoutStarted = supportTimeoutStarted;
    }

    public boolean isNeedPermission() {
        return needPermission;
    }

    public void setNeedPermission(boolean needPermission) {
        this.needPermission = needPermission;
    }

    public long getMaxTimeout() {
        return maxTimeout;
    }

    public void setMaxTimeout(long maxTimeout) {
        this.maxTimeout = maxTimeout;
    }
}
