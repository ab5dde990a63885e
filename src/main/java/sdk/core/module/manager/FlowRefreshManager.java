/*
 * Sends each netflow sample to every registered tab callback through one shared instance, and
 * drops samples while paused. Callbacks sit in a synchronized set backed by a WeakHashMap. A
 * callback therefore leaves the set once nothing else holds it, and no remove call is needed.
 */
package sdk.core.module.manager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import sdk.base.module.netflow.NetflowState;
import sdk.base.module.netflow.NetflowStateCallback;

/**
 * Passes FlowMonitor's samples to each netflow tab's callback (the netflow page's, the accelerate
 * tab's), unless refreshing is paused (no netflow tab is on screen).
 */
public class FlowRefreshManager {
    private static final FlowRefreshManager INSTANCE = new FlowRefreshManager();

    /**
     * Volatile, so a change made on one thread is seen by refresh on another. Samples that arrive
     * while paused are dropped, not kept for later.
     */
    private volatile boolean paused;
    private final Set<NetflowStateCallback> callbacks = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static FlowRefreshManager getInstance() {
        return INSTANCE;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Adds a netflow tab's callback; held weakly, so a destroyed page is not kept. */
    public void addCallback(NetflowStateCallback callback) {
        callbacks.add(callback);
    }

    public void refresh(NetflowState state) {
        if (!paused) {
            // Copying to an array first means a callback added or collected during the loop does
            // not disturb iteration over the synchronized set.
            for (NetflowStateCallback target : callbacks.toArray(new NetflowStateCallback[0])) {
                target.notifyNetflowState(state);
            }
        }
    }
}
