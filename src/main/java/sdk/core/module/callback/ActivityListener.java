package sdk.core.module.callback;

/**
 * Something kept alive with a screen and registered with ActivityListenerManager while it lives.
 */
public interface ActivityListener {
}
