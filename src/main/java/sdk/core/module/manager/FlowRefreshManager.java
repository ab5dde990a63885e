package sdk.core.module.manager;

import java.lang.ref.WeakReference;

import sdk.base.module.netflow.NetflowState;
import sdk.base.module.netflow.NetflowStateCallback;

/**
 * Passes FlowMonitor's samples to the netflow page's callback, unless refreshing is paused (the
 * netflow tab is not on screen).
 */
public class FlowRefreshManager {
    private static final FlowRefreshManager INSTANCE = new FlowRefreshManager();

    private volatile boolean paused;
    private volatile WeakReference<NetflowStateCallback> callback = new WeakReference<>(null);

    public static FlowRefreshManager getInstance() {
        return INSTANCE;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Held weakly, so a destroyed page is not kept. */
    public void setCallback(NetflowStateCallback callback) {
        this.callback = new WeakReference<>(callback);
    }

    public void refresh(NetflowState state) {
        NetflowStateCallback target = callback.get();
        if (!paused && target != null) {
            target.notifyNetflowState(state);
        }
    }
}
