/*
 * Eager singleton that exposes the login flag as LiveData and sets it from the HTTP client's
 * state.
 */
package app.feature.common.manager;

import androidx.lifecycle.MutableLiveData;

import lib.platform.base.common.net.HttpClient;
import vip.qfq.component.sdk.QfqManager;

/**
 * The login state as LiveData, fed from the SDK client.
 */
public class UserStateManager {
    private static final UserStateManager INSTANCE = new UserStateManager();
    /**
     * Public and mutable, so any caller can also set a value.
     */
    public final MutableLiveData<Boolean> loginState = new MutableLiveData<>();

    public static UserStateManager getInstance() {
        return INSTANCE;
    }

    /** Publishes the state now and again when the SDK start (and login) ends. */
    public void refresh() {
        // setValue needs the main thread, so refresh must be called there.
        loginState.setValue(HttpClient.getInstance().isLogin());
        // The callback re-reads the client instead of using success, so a failed start still
        // publishes the current state; each refresh call registers one more callback.
        QfqManager.getInstance().addCallback(success -> loginState.setValue(HttpClient.getInstance().isLogin()));
    }
}
