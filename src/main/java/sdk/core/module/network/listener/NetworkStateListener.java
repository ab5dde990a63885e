/*
 * Implemented by anything that wants connectivity changes from NetworkStateMonitor.
 */
package sdk.core.module.network.listener;

/**
 * Hears each connectivity change: the network type (NetworkStateMonitor.TYPE_*) and its name.
 */
public interface NetworkStateListener {
    void onNetworkStateChanged(byte type, String name);
}
