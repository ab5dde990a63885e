/*
 * Keeps registered listeners in a copy-on-write list and does nothing else with them. Each stays
 * strongly reachable until removeListener is called. Duplicates are kept, and a removal drops one
 * entry.
 */
package sdk.core.module.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.core.module.callback.ActivityListener;

/**
 * The ActivityListeners registered by live screens (the netflow web tab registers its holder).
 */
public class ActivityListenerManager {
    private static final ActivityListenerManager INSTANCE = new ActivityListenerManager();
    private final List<ActivityListener> listeners = new CopyOnWriteArrayList<>();

    public static ActivityListenerManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ActivityListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ActivityListener listener) {
        listeners.remove(listener);
    }
}
