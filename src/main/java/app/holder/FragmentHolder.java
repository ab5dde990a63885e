package app.holder;

import sdk.core.module.callback.ActivityListener;

/**
 * Holds a fragment; registered as an ActivityListener.
 */
public interface FragmentHolder extends ActivityListener {
}
