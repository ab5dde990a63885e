/*
 * Eagerly created singleton whose report sends a new app_foreground stats event on every call,
 * carrying whether the HTTP client is logged in at that moment.
 */
package app.feature.common.manager;

import app.module.StatsEvent;
import lib.platform.base.common.net.HttpClient;

/**
 * Reports each return of the app to the foreground.
 */
public class StateReporter {
    private static final StateReporter INSTANCE = new StateReporter();

    public static StateReporter getInstance() {
        return INSTANCE;
    }

    public void report() {
        StatsEvent.create("app_foreground").put("login", HttpClient.getInstance().isLogin()).send();
    }
}
