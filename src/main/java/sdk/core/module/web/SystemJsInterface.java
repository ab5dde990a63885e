/*
 * Links a web page to native netflow updates and usage queries. setNetflowCallback stores the
 * page's function name and registers the tab's callback with FlowRefreshManager.
 * getAppUsageListData posts an AppUsageEvent for the tab to answer.
 */
package sdk.core.module.web;

import android.webkit.JavascriptInterface;

import org.greenrobot.eventbus.EventBus;

import sdk.base.module.netflow.NetflowStateCallback;
import sdk.core.module.manager.FlowRefreshManager;

/**
 * The page bridge "QFQ_SYSTEM": the netflow page names the function that is to receive the netflow
 * samples, and from then on the tab gets them from FlowRefreshManager; it asks for its app-usage
 * list, which the tab answers with getAppUsageListDataBack.
 */
public class SystemJsInterface {
    private final NetflowStateCallback callback;
    /**
     * Volatile because the bridge thread writes it while getCallbackName reads it on another
     * thread. It stays null until the page calls setNetflowCallback.
     */
    private volatile String callbackName;

    public SystemJsInterface(NetflowStateCallback callback) {
        this.callback = callback;
    }

    public String getCallbackName() {
        return callbackName;
    }

    @JavascriptInterface
    public void setNetflowCallback(String name) {
        callbackName = name;
        // Calling this again does not add a second entry, since the manager keeps a set.
        FlowRefreshManager.getInstance().addCallback(callback);
    }

    /** The apps used between startTime and endTime (ms since the epoch). */
    @JavascriptInterface
    public void getAppUsageListData(long startTime, long endTime) {
        EventBus.getDefault().post(new AppUsageEvent(startTime, endTime));
    }
}
